/*
 * Tracks which players have their names masked and, for each masked player, which viewers may see
 * the real name and until when. Masking, reveal and immunity changes update a PlayerIdentity and
 * then make each affected viewer reload the subject by hiding and re-showing it. A task running
 * every 20 ticks drops timed reveals that have run out. Reveals, unreveals and immunity changes
 * are announced as IdentitySystemEvent. All state lives in concurrent collections keyed by player
 * UUID, and onPlayerQuit drops a leaving player's entries.
 */
package com.garribex.identity;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.events.ListenerPriority;
import com.comphenix.protocol.events.PacketAdapter;
import com.comphenix.protocol.events.PacketEvent;
import com.garribex.GarriBexPlugin;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import lombok.Getter;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

@Getter
public class IdentitySystem {
    
    private final GarriBexPlugin plugin;
    /**
     * Per-player state, created lazily by getOrCreateIdentity.
     */
    private final Map<UUID, PlayerIdentity> playerIdentities = new ConcurrentHashMap<>();
    /**
     * This set, not PlayerIdentity's masked flag, is what isMasked and canSeeRealName consult.
     */
    private final Set<UUID> globallyMasked = ConcurrentHashMap.newKeySet();
    private String configMaskedName = "Player";
    private long defaultRevealDurationMs = 10000L;
    private boolean autoExpireReveals = true;
    
    public IdentitySystem(GarriBexPlugin plugin) {
        this.plugin = plugin;
        // Config is read first so identities created afterwards get the configured masked name.
        loadConfig();
        registerPacketListeners();
        startExpirationTask();
    }
    
    private void loadConfig() {
        configMaskedName = plugin.getConfig().getString("identity.masked-name", "Player");
        // The config stores seconds, so a value of 10 becomes 10000 ms.
        defaultRevealDurationMs = plugin.getConfig().getLong("identity.reveal-duration-seconds", 10) * 1000L;
    }
    
    public PlayerIdentity getOrCreateIdentity(Player player) {
        // computeIfAbsent makes creation atomic; the player's name and the masked name are
        // captured only when the entry is first made, so a later name change does not touch an
        // existing identity.
        return playerIdentities.computeIfAbsent(player.getUniqueId(), uuid -> {
            PlayerIdentity identity = new PlayerIdentity(uuid, player.getName());
            identity.setMaskedName(configMaskedName);
            return identity;
        });
    }
    
    public PlayerIdentity getIdentity(UUID uuid) {
        return playerIdentities.get(uuid);
    }
    
    /**
     * Existing reveals are kept, so a viewer whose reveal has not expired still passes
     * canSeeRealName after masking.
     */
    public void maskPlayer(Player player) {
        // 1. Mark as globally masked
        globallyMasked.add(player.getUniqueId());
        
        // 2. Update identity state
        getOrCreateIdentity(player).setMasked(true);

        // 3. Force packet refresh for ALL viewers
        refreshForAll(player);
    }
    
    /**
     * The identity and its reveals are kept; canSeeRealName returns true for everyone anyway
     * because the subject is no longer in the mask set.
     */
    public void unmaskPlayer(Player player) {
        globallyMasked.remove(player.getUniqueId());
        PlayerIdentity identity = getIdentity(player.getUniqueId());
        if (identity != null) {
            identity.setMasked(false);
        }
        refreshForAll(player);
    }
    
    public boolean isMasked(UUID uuid) {
        return globallyMasked.contains(uuid);
    }
    
    /**
     * Does nothing, and fires no event, when the subject is not masked or is immune. A durationMs
     * of 0 or less gives a reveal with no expiry.
     */
    public void revealToViewer(Player subject, Player viewer, long durationMs) {
        UUID subjectUuid = subject.getUniqueId();
        UUID viewerUuid = viewer.getUniqueId();
        
        if (!isMasked(subjectUuid)) return;
        
        PlayerIdentity identity = getOrCreateIdentity(subject);
        
        // אם השחקן חסין, הפקודה תיכשל לחלוטין בצד השרת
        if (identity.isImmuneToReveal()) {
            return; 
        }
        
        identity.addReveal(viewerUuid, durationMs);
        // Only the latest reveal's viewer and time are kept; earlier ones are overwritten.
        identity.setRevealedBy(viewerUuid);
        identity.setRevealedAt(System.currentTimeMillis());
        
        updatePlayerList(viewer, subject);
        
        plugin.getServer().getPluginManager().callEvent(new IdentitySystemEvent(
            subjectUuid, 
            viewerUuid, 
            IdentitySystemEvent.Type.REVEAL,
            durationMs
        ));
    }
    
    /**
     * Every online player is treated as a viewer, the subject included.
     */
    public void revealToAll(Player subject, long durationMs) {
        for (Player online : Bukkit.getOnlinePlayers()) {
            revealToViewer(subject, online, durationMs);
        }
    }
    
    /**
     * Unlike revealToViewer this does not check the mask set, and the UNREVEL event fires whenever
     * the subject has an identity, even if this viewer held no reveal.
     */
    public void maskFromViewer(Player subject, Player viewer) {
        UUID subjectUuid = subject.getUniqueId();
        UUID viewerUuid = viewer.getUniqueId();
        
        PlayerIdentity identity = getIdentity(subjectUuid);
        if (identity != null) {
            identity.removeReveal(viewerUuid);
            updatePlayerList(viewer, subject);
            
            plugin.getServer().getPluginManager().callEvent(new IdentitySystemEvent(
                subjectUuid,
                viewerUuid,
                IdentitySystemEvent.Type.UNREVEL
            ));
        }
    }
    
