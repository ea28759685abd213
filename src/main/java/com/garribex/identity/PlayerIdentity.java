/*
 * Per-player masking record that keeps the real and masked names, plus the set of viewers allowed
 * the real name with an optional expiry time for each. Expired reveals are removed lazily whenever
 * a viewer is checked, so revealedTo can briefly hold stale entries.
 */
package com.garribex.identity;

import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import lombok.Data;

@Data
public class PlayerIdentity {
    
    private final UUID uuid;
    private final String originalName;
    private String maskedName;
    private boolean isMasked;
    
    /**
     * A viewer in revealedTo with no entry in revealExpiration holds a reveal with no expiry.
     */
    private Set<UUID> revealedTo;
    private Map<UUID, Long> revealExpiration;
    private boolean immuneToReveal;
    
    private UUID revealedBy;
    private long revealedAt;
    
    public PlayerIdentity(UUID uuid, String originalName) {
        this.uuid = uuid;
        this.originalName = originalName;
        this.maskedName = "Player";
        this.isMasked = false;
        this.revealedTo = ConcurrentHashMap.newKeySet();
        this.revealExpiration = new ConcurrentHashMap<>();
        this.immuneToReveal = false;
        this.revealedAt = 0L;
    }
    
    public boolean isRevealedTo(UUID viewer) {
        Long expiration = revealExpiration.get(viewer);
        // Only a time strictly later than the expiry counts as expired, so a check at exactly the
        // expiry time still passes.
        if (expiration != null && System.currentTimeMillis() > expiration) {
            revealedTo.remove(viewer);
            revealExpiration.remove(viewer);
            return false;
        }
        return revealedTo.contains(viewer);
    }
    
    public void addReveal(UUID viewer, long durationMs) {
        revealedTo.add(viewer);
        // Revealing again to the same viewer resets the timer; a duration of 0 or less drops any
        // earlier expiry.
        if (durationMs > 0) {
            revealExpiration.put(viewer, System.currentTimeMillis() + durationMs);
        } else {
            revealExpiration.remove(viewer);
        }
    }
    
    public void removeReveal(UUID viewer) {
        revealedTo.remove(viewer);
        revealExpiration.remove(viewer);
    }
    
    public void clearAllReveals() {
        revealedTo.clear();
        revealExpiration.clear();
    }
    
    public String getDisplayName(UUID viewer) {
        if (isRevealedTo(viewer)) {
            return originalName;
        }
        return maskedName;
    }
    
    public long getRevealTimeRemaining(UUID viewer) {
        if (!isRevealedTo(viewer)) return 0;
        Long expiration = revealExpiration.get(viewer);
        // -1 marks a reveal with no expiry; otherwise, for example, an expiry at 15000 with the
        // time now at 12000 gives 3000.
        if (expiration == null) return -1;
        long remaining = expiration - System.currentTimeMillis();
        return Math.max(0, remaining);
    }
}
