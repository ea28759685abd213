// Stand-in of the Paper API: a chat message on its way to the players.
package io.papermc.paper.event.player;

import io.papermc.paper.chat.ChatRenderer;

import net.kyori.adventure.text.Component;

import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;
import org.bukkit.event.player.PlayerEvent;

public class AsyncChatEvent extends PlayerEvent {
    private static final HandlerList handlers = new HandlerList();
    private Component message;
    /**
     * Renders plain "<name> message" text; Paper's default renderer uses the translatable
     * chat.type.text component.
     */
    private ChatRenderer renderer = (source, sourceDisplayName, message, viewer) ->
        Component.text("<").append(sourceDisplayName).append(Component.text("> ")).append(message);

    public AsyncChatEvent(Player player, Component message) {
        super(player, true);
        this.message = message;
    }

    public Component message() {
        return message;
    }

    public void message(Component message) {
        this.message = message;
    }

    public ChatRenderer renderer() {
        return renderer;
    }

    public void renderer(ChatRenderer renderer) {
        this.renderer = renderer;
    }

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }
}
