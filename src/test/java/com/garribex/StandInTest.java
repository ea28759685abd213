package com.garribex;

import java.io.File;

import org.bukkit.standin.StandInServer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * Starts the stand-in server with GarriBex enabled, its plugins folder a new temporary one for each test,
 * and stops it after the test.
 */
public abstract class StandInTest {

    /**
     * A new folder for each test, so config.yml and the pack are written afresh every time.
     */
    @TempDir
    protected File plugins;

    protected StandInServer server;
    protected GarriBexPlugin plugin;

    @BeforeEach
    void startServer() throws Exception {
        server = StandInServer.start(plugins);
        plugin = (GarriBexPlugin) server.getPlugin();
    }

    @AfterEach
    void stopServer() {
        server.stop();
    }
}
