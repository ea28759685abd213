/*
 * Enables the plugin by writing the default config, then building the identity system, relic
 * manager, recipes, resource-pack manager and HUD tracker, and registering the chat listener and
 * itself as listeners. On disable it stops the pack server. On quit it passes the leaving player's
 * UUID to the identity system.
 */
package com.garribex;

import com.garribex.identity.IdentitySystem;
import com.garribex.listener.ChatListener;
import com.garribex.recipe.RecipeManager;
import com.garribex.relic.RelicManager;
import com.garribex.resourcepack.ResourcePackManager;
import com.garribex.util.HUDTracker;

import lombok.Getter;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Main class of GarriBex: creates every part on enable and joins them to the server.
 */
@Getter
public class GarriBexPlugin extends JavaPlugin implements Listener {

    private IdentitySystem identitySystem;
    private RelicManager relicManager;
    private ResourcePackManager resourcePackManager;
    private HUDTracker hudTracker;

    @Override
    public void onEnable() {
        // Writes the bundled config.yml only when none exists, so a file already in the data
        // folder is kept.
        saveDefaultConfig();
        identitySystem = new IdentitySystem(this);
        relicManager = new RelicManager();
        new RecipeManager(this).registerRecipes();
        resourcePackManager = new ResourcePackManager(this);
        hudTracker = new HUDTracker(this);
        getServer().getPluginManager().registerEvents(new ChatListener(this), this);
        getServer().getPluginManager().registerEvents(this, this);
    }

    @Override
    public void onDisable() {
        resourcePackManager.stopPackServer();
    }

    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent event) {
        identitySystem.onPlayerQuit(event.getPlayer().getUniqueId());
    }
}
