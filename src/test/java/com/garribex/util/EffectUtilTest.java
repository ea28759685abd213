/*
 * Plays each EffectUtil effect on the test server and compares the sounds a player was sent, as
 * name, volume and pitch, with the particle names spawned in the world. Two players join before
 * each test and their logs are cleared, so only effect output is compared.
 */
package com.garribex.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.garribex.StandInTest;
import com.garribex.relic.Relic;

import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.standin.StandInPlayer;
import org.bukkit.standin.StandInWorld;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class EffectUtilTest extends StandInTest {

    private StandInPlayer alice;
    private StandInPlayer bob;

    @BeforeEach
    void join() {
        alice = server.join("Alice");
        bob = server.join("Bob");
        alice.sent.clear();
        bob.sent.clear();
    }

    /** The sounds a player was sent since the last call, then the particles spawned since, as names. */
    private String taken(StandInPlayer player) {
        // substring(7) strips the seven-character "sound: " prefix, leaving name, volume and
        // pitch.
        String sounds = player.sent.stream().filter(s -> s.startsWith("sound: ")).map(s -> s.substring(7))
            .collect(Collectors.joining(", "));
        // Particles are kept per world, not per player, so one list is shared by both players'
        // calls.
        String particles = server.world.particles.stream().map(p -> p.particle().name()).collect(Collectors.joining(", "));
        // Clearing both logs makes each call report only what happened since the previous one.
        player.sent.clear();
        server.world.particles.clear();
        return sounds + " | " + particles;
    }

    @Test
    void eachRelicPlaysItsUseEffect() {
        // Indexed by ordinal, so the entries must follow the order of the Relic constants, one per
        // constant.
        String[] expected = {
            "BLOCK_BEACON_ACTIVATE 0.5 1.2 | FLAME",
            "BLOCK_GLASS_BREAK 0.3 1.8, ENTITY_EXPERIENCE_ORB_PICKUP 0.5 1.0 | END_ROD",
            "BLOCK_BELL_RESONATE 1.0 1.0, ENTITY_EXPERIENCE_ORB_PICKUP 0.8 0.8 | CLOUD, FLASH",
            "ENTITY_ENDERMAN_TELEPORT 1.0 0.8, BLOCK_ENCHANTMENT_TABLE_USE 0.6 1.5 | PORTAL, WITCH",
            "ENTITY_GENERIC_EXTINGUISH_FIRE 0.5 0.7 | SQUID_INK, SMOKE",
            "PARTICLE_SOUL_ESCAPE 1.0 0.9, ENTITY_WITHER_BREAK_BLOCK 0.3 1.2 | SOUL, SOUL_FIRE_FLAME",
            "ENTITY_WARDEN_SONIC_BOOM 1.0 1.0, ENTITY_WARDEN_SONIC_BOOM 1.0 0.8 | SONIC_BOOM, REVERSE_PORTAL, EXPLOSION",
            "ENTITY_WARDEN_SONIC_BOOM 0.8 1.0, BLOCK_BEACON_ACTIVATE 0.8 0.9 | SOUL",
        };
        for (Relic relic : Relic.values()) {
            EffectUtil.playRelicEffect(alice, relic);
            // The relic name is the failure message, telling which relic's effect differs.
            assertEquals(expected[relic.ordinal()], taken(alice), relic.name());
        }
    }

    @Test
    void theTrackingPulseRisesInPitchAsTheTargetNears() {
        // Distances 30, 75 and 150 give pitches 1.5, 1.2 and 1.0, so the pitch rises as the target
        // gets closer.
        EffectUtil.playTrackingPulse(alice, 30);
        assertEquals("BLOCK_NOTE_BLOCK_HAT 0.3 1.5 | ELECTRIC_SPARK", taken(alice));
        EffectUtil.playTrackingPulse(alice, 75);
        assertEquals("BLOCK_NOTE_BLOCK_HAT 0.3 1.2 | ELECTRIC_SPARK", taken(alice));
        EffectUtil.playTrackingPulse(alice, 150);
        assertEquals("BLOCK_NOTE_BLOCK_HAT 0.3 1.0 | ELECTRIC_SPARK", taken(alice));
    }

    @Test
    void theShockwaveExpandsOneRingATickForSixTicksThenStops() {
        EffectUtil.playSonicBoomShockwave(alice, plugin);
        // Each tick adds one ring, its radius growing by 3 from 2 to 17 and its particle count
        // twice max(20, radius*4): radius 2 gives 40, radius 17 gives 136.
        double[] radii = {2, 5, 8, 11, 14, 17};
        for (double radius : radii) {
            server.tick(1);
            List<StandInWorld.Spawned> ring = server.world.particles;
            assertEquals(2 * Math.max(20, (int) (radius * 4)), ring.size());
            // The first particle lies at x equal to the radius and y 64.5.
            assertEquals(radius, ring.get(0).location().getX(), 1e-9);
            assertEquals(64.5, ring.get(0).location().getY(), 1e-9);
            ring.clear();
        }
        // Five more ticks with no particles show the task stopped after its sixth ring.
        server.tick(5);
        assertEquals(List.of(), server.world.particles);
    }

    @Test
    void theHitEffectsReachTheVictimWithTheirActionBar() {
        // Victim effects go to Bob only, so Alice's log must stay empty.
        EffectUtil.playVictimDarknessHit(bob);
        EffectUtil.playVictimWitherHit(bob);
        EffectUtil.playVictimRevealedEffect(bob);
        // The action bars come in call order: darkness, wither, reveal.
        assertEquals(List.of("action bar: §8§l⚠ §cAffected by Darkness & Slowness!", "action bar: §8§l☠ §cWither Effect Applied!",
            "action bar: §c§l✦ §7Your identity has been revealed!"), bob.sent.stream().filter(s -> s.startsWith("action bar")).toList());
        assertEquals("ENTITY_WARDEN_SONIC_BOOM 0.5 0.7, ENTITY_ENDERMAN_TELEPORT 1.0 0.8, ENTITY_WITHER_HURT 1.0 1.0, "
            + "ENTITY_WITHER_SPAWN 0.8 0.9, BLOCK_SCULK_SHRIEKER_SHRIEK 0.6 0.8, ENTITY_EXPERIENCE_ORB_PICKUP 1.0 1.5, "
            + "BLOCK_NOTE_BLOCK_PLING 0.8 1.8 | SQUID_INK, SOUL_FIRE_FLAME, SOUL_FIRE_FLAME, SMOKE, CLOUD, DUST", taken(bob));
        assertEquals(List.of(), alice.sent);
    }

    @Test
    void theOtherEffectsPlayToTheirPlayers() {
        // All particles are taken with Alice's output because they are kept per world, which is
        // why Bob's side shows none after the bar.
        EffectUtil.playSoulBinderWitherEffect(alice, bob);
        assertEquals("ENTITY_WITHER_BREAK_BLOCK 1.0 1.0, ENTITY_WITHER_DEATH 0.7 1.2 | SQUID_INK, SMOKE, SOUL", taken(alice));
        assertEquals("BLOCK_BEACON_DEACTIVATE 1.0 0.8 | ", taken(bob));
        EffectUtil.playWitherSound(alice, bob);
        assertEquals("ENTITY_ARROW_HIT_PLAYER 0.6 1.0, BLOCK_ANCIENT_DEBRIS_HIT 0.5 1.1 | ", taken(alice));
        assertEquals("ENTITY_WITHER_SPAWN 1.0 0.8, PARTICLE_SOUL_ESCAPE 0.7 1.2 | ", taken(bob));

        // Six single-player effects are collected together and compared as one sequence in call
        // order.
        EffectUtil.playShardLifestealEffect(alice, 2);
        EffectUtil.playSonicBoomShriekSound(alice);
        EffectUtil.playDarknessSlownessEffect(alice);
        EffectUtil.playLifestealSound(alice);
        EffectUtil.playProtectionBlockedSound(alice);
        EffectUtil.playShardRevealSound(alice);
        assertEquals("ENTITY_GENERIC_DRINK 0.8 1.5, ITEM_SHIELD_BLOCK 0.5 1.3, ENTITY_WARDEN_SONIC_BOOM 1.0 1.0, "
            + "ENTITY_WARDEN_SONIC_BOOM 0.9 0.8, ENTITY_WARDEN_SONIC_BOOM 0.8 1.2, ENTITY_ENDERMAN_TELEPORT 0.8 0.7, "
            + "BLOCK_ANVIL_LAND 0.6 0.9, ENTITY_ITEM_PICKUP 0.8 1.2, BLOCK_NOTE_BLOCK_PLING 0.6 1.5, "
            + "ENTITY_ENDERMAN_TELEPORT 0.3 0.8, BLOCK_BELL_RESONATE 1.0 0.9, ENTITY_EXPERIENCE_ORB_PICKUP 1.0 1.3 "
            + "| HEART, HAPPY_VILLAGER, PORTAL, SQUID_INK", taken(alice));
    }
}
