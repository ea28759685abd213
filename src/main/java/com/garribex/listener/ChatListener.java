package com.garribex.listener;

import com.garribex.GarriBexPlugin;

import io.papermc.paper.event.player.AsyncChatEvent;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.TextComponent;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

/**
 * Handles chat events - prefixes messages with an anonymous display name.
 */
public class ChatListener implements Listener {

    public ChatListener(GarriBexPlugin plugin) {
        // Plugin instance not needed for this simple listener
    }

    /**
     * The event is AsyncChatEvent, so this may run off the main server thread.
     */
    @EventHandler
    public void onChat(AsyncChatEvent event) {
        // Just use a simple display name without getting player
        String displayName = "Player";
        TextComponent displayComponent = Component.text(displayName);
        Component message = event.message();
        
        // Format: DisplayName > Message
        Component messageComponent = displayComponent
                .append(Component.text(" > "))
                .append(message);
        
        // The "Player > " prefix is placed inside the message itself; the renderer below returns
        // that message unchanged, so viewers never see the sender's own name.
        event.message(messageComponent);
        // Show the message alone, without the default renderer's real sender name
        event.renderer((source, sourceDisplayName, renderedMessage, viewer) -> renderedMessage);
    }
}