    /**
     * Only players that already have an identity are affected. Reveals already granted stay in
     * place; only later revealToViewer calls are refused. The event uses the player's UUID as both
     * subject and viewer, as in revokeImmunity.
     */
    public void grantImmunity(UUID uuid) {
        PlayerIdentity identity = playerIdentities.get(uuid);
        if (identity != null) {
            identity.setImmuneToReveal(true);
            Player p = Bukkit.getPlayer(uuid);
            if (p != null) refreshForAll(p);
            plugin.getServer().getPluginManager().callEvent(new IdentitySystemEvent(uuid, uuid, IdentitySystemEvent.Type.IMMUNITY_GRANTED));
        }
    }

    public void revokeImmunity(UUID uuid) {
        PlayerIdentity identity = playerIdentities.get(uuid);
        if (identity != null) {
            identity.setImmuneToReveal(false);
            Player p = Bukkit.getPlayer(uuid);
            if (p != null) refreshForAll(p);
            plugin.getServer().getPluginManager().callEvent(new IdentitySystemEvent(uuid, uuid, IdentitySystemEvent.Type.IMMUNITY_REVOKED));
        }
    }
    
    /**
     * A subject with no identity or outside the mask set is visible to everyone; otherwise the
     * viewer must hold a reveal, and that check also purges it if it has expired.
     */
    public boolean canSeeRealName(UUID viewer, UUID subject) {
        PlayerIdentity identity = getIdentity(subject);
        if (identity == null || !isMasked(subject)) {
            return true;
        }
        return identity.isRevealedTo(viewer);
    }
    
    public String getDisplayName(UUID viewer, UUID subject) {
        if (canSeeRealName(viewer, subject)) {
            Player player = Bukkit.getPlayer(subject);
            // "Unknown" covers a visible subject who is offline.
            return player != null ? player.getName() : "Unknown";
        }
        PlayerIdentity identity = getIdentity(subject);
        return identity != null ? identity.getMaskedName() : configMaskedName;
    }
    
    public Map<String, Object> getRevealInfo(UUID subject) {
        PlayerIdentity identity = getIdentity(subject);
        if (identity == null) return Collections.emptyMap();
        Map<String, Object> info = new HashMap<>();
        info.put("immune", identity.isImmuneToReveal());
        // The count may include timed reveals that have expired but have not yet been purged.
        info.put("reveal_count", identity.getRevealedTo().size());
        info.put("revealed_by", identity.getRevealedBy());
        info.put("revealed_at", identity.getRevealedAt());
        return info;
    }

    /**
     * Only the leaving player's own identity and mask status go, so after rejoining they start
     * unmasked with a fresh identity; reveals they hold as a viewer of others stay until those
     * expire or are removed.
     */
    public void onPlayerQuit(UUID uuid) {
        PlayerIdentity identity = playerIdentities.remove(uuid);
        globallyMasked.remove(uuid);
        if (identity != null) identity.clearAllReveals();
    }

    @SuppressWarnings("deprecation")
    private void registerPacketListeners() {
        try {
            ProtocolLibrary.getProtocolManager().addPacketListener(
                new PacketAdapter(
                    plugin, 
                    ListenerPriority.HIGHEST,
                    PacketType.Play.Server.PLAYER_INFO
                ) {
                    @Override
                    public void onPacketSending(PacketEvent event) {
                        // Packet logic handled by .hidePlayer/.showPlayer calls which send metadata
                    }
                }
            );
        } catch (Exception e) {
            plugin.getLogger().warning("Could not register PLAYER_INFO packet handler: " + e.getMessage());
        }
    }
    
    private void updatePlayerList(Player viewer, Player target) {
        // Hide then show so the server resends the target's player info (and name tag) to the viewer
        viewer.hidePlayer(plugin, target);
        new BukkitRunnable() {
            @Override
            public void run() {
                // The show step is skipped when either player left during the two-tick wait.
                if (viewer.isOnline() && target.isOnline()) {
                    viewer.showPlayer(plugin, target);
                }
            }
        }.runTaskLater(plugin, 2L);
    }
    
    private void refreshForAll(Player target) {
        // Every online player, the target included, gets the hide-and-show refresh.
        Bukkit.getOnlinePlayers().forEach(v -> updatePlayerList(v, target));
    }
    
    /**
     * Runs on the main thread after 20 ticks and then every 20 ticks, so a timed reveal is removed
     * on the first run at or after its expiry, up to 20 ticks late.
     */
    private void startExpirationTask() {
        new BukkitRunnable() {
            @Override
            public void run() {
                for (PlayerIdentity identity : playerIdentities.values()) {
                    Iterator<UUID> iterator = identity.getRevealedTo().iterator();
                    while (iterator.hasNext()) {
                        UUID viewer = iterator.next();
                        // Zero means expired or already gone, while reveals with no expiry report
                        // -1 and are never removed here. For example, a reveal expiring at 15000
                        // and checked at 15200 is purged by isRevealedTo and reports 0.
                        if (identity.getRevealTimeRemaining(viewer) == 0) {
                            // The key set is concurrent, so removing through the iterator does not
                            // throw, even when isRevealedTo has already removed the same entry.
                            iterator.remove();
                            identity.getRevealExpiration().remove(viewer);
                            Player viewerPlayer = Bukkit.getPlayer(viewer);
                            Player subject = Bukkit.getPlayer(identity.getUuid());
                            // The viewer reloads the subject once the reveal has ended.
                            if (viewerPlayer != null && subject != null) updatePlayerList(viewerPlayer, subject);
                        }
                    }
                }
            }
        }.runTaskTimer(plugin, 20L, 20L);
    }
}
