// Stand-in of the Paper API: an online player and what the server sends them.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.plugin.Plugin;

public interface Player extends LivingEntity {
    String getName();

    boolean isOnline();

    void hidePlayer(Plugin plugin, Player player);

    void showPlayer(Plugin plugin, Player player);

    void setResourcePack(String url);

    void sendActionBar(String message);

    void playSound(Location location, Sound sound, float volume, float pitch);
}
