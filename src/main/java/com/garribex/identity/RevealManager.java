/*
 * Deprecated facade that routes reveal and immunity calls to the plugin's IdentitySystem, looked
 * up on each call. The target is passed as the subject and the viewer as the one who sees it.
 */
package com.garribex.identity;

import com.garribex.GarriBexPlugin;

import java.util.UUID;

import org.bukkit.entity.Player;

/**
 * @deprecated Use {@link IdentitySystem} instead.
 */
@Deprecated
public class RevealManager {
    
    private final GarriBexPlugin plugin;
    
    public RevealManager(GarriBexPlugin plugin) {
        this.plugin = plugin;
    }
    
    public void revealPlayer(Player viewer, Player target, int durationSeconds) {
        // Multiplying by 1000L makes the product a long, so 5 seconds becomes 5000 ms without int
        // overflow.
        plugin.getIdentitySystem().revealToViewer(target, viewer, durationSeconds * 1000L);
    }
    
    public void maskPlayer(Player viewer, Player target) {
        plugin.getIdentitySystem().maskFromViewer(target, viewer);
    }
    
    /**
     * True when at least one masked online player, possibly the viewer themself, shows their real
     * name to this viewer.
     */
    public boolean isPlayerRevealed(Player viewer) {
        for (Player online : plugin.getServer().getOnlinePlayers()) {
            if (plugin.getIdentitySystem().isMasked(online.getUniqueId())) {
                if (isTargetRevealedTo(viewer, online)) return true;
            }
        }
        return false;
    }
    
    public boolean isTargetRevealedTo(Player viewer, Player target) {
        return plugin.getIdentitySystem().canSeeRealName(viewer.getUniqueId(), target.getUniqueId());
    }
    
    public void grantImmunity(UUID playerUuid) {
        plugin.getIdentitySystem().grantImmunity(playerUuid);
    }
    
    public void revokeImmunity(UUID playerUuid) {
        plugin.getIdentitySystem().revokeImmunity(playerUuid);
    }
    
    public boolean hasImmunity(UUID playerUuid) {
        PlayerIdentity identity = plugin.getIdentitySystem().getIdentity(playerUuid);
        return identity != null && identity.isImmuneToReveal();
    }
    
    /**
     * Removes the viewer's reveals only from online players' identities, and does so without
     * refreshing any player list or firing events.
     */
    public void clearViewer(UUID viewerUuid) {
        for (Player online : plugin.getServer().getOnlinePlayers()) {
            PlayerIdentity identity = plugin.getIdentitySystem().getIdentity(online.getUniqueId());
            if (identity != null) {
                identity.removeReveal(viewerUuid);
            }
        }
    }
}
