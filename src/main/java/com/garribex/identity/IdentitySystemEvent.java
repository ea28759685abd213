/*
 * Bukkit event fired by IdentitySystem when a viewer gains or loses a reveal of a masked player,
 * or when a player's reveal immunity changes.
 */
package com.garribex.identity;

import java.util.UUID;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

@Data
@EqualsAndHashCode(callSuper = false)
@ToString
public class IdentitySystemEvent extends Event {
    
    private static final HandlerList handlers = new HandlerList();
    
    private final UUID subjectUuid;
    private final UUID viewerUuid;
    private final Type type;
    private final long durationMs;

    public IdentitySystemEvent(UUID subject, UUID viewer, Type type, long durationMs) {
        // Passing false marks the event synchronous, so Bukkit requires it to be called from the
        // main server thread.
        super(false);
        this.subjectUuid = subject;
        this.viewerUuid = viewer;
        this.type = type;
        this.durationMs = durationMs;
    }

    public IdentitySystemEvent(UUID subject, UUID viewer, Type type) {
        // Non-reveal events carry a duration of 0.
        this(subject, viewer, type, 0L);
    }
    
    @Override
    public HandlerList getHandlers() { return handlers; }
    
    /**
     * Bukkit looks up this static method to register listeners for this event class.
     */
    public static HandlerList getHandlerList() { return handlers; }
    
    public enum Type {
        REVEAL,
        UNREVEL,
        IMMUNITY_GRANTED,
        IMMUNITY_REVOKED
    }
}
