// Stand-in of the Paper API: boss bar styles.
package org.bukkit.boss;

public enum BarStyle {
    /**
     * Only SEGMENTED_10; Paper also has SOLID, SEGMENTED_6, SEGMENTED_12 and SEGMENTED_20.
     */
    SEGMENTED_10
}
