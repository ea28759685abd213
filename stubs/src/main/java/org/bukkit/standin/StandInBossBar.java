// Stand-in of the Paper server: a boss bar, kept on the players it is shown to.
package org.bukkit.standin;

import org.bukkit.NamespacedKey;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.KeyedBossBar;
import org.bukkit.entity.Player;

public class StandInBossBar implements KeyedBossBar {
    private final NamespacedKey key;
    private String title;
    private BarColor color;
    private double progress = 1.0;

    StandInBossBar(NamespacedKey key, String title, BarColor color) {
        this.key = key;
        this.title = title;
        this.color = color;
    }

    @Override
    public NamespacedKey getKey() {
        return key;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public BarColor getColor() {
        return color;
    }

    @Override
    public void setColor(BarColor color) {
        this.color = color;
    }

    @Override
    public double getProgress() {
        return progress;
    }

    /**
     * Stores any value, unlike Paper, which throws when progress lies outside 0 to 1.
     */
    @Override
    public void setProgress(double progress) {
        this.progress = progress;
    }

    @Override
    public void addPlayer(Player player) {
        ((StandInPlayer) player).bossBars.add(this);
        ((StandInPlayer) player).send("boss bar shown", key.toString());
    }

    @Override
    public void removePlayer(Player player) {
        ((StandInPlayer) player).bossBars.remove(this);
        ((StandInPlayer) player).send("boss bar removed", key.toString());
    }
}
