// Stand-in of the Paper server: an online player at the world's spawn; what the server sends them is kept and printed.
package org.bukkit.standin;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.kyori.adventure.audience.Audience;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.boss.BossBar;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public class StandInPlayer implements Player, Audience {
    public final List<String> sent = new ArrayList<>();
    public final Set<UUID> hidden = new HashSet<>();
    public final List<BossBar> bossBars = new ArrayList<>();
    private final StandInServer server;
    private final String name;
    private final UUID id;

    StandInPlayer(StandInServer server, String name) {
        this.server = server;
        this.name = name;
        // This is the name-based UUID an offline-mode server derives; in online mode Paper uses
        // the account's own UUID.
        this.id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    void send(String kind, String what) {
        sent.add(kind + ": " + what);
        System.out.println(name + " <- " + kind + ": " + what);
    }

    @Override
    public UUID getUniqueId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public World getWorld() {
        return server.world;
    }

    @Override
    public Location getLocation() {
        // Always (0, 64, 0) in the one world; Paper returns the player's current position, which
        // changes as they move.
        return new Location(server.world, 0, 64, 0);
    }

    @Override
    public Location getEyeLocation() {
        return getLocation().add(0, 1.62, 0);
    }

    @Override
    public boolean isOnline() {
        return server.getPlayer(id) == this;
    }

    @Override
    public void hidePlayer(Plugin plugin, Player player) {
        hidden.add(player.getUniqueId());
        send("hide", player.getName());
    }

    @Override
    public void showPlayer(Plugin plugin, Player player) {
        hidden.remove(player.getUniqueId());
        send("show", player.getName());
    }

    @Override
    public void setResourcePack(String url) {
        send("resource pack", url);
    }

    @Override
    public void sendActionBar(String message) {
        send("action bar", message);
    }

    @Override
    public void playSound(Location location, Sound sound, float volume, float pitch) {
        send("sound", sound + " " + volume + " " + pitch);
    }
}
