package com.garribex.util;

import com.garribex.GarriBexPlugin;
import com.garribex.relic.Relic;
import com.cryptomorin.xseries.XSound;
import com.cryptomorin.xseries.particles.XParticle;

import org.bukkit.Color;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Utility class for managing visual and audio effects for all relics.
 * Uses XParticle and XSound for cross-version compatibility.
 * Each relic has unique effects when used.
 */
public class EffectUtil {

    /**
     * Plays effects when a relic is used by a player.
     */
    public static void playRelicEffect(Player player, Relic relic) {
        // Relics with no case here play nothing. Sounds and particles are looked up by name, and a
        // name the running version lacks gives an empty Optional and is skipped without an error.
        Location loc = player.getLocation();
        
        switch (relic) {
            case HUNTERS_COMPASS:
                // Beacon activation sound + flame particle burst
                XSound.matchXSound("BLOCK_BEACON_ACTIVATE")
                    .ifPresent(s -> s.play(player, 0.5f, 1.2f));
                // loc is cloned before each offset so the feet position stays unchanged for later
                // spawns in the same case. The arguments after the location are count, x/y/z
                // spread and extra (speed).
                XParticle.of("FLAME").ifPresent(p ->
                    player.getWorld().spawnParticle(p.get(), 
                        loc.clone().add(0, 1, 0), 10, 0.3, 0.3, 0.3, 0.02));
                break;
                
            case SIGHT_GLASS:
                // Glass crack + magical reveal effect
                XSound.matchXSound("BLOCK_GLASS_BREAK")
                    .ifPresent(s -> s.play(player, 0.3f, 1.8f));
                XSound.matchXSound("ENTITY_EXPERIENCE_ORB_PICKUP")
                    .ifPresent(s -> s.play(player, 0.5f, 1.0f));
                XParticle.of("END_ROD").ifPresent(p ->
                    player.getWorld().spawnParticle(p.get(), 
                        loc.clone().add(0, 1.5, 0), 15, 0.5, 0.5, 0.5, 0.05));
                break;
                
            case BELL_OF_TRUTH:
                // Bell toll + wide cloud burst
                XSound.matchXSound("BLOCK_BELL_RESONATE")
                    .ifPresent(s -> s.play(player, 1.0f, 1.0f));
                XSound.matchXSound("ENTITY_EXPERIENCE_ORB_PICKUP")
                    .ifPresent(s -> s.play(player, 0.8f, 0.8f));
                // A spread of 5,1,5 scatters the 50 clouds over a wide, flat area around the feet
                // rather than a column.
                XParticle.of("CLOUD").ifPresent(p ->
                    player.getWorld().spawnParticle(p.get(), 
                        loc, 50, 5, 1, 5, 0.1));
                // Only an IllegalArgumentException from spawning FLASH is swallowed. FLASH is
                // spawned once at the feet with default spread.
                try {
                    XParticle.of("FLASH").ifPresent(p ->
                        player.getWorld().spawnParticle(p.get(), loc, 1));
                } catch (IllegalArgumentException e) {
                    // Flash particle not available in this version
                }
                break;
                
            case TOTEM_OF_SCRAMBLING:
                // Enderman teleport + chaotic particle explosion
                XSound.matchXSound("ENTITY_ENDERMAN_TELEPORT")
                    .ifPresent(s -> s.play(player, 1.0f, 0.8f));
                XSound.matchXSound("BLOCK_ENCHANTMENT_TABLE_USE")
                    .ifPresent(s -> s.play(player, 0.6f, 1.5f));
                XParticle.of("PORTAL").ifPresent(p ->
                    player.getWorld().spawnParticle(p.get(), 
                        loc, 30, 0.5, 1, 0.5, 0.5));
                XParticle.of("WITCH").ifPresent(p ->
                    player.getWorld().spawnParticle(p.get(), 
                        loc, 15, 0.3, 0.5, 0.3, 0.1));
                break;
                
            case SHARD_OF_ANONYMITY:
                // Shadow/dark mist effect
                XSound.matchXSound("ENTITY_GENERIC_EXTINGUISH_FIRE")
                    .ifPresent(s -> s.play(player, 0.5f, 0.7f));
                XParticle.of("SQUID_INK").ifPresent(p ->
                    player.getWorld().spawnParticle(p.get(), 
                        loc.clone().add(0, 0.2, 0), 20, 0.3, 0.1, 0.3, 0.05));
                XParticle.of("SMOKE").ifPresent(p ->
                    player.getWorld().spawnParticle(p.get(), 
                        loc.clone().add(0, 0.5, 0), 10, 0.2, 0.2, 0.2, 0.02));
                break;
                
            case SOUL_BINDER_DAGGER:
                // Soul bind effect - mystical particles
                XSound.matchXSound("PARTICLE_SOUL_ESCAPE")
                    .ifPresent(s -> s.play(player, 1.0f, 0.9f));
                XSound.matchXSound("ENTITY_WITHER_BREAK_BLOCK")
                    .ifPresent(s -> s.play(player, 0.3f, 1.2f));
                XParticle.of("SOUL").ifPresent(p ->
                    player.getWorld().spawnParticle(p.get(), 
                        loc.clone().add(0, 1, 0), 15, 0.3, 0.5, 0.3, 0.05));
                XParticle.of("SOUL_FIRE_FLAME").ifPresent(p ->
                    player.getWorld().spawnParticle(p.get(), 
                        loc.clone().add(0, 1, 0), 8, 0.2, 0.3, 0.2, 0.02));
                break;
                
            case WARDENS_HOWL:
                // Warden sonic boom sound + layered particles
                XSound.matchXSound("ENTITY_WARDEN_SONIC_BOOM")
                    .ifPresent(s -> s.play(player, 1.0f, 1.0f));
                // Two sonic booms at pitch 1.0 and then 0.8 are layered for a deeper tone.
                XSound.matchXSound("ENTITY_WARDEN_SONIC_BOOM")
                    .ifPresent(s -> s.play(player, 1.0f, 0.8f));
                XParticle.of("SONIC_BOOM").ifPresent(p ->
                    player.getWorld().spawnParticle(p.get(), 
                        loc, 30, 0.8, 0.8, 0.8, 0.5));
                XParticle.of("REVERSE_PORTAL").ifPresent(p ->
                    player.getWorld().spawnParticle(p.get(), 
                        loc, 50, 2, 1.5, 2, 0.3));
                XParticle.of("EXPLOSION").ifPresent(p ->
                    player.getWorld().spawnParticle(p.get(), 
                        loc, 25, 1.5, 1.5, 1.5, 0.2));
                break;
                
            case WARDENS_HEART:
                // Sonic boom + beacon activation with soul particles
                XSound.matchXSound("ENTITY_WARDEN_SONIC_BOOM")
                    .ifPresent(s -> s.play(player, 0.8f, 1.0f));
                XSound.matchXSound("BLOCK_BEACON_ACTIVATE")
                    .ifPresent(s -> s.play(player, 0.8f, 0.9f));
                XParticle.of("SOUL").ifPresent(p ->
                    player.getWorld().spawnParticle(p.get(), 
                        loc.clone().add(0, 1, 0), 20, 0.5, 0.8, 0.5, 0.08));
                break;
        }
    }
    
