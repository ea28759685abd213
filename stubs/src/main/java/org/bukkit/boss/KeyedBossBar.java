// Stand-in of the Paper API: a boss bar registered under a key.
package org.bukkit.boss;

import org.bukkit.NamespacedKey;

public interface KeyedBossBar extends BossBar {
    NamespacedKey getKey();
}
