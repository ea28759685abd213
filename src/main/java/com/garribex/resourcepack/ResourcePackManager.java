package com.garribex.resourcepack;

import com.garribex.GarriBexPlugin;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Handles resource pack distribution to players.
 * Automatically sends the embedded resource pack when players join the server.
 * The resource pack is extracted from the plugin JAR if it is not yet in the data folder,
 * and served over HTTP on resource-pack.port so that clients can download it.
 */
public class ResourcePackManager implements Listener {

    private final GarriBexPlugin plugin;
    private final Path resourcePackFolder;
    private HttpServer packServer;

    /**
     * Order matters: the folder must exist before extraction copies into it, and the server starts
     * after extraction. The listener is registered last, so no join is handled before packServer
     * is set.
     */
    public ResourcePackManager(GarriBexPlugin plugin) {
        this.plugin = plugin;
        this.resourcePackFolder = Paths.get(plugin.getDataFolder().getAbsolutePath(), "resourcepack");
        
        // Create resource pack folder
        try {
            Files.createDirectories(resourcePackFolder);
        } catch (IOException e) {
            plugin.getLogger().warning("Failed to create resource pack folder: " + e.getMessage());
        }
        
        // Extract resource pack from JAR if present
        extractResourcePack();
        startPackServer();
        
        // Register event listener
        plugin.getServer().getPluginManager().registerEvents(this, plugin);
    }

    /**
     * Extracts the resource pack zip file from the JAR to the plugin's data folder.
     */
    private void extractResourcePack() {
        // This probes the resourcepack directory in the JAR. When it can't be opened, no copy is
        // attempted, and any pack already in the data folder is still served.
        try {
            // Check if resource pack exists in JAR
            InputStream jarResource = plugin.getClass().getResourceAsStream("/resourcepack/");
            if (jarResource == null) {
                plugin.getLogger().info("No embedded resource pack found. Players can use custom packs if installed.");
                return;
            }
            
            plugin.getLogger().info("Embedded resource pack detected. Preparing for distribution...");
            
            // Copy resource pack file to data folder
            copyResourcePackFromJar();
            
        } catch (Exception e) {
            plugin.getLogger().warning("Failed to extract resource pack: " + e.getMessage());
        }
    }

    /**
     * Copies the resource pack zip file from the JAR to the data folder.
     */
    private void copyResourcePackFromJar() {
        // This never overwrites. An existing anonymity.zip in the data folder is kept across
        // restarts and reloadResourcePack, so a pack from a newer JAR only lands once that file is
        // deleted.
        try {
            // Target file in data folder
            File resourcePackZip = new File(resourcePackFolder.toFile(), "anonymity.zip");
            
            // Only copy if it doesn't exist yet
            if (!resourcePackZip.exists()) {
                // Get the resource pack from JAR
                InputStream is = plugin.getClass().getResourceAsStream("/resourcepack/anonymity.zip");
                if (is != null) {
                    Files.copy(is, resourcePackZip.toPath());
                    plugin.getLogger().info("Resource pack extracted to: " + resourcePackZip.getAbsolutePath());
                }
            }
            
        } catch (IOException e) {
            plugin.getLogger().warning("Failed to copy resource pack from JAR: " + e.getMessage());
        }
    }

    /**
     * Serves the resource pack file from the data folder over HTTP.
     */
    private void startPackServer() {
        try {
            // This binds on all interfaces at resource-pack.port (default 8173), and backlog 0
            // leaves the queue size to the system. On failure packServer stays null, so
            // getResourcePackUrl returns null and joins send nothing.
            packServer = HttpServer.create(new InetSocketAddress(plugin.getConfig().getInt("resource-pack.port", 8173)), 0);
            packServer.createContext("/anonymity.zip", exchange -> {
                // The file is read on every request, so a replaced anonymity.zip is served without
                // a restart. This path must match the context and the URL built in
                // getResourcePackUrl.
                byte[] pack = Files.readAllBytes(resourcePackFolder.resolve("anonymity.zip"));
                // A zero-byte file is sent with length 0, which HttpExchange treats as a chunked
                // response with an empty body.
                exchange.sendResponseHeaders(200, pack.length);
                try (OutputStream body = exchange.getResponseBody()) {
                    body.write(pack);
                }
            });
            packServer.start();
        } catch (IOException e) {
            plugin.getLogger().warning("Failed to serve resource pack: " + e.getMessage());
        }
    }

    /**
     * Stops serving the resource pack.
     */
    public void stopPackServer() {
        if (packServer != null) {
            // A delay of 0 stops without waiting for open exchanges to finish.
            packServer.stop(0);
        }
    }

    /**
     * Event handler for player join - sends the resource pack to the player.
     */
    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        // Delay resource pack sending by 1 second
        new BukkitRunnable() {
            @Override
            public void run() {
                try {
                    // This runs 20 ticks after the join, on the main thread. A missing file or
                    // server gives null, and the player gets no prompt.
                    String packUrl = getResourcePackUrl();
                    if (packUrl != null && !packUrl.isEmpty()) {
                        event.getPlayer().setResourcePack(packUrl);
                        plugin.getLogger().info("Sent resource pack to " + event.getPlayer().getName());
                    }
                } catch (Exception e) {
                    plugin.getLogger().warning("Failed to send resource pack to " + 
                        event.getPlayer().getName() + ": " + e.getMessage());
                }
            }
        }.runTaskLater(plugin, 20L);
    }

    /**
     * Generates the URL where the resource pack file in the data folder is served.
     * 
     * @return The resource pack URL or null if not available
     */
    private String getResourcePackUrl() {
        try {
            File resourcePackFile = new File(resourcePackFolder.toFile(), "anonymity.zip");
            if (!resourcePackFile.exists() || packServer == null) {
                return null;
            }
            
            return "http://" + plugin.getConfig().getString("resource-pack.host", "localhost") + ":"
                + packServer.getAddress().getPort() + "/anonymity.zip";
        } catch (Exception e) {
            plugin.getLogger().warning("Failed to generate resource pack URL: " + e.getMessage());
            return null;
        }
    }

    /**
     * Returns the folder where resource pack files are stored.
     */
    public Path getResourcePackFolder() {
        return resourcePackFolder;
    }

    /**
     * Manually triggers resource pack extraction.
     */
    public void reloadResourcePack() {
        // Only extraction is repeated; the HTTP server keeps running on the port it already bound.
        extractResourcePack();
        plugin.getLogger().info("Resource pack reloaded.");
    }
}
