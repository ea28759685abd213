/*
 * Tests the boss bar HUDTracker shows for tracked effects: its title lists each effect with its
 * seconds left, its colour follows the effect with the most time, and its progress is that time
 * over 120 seconds. It also checks the bar is removed and unregistered when effects run out or are
 * cleared.
 */
package com.garribex.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garribex.StandInTest;

import java.util.List;
import java.util.Map;

import org.bukkit.boss.BarColor;
import org.bukkit.boss.BossBar;
import org.bukkit.standin.StandInPlayer;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class HUDTrackerTest extends StandInTest {

    private HUDTracker hud;
    private StandInPlayer alice;

    @BeforeEach
    void join() {
        hud = plugin.getHudTracker();
        alice = server.join("Alice");
    }

    @Test
    void theBarListsTheEffectsInTheColourOfTheLongest() {
        // 210, 610 and 410 show as 10, 30 and 20 seconds, so twenty units make a second.
        hud.trackWither(alice, 210);
        hud.trackDarkness(alice, 610);
        hud.trackSlowness(alice, 410);
        server.tick(2);
        BossBar bar = alice.bossBars.get(0);
        for (String effect : List.of("§c☠ Wither (§f10s§7)", "§0⚠ Darkness (§f30s§7)", "§6⬇ Slowness (§f20s§7)")) {
            assertTrue(bar.getTitle().contains(effect), bar.getTitle());
        }
        assertEquals(BarColor.PURPLE, bar.getColor());
        // Darkness has the most time, 610 / 20 = 30.5 seconds, which gives the progress.
        assertEquals(30.5 / 120, bar.getProgress(), 0.01);

        // 2410 units is 120.5 seconds, over the 120 maximum, so progress caps at 1.0 and the same
        // bar turns white.
        hud.trackGlowing(alice, 2410);
        hud.addEffect(alice, "Wither", "§c", "☠", 2400);
        server.tick(2);
        assertEquals(List.of(bar), alice.bossBars);
        assertTrue(bar.getTitle().contains("§4✦ Revealed (§f120s§7)"), bar.getTitle());
        assertEquals(BarColor.WHITE, bar.getColor());
        assertEquals(1.0, bar.getProgress());
    }

    @Test
    void theBarGoesAndIsUnregisteredWhenTheEffectsRunOutOrAreCleared() throws InterruptedException {
        hud.trackSlowness(alice, 30);
        server.tick(2);
        assertEquals(BarColor.YELLOW, alice.bossBars.get(0).getColor());
        // 30 units is 1.5 seconds, so the 1.6 s sleep lets the effect run out by the clock before
        // the next update.
        Thread.sleep(1600);
        server.tick(2);
        assertEquals(List.of(), alice.bossBars);
        assertEquals(Map.of(), server.bossBars);

        hud.trackWither(alice, 200);
        server.tick(2);
        assertEquals(BarColor.RED, alice.bossBars.get(0).getColor());
        hud.clearPlayerEffects(alice);
        assertEquals(List.of(), alice.bossBars);
        assertEquals(Map.of(), server.bossBars);
    }
}
