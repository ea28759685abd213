// Stand-in of the Paper API: a plug-in loaded by the server.
package org.bukkit.plugin;

import java.io.File;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;

public interface Plugin {
    String getName();

    File getDataFolder();

    FileConfiguration getConfig();

    Logger getLogger();

    Server getServer();

    void onEnable();

    void onDisable();
}