    /**
     * Plays particle effects when Hunter's Compass tracks a target.
     * Creates a pulsing/beeping visual effect.
     */
    public static void playTrackingPulse(Player player, double distance) {
        XSound.matchXSound("BLOCK_NOTE_BLOCK_HAT")
            .ifPresent(s -> {
                // Pitch changes based on distance
                float pitch = distance < 50 ? 1.5f : (distance < 100 ? 1.2f : 1.0f);
                s.play(player, 0.3f, pitch);
            });
        
        Location loc = player.getEyeLocation();
        // This spawns at eye height so the sparks show in front of the player's view.
        XParticle.of("ELECTRIC_SPARK").ifPresent(p ->
            player.getWorld().spawnParticle(p.get(), 
                loc, 3, 0.1, 0.1, 0.1, 0.01));
    }

    /**
     * Plays concentric particle ripple effect when Sonic Boom is used.
     * Creates expanding circles of SONIC_BOOM particles that dissipate outward.
     */
    public static void playSonicBoomShockwave(Player player, GarriBexPlugin plugin) {
        // The center is captured once, so the rings stay where the boom started even if the player
        // moves.
        Location center = player.getLocation().add(0, 0.5, 0);
        
        // Expanding concentric circles effect
        new BukkitRunnable() {
            int ticks = 0;
            final int maxTicks = 6;
            
            @Override
            public void run() {
                // The task runs every tick. Runs 0 through 5 draw rings, and the seventh run
                // cancels, giving six rings over six ticks.
                if (ticks >= maxTicks) {
                    cancel();
                    return;
                }
                
                // Create expanding circle of particles
                double radius = 2.0 + (ticks * 3.0);
                // Radii are 2, 5, 8, 11, 14 and 17, giving 20, 20, 32, 44, 56 and 68 points. The
                // floor of 20 keeps the first two rings from looking sparse. That totals 240
                // points, or 480 sonic boom and 240 portal particles.
                int circlePoints = Math.max(20, (int)(radius * 4));
                // Points are evenly spaced. The last one sits one step short of 2π, so angle 0 is
                // not drawn twice.
                double angleStep = (2 * Math.PI) / circlePoints;
                
                for (int i = 0; i < circlePoints; i++) {
                    double angle = i * angleStep;
                    double x = center.getX() + radius * Math.cos(angle);
                    double z = center.getZ() + radius * Math.sin(angle);
                    // Y stays at the center height, so every ring lies flat.
                    Location particleLoc = new Location(center.getWorld(), x, center.getY(), z);
                    
                    // Spawn multiple particle types for vibrant effect
                    XParticle.of("SONIC_BOOM").ifPresent(p ->
                        center.getWorld().spawnParticle(p.get(), particleLoc, 2, 0, 0, 0, 0));
                    XParticle.of("PORTAL").ifPresent(p ->
                        center.getWorld().spawnParticle(p.get(), particleLoc, 1, 0, 0, 0, 0));
                }
                
                ticks++;
            }
        }.runTaskTimer(plugin, 0L, 1L);
    }

