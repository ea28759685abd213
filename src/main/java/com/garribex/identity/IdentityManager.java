/*
 * Deprecated wrapper that forwards mask and unmask calls to the plugin's IdentitySystem, which it
 * fetches once at construction; isMasked passes the player's UUID, so the answer comes from
 * IdentitySystem's shared mask set.
 */
package com.garribex.identity;

import com.garribex.GarriBexPlugin;

import org.bukkit.entity.Player;

@Deprecated
public class IdentityManager {
    
    private final IdentitySystem identitySystem;
    
    public IdentityManager(GarriBexPlugin plugin) {
        this.identitySystem = plugin.getIdentitySystem();
    }
    
    public IdentitySystem getIdentitySystem() { return identitySystem; }
    
    public void maskPlayer(Player player) {
        identitySystem.maskPlayer(player);
    }
    
    public void unmaskPlayer(Player player) {
        identitySystem.unmaskPlayer(player);
    }
    
    public boolean isMasked(Player player) {
        return identitySystem.isMasked(player.getUniqueId());
    }
}
