// Stand-in of the Paper API: boss bar flags (GarriBex sets none).
package org.bukkit.boss;

/**
 * Empty, unlike Paper, which defines DARKEN_SKY, PLAY_BOSS_MUSIC and CREATE_FOG.
 */
public enum BarFlag {
}
