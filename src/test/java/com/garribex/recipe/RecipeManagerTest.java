/*
 * Verifies the shaped recipes registered on enable for seven of the eight relics, each with its
 * key, shape, ingredients and result item, and that registering a second time logs one warning per
 * recipe and carries on.
 */
package com.garribex.recipe;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.garribex.StandInTest;
import com.garribex.relic.Relic;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

import net.kyori.adventure.text.Component;

import org.bukkit.NamespacedKey;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;
import org.junit.jupiter.api.Test;

class RecipeManagerTest extends StandInTest {

    @Test
    void registersTheSevenRelicRecipesWithTheirShapesAndIngredients() {
        // Shapes are given as rows joined by slashes, and ingredients as a key-sorted map of
        // symbol to material.
        assertRecipe("hunters_compass", Relic.HUNTERS_COMPASS, "GNG/NCN/GHG",
            "{C=COMPASS, G=GOLD_BLOCK, H=HEART_OF_THE_SEA, N=NETHERITE_SCRAP}");
        assertRecipe("sight_glass", Relic.SIGHT_GLASS, "DAD/GSG/DED",
            "{A=AMETHYST_CLUSTER, D=DIAMOND_BLOCK, E=ECHO_SHARD, G=GLOWSTONE_DUST, S=SPYGLASS}");
        assertRecipe("bell_of_truth", Relic.BELL_OF_TRUTH, "ENE/EBE/E*E",
            "{*=NETHER_STAR, B=BELL, E=ECHO_SHARD, N=NETHERITE_INGOT}");
        assertRecipe("totem_of_scrambling", Relic.TOTEM_OF_SCRAMBLING, "ENE/NTN/ENE",
            "{E=ENDER_EYE, N=NETHERITE_INGOT, T=TOTEM_OF_UNDYING}");
        assertRecipe("shard_of_anonymity", Relic.SHARD_OF_ANONYMITY, "NCN/CSC/NCN",
            "{C=CRYING_OBSIDIAN, N=NETHERITE_BLOCK, S=NETHER_STAR}");
        assertRecipe("soul_binder_dagger", Relic.SOUL_BINDER_DAGGER, "DND/WSW/DND",
            "{D=DRAGON_BREATH, N=NETHER_STAR, S=NETHERITE_SWORD, W=WITHER_SKELETON_SKULL}");
        assertRecipe("wardens_howl", Relic.WARDENS_HOWL, "DED/EHE/DED",
            "{D=DIAMOND_BLOCK, E=ECHO_SHARD, H=HEAVY_CORE}");
    }

    private void assertRecipe(String name, Relic relic, String shape, String ingredients) {
        // The key's namespace is the plugin name in lower case, so GarriBex gives garribex:name.
        ShapedRecipe recipe = (ShapedRecipe) server.getRecipe(new NamespacedKey(plugin, name));
        assertEquals("garribex:" + name, recipe.getKey().toString());
        assertEquals(shape, String.join("/", recipe.getShape()));
        // A TreeMap sorts the ingredients by symbol so the string does not depend on the map's own
        // order; '*' sorts before the letters.
        assertEquals(ingredients, new TreeMap<>(recipe.getIngredientMap()).toString());
        ItemStack result = recipe.getResult();
        assertEquals(relic.getMaterial(), result.getType());
        // The result must be the relic's material, named with its display name as a plain text
        // component.
        assertEquals(Component.text(relic.getDisplayName()), result.getItemMeta().displayName());
    }

    @Test
    void registeringAgainWarnsForEachRecipeAndGoesOn() {
        List<String> warnings = new ArrayList<>();
        Handler handler = new Handler() {
            @Override
            public void publish(LogRecord record) {
                warnings.add(record.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        };
        // The handler collects the logger's messages only during the second registration; the
        // finally removes it even if registration throws.
        plugin.getLogger().addHandler(handler);
        try {
            new RecipeManager(plugin).registerRecipes();
        } finally {
            plugin.getLogger().removeHandler(handler);
        }
        // Every recipe already exists from enable, so each of the seven logs a warning;
        // wardens_howl's comes last and quotes the server's duplicate message.
        assertEquals(7, warnings.size());
        assertEquals("Recipe wardens_howl already registered or invalid: Duplicate recipe ignored with ID garribex:wardens_howl",
            warnings.get(6));
    }
}
