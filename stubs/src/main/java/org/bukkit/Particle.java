// Stand-in of the Paper API: the Minecraft 1.21.1 particles GarriBex spawns.
package org.bukkit;

public enum Particle {
    CLOUD, DUST, ELECTRIC_SPARK, END_ROD, EXPLOSION, FLAME, FLASH, HAPPY_VILLAGER, HEART, PORTAL, REVERSE_PORTAL,
    SMOKE, SONIC_BOOM, SOUL, SOUL_FIRE_FLAME, SQUID_INK, WITCH;

    /** The colour and size a DUST particle needs. */
    public static class DustOptions {
        private final Color color;
        private final float size;

        public DustOptions(Color color, float size) {
            this.color = color;
            this.size = size;
        }
    }
}
