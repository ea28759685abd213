// Stand-in of the Paper API: boss bar colours.
package org.bukkit.boss;

public enum BarColor {
    /**
     * Only four of Paper's colours; PINK, BLUE and GREEN are absent.
     */
    PURPLE, RED, WHITE, YELLOW
}