    /**
     * Plays lifesteal healing effect when Shard of Anonymity steals health.
     * Creates vibrant healing particles and sound effects.
     */
    public static void playShardLifestealEffect(Player player, double lifesteal) {
        // This spawns at chest height, 1.2 blocks above the feet, so the hearts rise around the
        // torso.
        Location loc = player.getLocation().add(0, 1.2, 0);
        
        XSound.matchXSound("ENTITY_GENERIC_DRINK")
            .ifPresent(s -> s.play(player, 0.8f, 1.5f));
        XSound.matchXSound("ITEM_SHIELD_BLOCK")
            .ifPresent(s -> s.play(player, 0.5f, 1.3f));
        
        // Healing particles around player
        XParticle.of("HEART").ifPresent(p ->
            player.getWorld().spawnParticle(p.get(), loc, 3, 0.2, 0.2, 0.2, 0.02));
        XParticle.of("VILLAGER_HAPPY").ifPresent(p ->
            player.getWorld().spawnParticle(p.get(), loc, 5, 0.3, 0.3, 0.3, 0.05));
    }

    /**
     * Plays Wither Effect application visual and audio.
     * Creates dark particles and ominous sounds when Soul-Binder Dagger strikes.
     */
    public static void playSoulBinderWitherEffect(Player attacker, Player target) {
        // The attacker hears the two wither sounds and the target hears the beacon deactivation.
        // Particles spawn in the target's world, one block above the target's feet.
        Location targetLoc = target.getLocation().add(0, 1, 0);
        
        // Wither sound effects
        XSound.matchXSound("ENTITY_WITHER_BREAK_BLOCK")
            .ifPresent(s -> s.play(attacker, 1.0f, 1.0f));
        XSound.matchXSound("ENTITY_WITHER_DEATH")
            .ifPresent(s -> s.play(attacker, 0.7f, 1.2f));
        XSound.matchXSound("BLOCK_BEACON_DEACTIVATE")
            .ifPresent(s -> s.play(target, 1.0f, 0.8f));
        
        // Dark wither particles around target
        XParticle.of("SQUID_INK").ifPresent(p ->
            target.getWorld().spawnParticle(p.get(), targetLoc, 20, 0.4, 0.6, 0.4, 0.08));
        XParticle.of("SMOKE").ifPresent(p ->
            target.getWorld().spawnParticle(p.get(), targetLoc, 15, 0.3, 0.4, 0.3, 0.05));
        XParticle.of("SOUL").ifPresent(p ->
            target.getWorld().spawnParticle(p.get(), targetLoc, 10, 0.2, 0.3, 0.2, 0.03));
    }

