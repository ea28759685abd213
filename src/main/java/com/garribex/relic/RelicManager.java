/*
 * Builds a new item of a relic's material and names it with the relic's display name as plain
 * text.
 */
package com.garribex.relic;

import net.kyori.adventure.text.Component;

import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Creates the items that stand for relics.
 */
public class RelicManager {

    public ItemStack createRelicItem(Relic relic) {
        ItemStack item = new ItemStack(relic.getMaterial());
        ItemMeta meta = item.getItemMeta();
        meta.displayName(Component.text(relic.getDisplayName()));
        item.setItemMeta(meta);
        return item;
    }
}
