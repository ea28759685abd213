package com.garribex.relic;

import lombok.AllArgsConstructor;
import lombok.Getter;

import org.bukkit.Material;

/**
 * The relics a player can craft and use, each shown as a vanilla item with its display name.
 */
@Getter
@AllArgsConstructor
public enum Relic {
    HUNTERS_COMPASS("Hunter's Compass", Material.COMPASS),
    SIGHT_GLASS("Sight Glass", Material.SPYGLASS),
    BELL_OF_TRUTH("Bell of Truth", Material.BELL),
    TOTEM_OF_SCRAMBLING("Totem of Scrambling", Material.TOTEM_OF_UNDYING),
    SHARD_OF_ANONYMITY("Shard of Anonymity", Material.AMETHYST_SHARD),
    SOUL_BINDER_DAGGER("Soul-Binder Dagger", Material.NETHERITE_SWORD),
    WARDENS_HOWL("Warden's Howl", Material.ECHO_SHARD),
    WARDENS_HEART("Warden's Heart", Material.HEART_OF_THE_SEA);

    private final String displayName;
    private final Material material;
}
