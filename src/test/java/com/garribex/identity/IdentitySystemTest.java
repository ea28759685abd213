/*
 * Tests the identity system on a test server whose config.yml sets the masked name to Ghost, with
 * three joined players and a listener that records every IdentitySystemEvent. The tests cover
 * masking and its hide-then-show refresh, per-viewer and global reveals, refusal for unmasked or
 * immune subjects, reveals that time out, and the IdentityManager and RevealManager wrappers that
 * act on the plugin's identity system.
 */
package com.garribex.identity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garribex.GarriBexPlugin;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.standin.StandInPlayer;
import org.bukkit.standin.StandInServer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class IdentitySystemTest {

    @TempDir
    File plugins;

    private StandInServer server;
    private GarriBexPlugin plugin;
    private IdentitySystem identities;
    private StandInPlayer alice;
    private StandInPlayer bob;
    private StandInPlayer carol;
    private final List<IdentitySystemEvent> events = new ArrayList<>();

    @BeforeEach
    void start() throws Exception {
        // Written before the server starts, so enabling finds this file and saveDefaultConfig
        // leaves it in place.
        Files.createDirectories(new File(plugins, "GarriBex").toPath());
        Files.writeString(new File(plugins, "GarriBex/config.yml").toPath(), "identity:\n  masked-name: Ghost\n");
        server = StandInServer.start(plugins);
        plugin = (GarriBexPlugin) server.getPlugin();
        identities = plugin.getIdentitySystem();
        alice = server.join("Alice");
        bob = server.join("Bob");
        carol = server.join("Carol");
        // Registered after the players join, so only events caused by the tests are recorded.
        server.getPluginManager().registerEvents(new Listener() {
            @EventHandler
            public void onIdentityEvent(IdentitySystemEvent event) {
                events.add(event);
            }
        }, plugin);
    }

    @AfterEach
    void stop() {
        server.stop();
    }

    @Test
    void maskingHidesTheSubjectFromEveryViewerThenShowsItTwoTicksLater() {
        identities.maskPlayer(alice);
        assertTrue(identities.isMasked(alice.getUniqueId()));
        // Masking hides the subject from each online viewer at once, the subject included.
        for (StandInPlayer viewer : List.of(alice, bob, carol)) {
            assertEquals(Set.of(alice.getUniqueId()), viewer.hidden);
        }
        // After one tick Bob still has Alice hidden; on the second she is shown again, and Bob's
        // last two messages are the hide and the show.
        server.tick(1);
        assertEquals(Set.of(alice.getUniqueId()), bob.hidden);
        server.tick(1);
        assertTrue(bob.hidden.isEmpty());
        assertEquals(List.of("hide: Alice", "show: Alice"), bob.sent.subList(bob.sent.size() - 2, bob.sent.size()));

        identities.unmaskPlayer(alice);
        assertFalse(identities.isMasked(alice.getUniqueId()));
        assertEquals("Alice", identities.getDisplayName(bob.getUniqueId(), alice.getUniqueId()));
    }

    @Test
    void aRevealShowsTheRealNameToItsViewerAloneAndFiresEvents() {
        identities.maskPlayer(alice);
        assertEquals("Ghost", identities.getDisplayName(bob.getUniqueId(), alice.getUniqueId()));

        // Reveals to Bob alone: Carol still gets Ghost, reveal_count becomes 1, revealed_by holds
        // Bob's id, and one REVEAL event carries both ids and the duration.
        identities.revealToViewer(alice, bob, 60_000);
        assertEquals("Alice", identities.getDisplayName(bob.getUniqueId(), alice.getUniqueId()));
        assertEquals("Ghost", identities.getDisplayName(carol.getUniqueId(), alice.getUniqueId()));
        assertEquals(1, identities.getRevealInfo(alice.getUniqueId()).get("reveal_count"));
        assertEquals(bob.getUniqueId(), identities.getRevealInfo(alice.getUniqueId()).get("revealed_by"));
        assertEquals(List.of(new IdentitySystemEvent(alice.getUniqueId(), bob.getUniqueId(), IdentitySystemEvent.Type.REVEAL, 60_000)), events);

        // Masking from Bob ends his reveal and records an UNREVEL event as the second event.
        identities.maskFromViewer(alice, bob);
        assertFalse(identities.canSeeRealName(bob.getUniqueId(), alice.getUniqueId()));
        assertEquals(IdentitySystemEvent.Type.UNREVEL, events.get(1).getType());

        // A reveal to all gives the real name to Bob and Carol alike.
        identities.revealToAll(alice, 60_000);
        assertTrue(identities.canSeeRealName(bob.getUniqueId(), alice.getUniqueId()));
        assertTrue(identities.canSeeRealName(carol.getUniqueId(), alice.getUniqueId()));
    }

    @Test
    void aRevealIsRefusedForAnUnmaskedOrImmuneSubject() {
        // Alice is not masked yet, so the reveal is refused and leaves no reveal info.
        identities.revealToViewer(alice, bob, 60_000);
        assertTrue(identities.getRevealInfo(alice.getUniqueId()).isEmpty());

        identities.maskPlayer(alice);
        // With immunity the reveal is refused, and the reveal info reports immune as true.
        identities.grantImmunity(alice.getUniqueId());
        identities.revealToViewer(alice, bob, 60_000);
        assertFalse(identities.canSeeRealName(bob.getUniqueId(), alice.getUniqueId()));
        assertEquals(true, identities.getRevealInfo(alice.getUniqueId()).get("immune"));

        // After revoking, the same reveal succeeds; the event list shows that masking and both
        // refused reveals fired no event.
        identities.revokeImmunity(alice.getUniqueId());
        identities.revealToViewer(alice, bob, 60_000);
        assertTrue(identities.canSeeRealName(bob.getUniqueId(), alice.getUniqueId()));
        assertEquals(List.of(IdentitySystemEvent.Type.IMMUNITY_GRANTED, IdentitySystemEvent.Type.IMMUNITY_REVOKED,
            IdentitySystemEvent.Type.REVEAL), events.stream().map(IdentitySystemEvent::getType).toList());
    }

    @Test
    void aRevealRunsOutOnReadAndIsRemovedByTheTaskWhichRefreshesTheViewer() throws InterruptedException {
        identities.maskPlayer(alice);
        // A duration of 1 has run out after the 5 ms sleep, and canSeeRealName answers false with
        // no tick run, so expiry is checked when read.
        identities.revealToViewer(alice, bob, 1);
        Thread.sleep(5);
        assertFalse(identities.canSeeRealName(bob.getUniqueId(), alice.getUniqueId()));

        identities.revealToViewer(alice, carol, 1);
        Thread.sleep(5);
        // Twenty ticks let the cleanup task run: it removes the expired reveal and refreshes
        // Carol's view of Alice with a hide, then a show two ticks later, as on masking.
        server.tick(20);
        assertTrue(identities.getIdentity(alice.getUniqueId()).getRevealedTo().isEmpty());
        assertEquals(Set.of(alice.getUniqueId()), carol.hidden);
        server.tick(2);
        assertTrue(carol.hidden.isEmpty());
    }

    @Test
    void theDeprecatedWrappersDelegateToThePluginsIdentitySystem() {
        // Both wrappers are built from the plugin, so what they change shows through identities.
        IdentityManager identityManager = new IdentityManager(plugin);
        RevealManager revealManager = new RevealManager(plugin);
        identityManager.maskPlayer(alice);
        assertTrue(identities.isMasked(alice.getUniqueId()));

        // The wrapper takes the viewer, Bob, before the subject, Alice, the reverse order of
        // revealToViewer.
        revealManager.revealPlayer(bob, alice, 10);
        assertTrue(revealManager.isTargetRevealedTo(bob, alice));
        assertTrue(revealManager.isPlayerRevealed(bob));
        revealManager.maskPlayer(bob, alice);
        assertFalse(revealManager.isPlayerRevealed(bob));

        revealManager.grantImmunity(alice.getUniqueId());
        assertTrue(revealManager.hasImmunity(alice.getUniqueId()));
        revealManager.revokeImmunity(alice.getUniqueId());
        identityManager.unmaskPlayer(alice);
        assertFalse(identityManager.isMasked(alice));
    }
}
