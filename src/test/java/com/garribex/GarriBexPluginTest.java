/*
 * Runs the plugin on the test server set up by StandInTest and checks what enabling sets up: the
 * data folder with config.yml, the resource pack offered to a joining player and served over HTTP,
 * chat shown under a fixed name, and quit clearing a player's identity state.
 */
package com.garribex;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.net.URI;
import java.nio.file.Files;
import java.util.List;

import org.bukkit.standin.StandInPlayer;
import org.junit.jupiter.api.Test;

class GarriBexPluginTest extends StandInTest {

    @Test
    void enableLoadsThePluginFromPluginYmlAndJoinsEveryPart() throws Exception {
        assertEquals(new File(plugins, "GarriBex"), plugin.getDataFolder());
        assertTrue(new File(plugin.getDataFolder(), "config.yml").isFile());

        StandInPlayer alice = server.join("Alice");
        // No pack offer arrives in the first 19 ticks after joining; it comes on the 20th.
        server.tick(19);
        assertTrue(alice.sent.isEmpty());
        server.tick(1);
        assertEquals(List.of("resource pack: http://localhost:8173/anonymity.zip"), alice.sent);
        File pack = new File(plugin.getDataFolder(), "resourcepack/anonymity.zip");
        // Fetches the pack from the local HTTP server on port 8173 and compares it byte for byte
        // with the file in the data folder.
        try (InputStream served = URI.create("http://localhost:8173/anonymity.zip").toURL().openStream()) {
            assertArrayEquals(Files.readAllBytes(pack.toPath()), served.readAllBytes());
        }
    }

    @Test
    void chatIsRewrittenAsThePlayerName() {
        StandInPlayer alice = server.join("Alice");
        StandInPlayer bob = server.join("Bob");
        server.chat(alice, "hello");
        // Sender and other player alike see the name Player, not Alice.
        assertTrue(alice.sent.contains("chat: Player > hello"));
        assertTrue(bob.sent.contains("chat: Player > hello"));
    }

    @Test
    void quitDropsTheIdentityAndTheMask() {
        StandInPlayer alice = server.join("Alice");
        plugin.getIdentitySystem().maskPlayer(alice);
        server.quit(alice);
        assertFalse(plugin.getIdentitySystem().isMasked(alice.getUniqueId()));
        assertNull(plugin.getIdentitySystem().getIdentity(alice.getUniqueId()));
    }
}
