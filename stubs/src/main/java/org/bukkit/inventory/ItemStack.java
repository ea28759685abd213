// Stand-in of the Paper API: a stack of one material with its meta.
package org.bukkit.inventory;

import net.kyori.adventure.text.Component;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {
    private final Material type;
    private Component displayName;

    public ItemStack(Material type) {
        this.type = type;
    }

    public Material getType() {
        return type;
    }

    public ItemMeta getItemMeta() {
        // Only the display name is kept; Paper's meta also holds lore, enchantments and more.
        return new ItemMeta() {
            private Component name = displayName;

            @Override
            public Component displayName() {
                return name;
            }

            @Override
            public void displayName(Component displayName) {
                name = displayName;
            }
        };
    }

    public boolean setItemMeta(ItemMeta meta) {
        displayName = meta.displayName();
        return true;
    }
}