    /**
     * Plays Warden Sonic Boom shriek sound effect.
     * Layers multiple thunderous shriek sounds for impact.
     */
    public static void playSonicBoomShriekSound(Player player) {
        // Three booms at pitches 1.0, 0.8 and 1.2 stack into one louder, wider shriek.
        XSound.matchXSound("ENTITY_WARDEN_SONIC_BOOM")
            .ifPresent(s -> s.play(player, 1.0f, 1.0f));
        XSound.matchXSound("ENTITY_WARDEN_SONIC_BOOM")
            .ifPresent(s -> s.play(player, 0.9f, 0.8f));
        XSound.matchXSound("ENTITY_WARDEN_SONIC_BOOM")
            .ifPresent(s -> s.play(player, 0.8f, 1.2f));
    }

    /**
     * Plays darkness and slowness effects on the target.
     * Creates dark particles and ominous sounds.
     */
    public static void playDarknessSlownessEffect(Player target) {
        // The particles are centered one block up, so they surround the target's body rather than
        // the ground.
        Location loc = target.getLocation().add(0, 1, 0);
        
        // Darkness sound effects
        XSound.matchXSound("ENTITY_ENDERMAN_TELEPORT")
            .ifPresent(s -> s.play(target, 0.8f, 0.7f));
        XSound.matchXSound("BLOCK_ANVIL_LAND")
            .ifPresent(s -> s.play(target, 0.6f, 0.9f));
        
        // Darkness particles around target
        XParticle.of("PORTAL").ifPresent(p ->
            target.getWorld().spawnParticle(p.get(), loc, 15, 0.5, 0.8, 0.5, 0.08));
        XParticle.of("SQUID_INK").ifPresent(p ->
            target.getWorld().spawnParticle(p.get(), loc, 10, 0.3, 0.5, 0.3, 0.06));
    }

    /**
     * Plays lifesteal sound effect when relic triggers.
     */
    public static void playLifestealSound(Player player) {
        // The pickup sound and the high pling are paired so lifesteal reads as a gain.
        XSound.matchXSound("ENTITY_ITEM_PICKUP")
            .ifPresent(s -> s.play(player, 0.8f, 1.2f));
        XSound.matchXSound("BLOCK_NOTE_BLOCK_PLING")
            .ifPresent(s -> s.play(player, 0.6f, 1.5f));
    }

    /**
     * Plays wither effect sound when triggered.
     */
    public static void playWitherSound(Player player, Player victim) {
        // At impact: dramatic wither spawn
        XSound.matchXSound("ENTITY_WITHER_SPAWN")
            .ifPresent(s -> s.play(victim, 1.0f, 0.8f));
        XSound.matchXSound("PARTICLE_SOUL_ESCAPE")
            .ifPresent(s -> s.play(victim, 0.7f, 1.2f));
        
        // At bearer: support sound
        XSound.matchXSound("ENTITY_ARROW_HIT_PLAYER")
            .ifPresent(s -> s.play(player, 0.6f, 1.0f));
        XSound.matchXSound("BLOCK_ANCIENT_DEBRIS_HIT")
            .ifPresent(s -> s.play(player, 0.5f, 1.1f));
    }

    /**
     * Plays effect when protection blocks an effect.
     */
    public static void playProtectionBlockedSound(Player player) {
        // The barrier hit is at full volume, with a faint teleport underneath to mark the blocked
        // effect.
        XSound.matchXSound("BLOCK_BARRIER_HIT")
            .ifPresent(s -> s.play(player, 1.0f, 1.0f));
        XSound.matchXSound("ENTITY_ENDERMAN_TELEPORT")
            .ifPresent(s -> s.play(player, 0.3f, 0.8f));
    }

    /**
     * Plays effect when a player's identity is revealed.
     */
    public static void playShardRevealSound(Player player) {
        // Double reveal notification
        XSound.matchXSound("BLOCK_BELL_RESONATE")
            .ifPresent(s -> s.play(player, 1.0f, 0.9f));
        XSound.matchXSound("ENTITY_EXPERIENCE_ORB_PICKUP")
            .ifPresent(s -> s.play(player, 1.0f, 1.3f));
    }

