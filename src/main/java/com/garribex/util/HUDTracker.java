/*
 * Shows each player's timed status effects in a boss bar of their own. Callers record effects
 * through addEffect or the track helpers, which store a wall-clock expiry per player UUID and
 * effect name. A task repeating every 2 ticks revisits each online player, drops expired entries,
 * creates the bar when first needed, rewrites its title, colour and progress, and deletes it once
 * nothing is left. clearPlayerEffects discards a player's state and bar immediately.
 */
package com.garribex.util;

import com.garribex.GarriBexPlugin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.NamespacedKey;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.KeyedBossBar;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class HUDTracker {

    private final GarriBexPlugin plugin;
    /**
     * Outer key is the player's UUID string and inner key the effect name, so at most one entry
     * per name exists for each player.
     */
    private final Map<String, Map<String, ActiveEffect>> playerEffects = new HashMap<>();
    private final Map<String, KeyedBossBar> playerBossBars = new HashMap<>();
    /**
     * Only ever increases, so each created bar gets a fresh key such as effects_0, then effects_1.
     */
    private int bossBarCounter = 0;

    private static class ActiveEffect {
        String name;
        String color;
        String icon;
        long expiryTime;

        ActiveEffect(String name, String color, String icon, long durationTicks) {
            this.name = name;
            this.color = color;
            this.icon = icon;
            // one tick is 50 ms
            this.expiryTime = System.currentTimeMillis() + (durationTicks * 50L);
        }
    }

    public HUDTracker(GarriBexPlugin plugin) {
        this.plugin = plugin;
        // The timer starts as soon as the tracker is built, so the plugin must be usable at that
        // point.
        startHUDUpdateTask();
    }

    public void addEffect(Player player, String effectName, String color, String icon, long durationTicks) {
        String key = player.getUniqueId().toString();
        Map<String, ActiveEffect> effects = playerEffects.computeIfAbsent(key, k -> new HashMap<>());
        // Re-adding an effect with the same name replaces the old entry and restarts its countdown
        // from now.
        effects.put(effectName, new ActiveEffect(effectName, color, icon, durationTicks));
    }

    public void trackWither(Player victim, long durationTicks) {
        addEffect(victim, "Wither", "§c", "☠", durationTicks);
    }

    public void trackDarkness(Player victim, long durationTicks) {
        addEffect(victim, "Darkness", "§0", "⚠", durationTicks);
    }

    public void trackSlowness(Player victim, long durationTicks) {
        addEffect(victim, "Slowness", "§6", "⬇", durationTicks);
    }

    public void trackGlowing(Player victim, long durationTicks) {
        addEffect(victim, "Revealed", "§4", "✦", durationTicks);
    }

    private void startHUDUpdateTask() {
        new BukkitRunnable() {
            @Override
            public void run() {
                for (Player player : plugin.getServer().getOnlinePlayers()) {
                    updatePlayerHUD(player);
                }
            }
        }.runTaskTimer(plugin, 0L, 2L);
    }

    private void updatePlayerHUD(Player player) {
        String key = player.getUniqueId().toString();
        Map<String, ActiveEffect> effects = playerEffects.get(key);

        // With no recorded effects, any existing bar is taken off the player and unregistered so
        // it does not linger.
        if (effects == null || effects.isEmpty()) {
            KeyedBossBar bar = playerBossBars.remove(key);
            if (bar != null) {
                bar.removePlayer(player);
                Bukkit.removeBossBar(bar.getKey());
            }
            return;
        }

        // Strict comparison, so an entry stays until the clock has passed its expiry.
        effects.entrySet().removeIf(e -> System.currentTimeMillis() > e.getValue().expiryTime);

        if (effects.isEmpty()) {
            KeyedBossBar bar = playerBossBars.remove(key);
            if (bar != null) {
                bar.removePlayer(player);
                Bukkit.removeBossBar(bar.getKey());
            }
            return;
        }

        KeyedBossBar bar = playerBossBars.get(key);
        if (bar == null) {
            // A new key for every created bar means a player who loses and regains effects gets a
            // new bar, not the old one.
            NamespacedKey bossBarKey = new NamespacedKey(plugin, "effects_" + bossBarCounter++);
            bar = Bukkit.createBossBar(bossBarKey, "§6\u2137 §e[Active Effects]", BarColor.YELLOW, BarStyle.SEGMENTED_10);
            bar.addPlayer(player);
            playerBossBars.put(key, bar);
        }

        List<String> effectList = new ArrayList<>();
        long maxDuration = 0;
        BarColor primaryColor = BarColor.YELLOW;

        // the bar takes the colour of the effect with the longest time left
        for (ActiveEffect effect : effects.values()) {
            // Integer division truncates: 1,900 ms left shows as 1s, while 900 ms gives 0, so that
            // effect is skipped here and adds nothing to the title, colour or progress until
            // removeIf drops it.
            long timeRemaining = (effect.expiryTime - System.currentTimeMillis()) / 1000;
            if (timeRemaining > 0) {
                effectList.add(effect.color + effect.icon + " " + effect.name + " (§f" + timeRemaining + "s§7)");
                if (effect.expiryTime - System.currentTimeMillis() > maxDuration) {
                    maxDuration = effect.expiryTime - System.currentTimeMillis();
                    // Matches by substring of the name; Slowness maps to the same yellow as the
                    // default.
                    if (effect.name.contains("Wither")) {
                        primaryColor = BarColor.RED;
                    } else if (effect.name.contains("Darkness")) {
                        primaryColor = BarColor.PURPLE;
                    } else if (effect.name.contains("Slowness")) {
                        primaryColor = BarColor.YELLOW;
                    } else if (effect.name.contains("Revealed")) {
                        primaryColor = BarColor.WHITE;
                    }
                }
            }
        }

        String effectText = "§6\u2137 §e[Active Effects] §7" + String.join(" §7| ", effectList);
        bar.setTitle(effectText);
        bar.setColor(primaryColor);

        // full bar at two minutes remaining
        double progress = Math.min(1.0, (double) maxDuration / 120000.0);
        // The 0.01 floor keeps a sliver visible, such as when every effect has under a second left
        // and maxDuration stays 0.
        bar.setProgress(Math.max(0.01, progress));
    }

    /**
     * The timer only visits online players, so this is how state and bars of players who are no
     * longer updated get removed.
     */
    public void clearPlayerEffects(Player player) {
        String key = player.getUniqueId().toString();
        playerEffects.remove(key);
        KeyedBossBar bar = playerBossBars.remove(key);
        if (bar != null) {
            bar.removePlayer(player);
            Bukkit.removeBossBar(bar.getKey());
        }
    }
}
