/*
 * Checks that a resource pack already in the data folder is not overwritten on enable, and that
 * after the pack file is deleted joiners are offered no pack until reloadResourcePack copies it
 * back.
 */
package com.garribex.resourcepack;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garribex.GarriBexPlugin;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.bukkit.standin.StandInPlayer;
import org.bukkit.standin.StandInServer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ResourcePackManagerTest {

    @TempDir
    File plugins;

    @Test
    void aPackAlreadyInTheDataFolderIsKept() throws Exception {
        File pack = new File(plugins, "GarriBex/resourcepack/anonymity.zip");
        Files.createDirectories(pack.getParentFile().toPath());
        Files.writeString(pack.toPath(), "own pack");
        // Starting and stopping the server runs enable and disable, which must leave the existing
        // file as written.
        StandInServer.start(plugins).stop();
        assertEquals("own pack", Files.readString(pack.toPath()));
    }

    @Test
    void withoutThePackNothingIsSentUntilReloadCopiesItAgain() throws Exception {
        StandInServer server = StandInServer.start(plugins);
        ResourcePackManager manager = ((GarriBexPlugin) server.getPlugin()).getResourcePackManager();
        File pack = manager.getResourcePackFolder().resolve("anonymity.zip").toFile();
        Files.delete(pack.toPath());

        StandInPlayer alice = server.join("Alice");
        server.tick(20);
        assertTrue(alice.sent.isEmpty());

        // Reloading copies the pack again, so Bob, joining afterwards, is offered the URL after
        // twenty ticks.
        manager.reloadResourcePack();
        StandInPlayer bob = server.join("Bob");
        server.tick(20);
        assertEquals(List.of("resource pack: http://localhost:8173/anonymity.zip"), bob.sent);
        server.stop();
    }
}