    /**
     * Plays visual and audio effects on the victim when hit with Warden's Howl effects.
     * Shows them they're affected by darkness and slowness.
     */
    public static void playVictimDarknessHit(Player victim) {
        // The action bar text reaches only the victim, while the particles are world spawns that
        // nearby players also see.
        Location loc = victim.getLocation().add(0, 1, 0);
        
        // Victim hits: dark sounds + ink and soul fire particles
        XSound.matchXSound("ENTITY_WARDEN_SONIC_BOOM")
            .ifPresent(s -> s.play(victim, 0.5f, 0.7f));
        XSound.matchXSound("ENTITY_ENDERMAN_TELEPORT")
            .ifPresent(s -> s.play(victim, 1.0f, 0.8f));
        XParticle.of("SQUID_INK").ifPresent(p ->
            victim.getWorld().spawnParticle(p.get(), loc, 20, 0.6, 1.0, 0.6, 0.1));
        XParticle.of("SOUL_FIRE_FLAME").ifPresent(p ->
            victim.getWorld().spawnParticle(p.get(), loc, 10, 0.4, 0.6, 0.4, 0.08));
        
        // Give visual feedback to victim's action bar
        victim.sendActionBar("§8§l⚠ §cAffected by Darkness & Slowness!");
    }

    /**
     * Plays visual and audio effects on the victim when hit with wither effect.
     * Shows them they're affected by wither effect.
     */
    public static void playVictimWitherHit(Player victim) {
        // This is set higher than the other victim effects so the wither particles cluster around
        // the head.
        Location loc = victim.getLocation().add(0, 1.5, 0);
        
        // Victim hits: wither sounds + ominous particles
        XSound.matchXSound("ENTITY_WITHER_HURT")
            .ifPresent(s -> s.play(victim, 1.0f, 1.0f));
        XSound.matchXSound("ENTITY_WITHER_SPAWN")
            .ifPresent(s -> s.play(victim, 0.8f, 0.9f));
        XSound.matchXSound("BLOCK_SCULK_SHRIEKER_SHRIEK")
            .ifPresent(s -> s.play(victim, 0.6f, 0.8f));
        XParticle.of("SOUL_FIRE_FLAME").ifPresent(p ->
            victim.getWorld().spawnParticle(p.get(), loc, 25, 0.7, 1.2, 0.7, 0.12));
        XParticle.of("SMOKE").ifPresent(p ->
            victim.getWorld().spawnParticle(p.get(), loc, 15, 0.5, 0.8, 0.5, 0.1));
        
        // Give visual feedback to victim's action bar
        victim.sendActionBar("§8§l☠ §cWither Effect Applied!");
    }

    /**
     * Plays visual and audio effects on the victim when their identity is revealed.
     */
    public static void playVictimRevealedEffect(Player victim) {
        // The cloud and red dust burst marks the revealed player to everyone nearby, while the
        // sounds and action bar go to the victim.
        Location loc = victim.getLocation().add(0, 1, 0);
        
        // Victim is revealed: dramatic notification
        XSound.matchXSound("ENTITY_EXPERIENCE_ORB_PICKUP")
            .ifPresent(s -> s.play(victim, 1.0f, 1.5f));
        XSound.matchXSound("BLOCK_NOTE_BLOCK_PLING")
            .ifPresent(s -> s.play(victim, 0.8f, 1.8f));
        XParticle.of("CLOUD").ifPresent(p ->
            victim.getWorld().spawnParticle(p.get(), loc, 30, 0.8, 1.0, 0.8, 0.15));
        // A REDSTONE dust spawn must carry DustOptions, and Bukkit rejects it without them. Here
        // the dust is red at size 1.0.
        XParticle.of("REDSTONE").ifPresent(p ->
            victim.getWorld().spawnParticle(p.get(), loc, 20, 0.6, 0.8, 0.6, 0.1, new Particle.DustOptions(Color.RED, 1.0f)));
        
        // Give visual feedback to victim's action bar
        victim.sendActionBar("§c§l✦ §7Your identity has been revealed!");
    }
}
