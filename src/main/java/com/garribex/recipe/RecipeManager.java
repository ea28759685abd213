/*
 * Builds seven shaped 3x3 crafting recipes whose results are relic items from the plugin's relic
 * manager, and adds them to the server. registerRecipes calls one private method per relic. Each
 * method asks the relic manager for the result item and skips the recipe when that item is null.
 * Otherwise it sets a shape, maps each shape letter to an ingredient under a key in the plugin's
 * namespace, and adds the recipe. Each method catches its own IllegalArgumentException and logs a
 * warning, so that kind of failure in one recipe does not stop the rest.
 */
package com.garribex.recipe;

import com.garribex.GarriBexPlugin;
import com.garribex.relic.Relic;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;

/**
 * Registers custom crafting recipes for relics.
 */
public class RecipeManager {
    /**
     * Shared by every register method for the relic manager, the key namespace, the server and the
     * logger.
     */
    private final GarriBexPlugin plugin;

    public RecipeManager(GarriBexPlugin plugin) {
        this.plugin = plugin;
    }

    /**
     * Must run after the plugin's relic manager is available, since each register method calls
     * getRelicManager() and uses the result without a null check. The recipes are added in this
     * order, but none depends on another.
     */
    public void registerRecipes() {
        // Hunter's Compass: Gold block corners, netherite scrap top/sides, compass center, heart of the sea bottom
        registerHuntersCompass();
        
        // Sight Glass: Diamond block corners, amethyst cluster top, glowstone dust sides, spyglass center, echo shard bottom
        registerSightGlass();
        
        // Bell of Truth: Echo shard sides, netherite ingot top, bell center, nether star bottom
        registerBellOfTruth();
        
        // Totem of Scrambling: Ender eye all 4 corners, netherite ingot edges, totem center
        registerTotemOfScrambling();
        
        // Shard of Anonymity: Netherite block corners, crying obsidian cross, nether star center
        registerShardOfAnonymity();
        
        // Soul Binder Dagger: Dragon breath corners, nether star top/bottom, wither skeleton skull sides, netherite sword center
        registerSoulBinderDagger();
        
        // Warden's Howl: Diamond block corners, echo shard top/bottom/sides, heavy core center
        registerWardensHowl();
    }

    private void registerHuntersCompass() {
        ItemStack compass = plugin.getRelicManager().createRelicItem(Relic.HUNTERS_COMPASS);
        // A null relic item means no recipe is built for this relic, and nothing is logged.
        if (compass == null) return;

        try {
            // The key combines the plugin's namespace with hunters_compass; the same name is
            // repeated in the warning text, so the two should change together.
            ShapedRecipe recipe = new ShapedRecipe(new NamespacedKey(plugin, "hunters_compass"), compass);
            // Every letter in the three rows needs an ingredient below: G fills the four corners,
            // N the top middle and both middle sides, C the centre and H the bottom middle, nine
            // items in all.
            recipe.shape(
                "GNG",
                "NCN",
                "GHG"
            );
            recipe.setIngredient('G', Material.GOLD_BLOCK);
            recipe.setIngredient('N', Material.NETHERITE_SCRAP);
            recipe.setIngredient('C', Material.COMPASS);
            recipe.setIngredient('H', Material.HEART_OF_THE_SEA);
            plugin.getServer().addRecipe(recipe);
        } catch (IllegalArgumentException e) {
            plugin.getLogger().warning("Recipe hunters_compass already registered or invalid: " + e.getMessage());
        }
    }

    private void registerSightGlass() {
        ItemStack sightGlass = plugin.getRelicManager().createRelicItem(Relic.SIGHT_GLASS);
        if (sightGlass == null) return;

        try {
            ShapedRecipe recipe = new ShapedRecipe(new NamespacedKey(plugin, "sight_glass"), sightGlass);
            recipe.shape(
                "DAD",
                "GSG",
                "DED"
            );
            recipe.setIngredient('D', Material.DIAMOND_BLOCK);
            recipe.setIngredient('A', Material.AMETHYST_CLUSTER);
            recipe.setIngredient('G', Material.GLOWSTONE_DUST);
            recipe.setIngredient('S', Material.SPYGLASS);
            recipe.setIngredient('E', Material.ECHO_SHARD);
            plugin.getServer().addRecipe(recipe);
        } catch (IllegalArgumentException e) {
            plugin.getLogger().warning("Recipe sight_glass already registered or invalid: " + e.getMessage());
        }
    }

    private void registerBellOfTruth() {
        ItemStack bell = plugin.getRelicManager().createRelicItem(Relic.BELL_OF_TRUTH);
        if (bell == null) return;

        try {
            ShapedRecipe recipe = new ShapedRecipe(new NamespacedKey(plugin, "bell_of_truth"), bell);
            // The bottom middle '*' is an ordinary shape character mapped to a nether star; echo
            // shards fill both side columns, so the recipe takes six shards, one ingot, one bell
            // and one star.
            recipe.shape(
                "ENE",
                "EBE",
                "E*E"
            );
            recipe.setIngredient('E', Material.ECHO_SHARD);
            recipe.setIngredient('N', Material.NETHERITE_INGOT);
            recipe.setIngredient('B', Material.BELL);
            recipe.setIngredient('*', Material.NETHER_STAR);
            plugin.getServer().addRecipe(recipe);
        } catch (IllegalArgumentException e) {
            plugin.getLogger().warning("Recipe bell_of_truth already registered or invalid: " + e.getMessage());
        }
    }

    private void registerTotemOfScrambling() {
        ItemStack totem = plugin.getRelicManager().createRelicItem(Relic.TOTEM_OF_SCRAMBLING);
        if (totem == null) return;

        try {
            ShapedRecipe recipe = new ShapedRecipe(new NamespacedKey(plugin, "totem_of_scrambling"), totem);
            // Ender eyes sit at the four corners and netherite ingots on the four edges, around
            // one totem, for nine items.
            recipe.shape(
                "ENE",
                "NTN",
                "ENE"
            );
            recipe.setIngredient('E', Material.ENDER_EYE);
            recipe.setIngredient('N', Material.NETHERITE_INGOT);
            recipe.setIngredient('T', Material.TOTEM_OF_UNDYING);
            plugin.getServer().addRecipe(recipe);
        } catch (IllegalArgumentException e) {
            plugin.getLogger().warning("Recipe totem_of_scrambling already registered or invalid: " + e.getMessage());
        }
    }

    private void registerShardOfAnonymity() {
        ItemStack shard = plugin.getRelicManager().createRelicItem(Relic.SHARD_OF_ANONYMITY);
        if (shard == null) return;

        try {
            ShapedRecipe recipe = new ShapedRecipe(new NamespacedKey(plugin, "shard_of_anonymity"), shard);
            recipe.shape(
                "NCN",
                "CSC",
                "NCN"
            );
            recipe.setIngredient('N', Material.NETHERITE_BLOCK);
            recipe.setIngredient('C', Material.CRYING_OBSIDIAN);
            recipe.setIngredient('S', Material.NETHER_STAR);
            plugin.getServer().addRecipe(recipe);
        } catch (IllegalArgumentException e) {
            plugin.getLogger().warning("Recipe shard_of_anonymity already registered or invalid: " + e.getMessage());
        }
    }

    private void registerSoulBinderDagger() {
        ItemStack dagger = plugin.getRelicManager().createRelicItem(Relic.SOUL_BINDER_DAGGER);
        if (dagger == null) return;

        try {
            ShapedRecipe recipe = new ShapedRecipe(new NamespacedKey(plugin, "soul_binder_dagger"), dagger);
            // D at the four corners, N at top and bottom middle, W at left and right middle and S
            // in the centre give four dragon breath, two nether stars, two skulls and one sword.
            recipe.shape(
                "DND",
                "WSW",
                "DND"
            );
            recipe.setIngredient('D', Material.DRAGON_BREATH);
            recipe.setIngredient('N', Material.NETHER_STAR);
            recipe.setIngredient('W', Material.WITHER_SKELETON_SKULL);
            recipe.setIngredient('S', Material.NETHERITE_SWORD);
            plugin.getServer().addRecipe(recipe);
        } catch (IllegalArgumentException e) {
            plugin.getLogger().warning("Recipe soul_binder_dagger already registered or invalid: " + e.getMessage());
        }
    }

    private void registerWardensHowl() {
        ItemStack howl = plugin.getRelicManager().createRelicItem(Relic.WARDENS_HOWL);
        if (howl == null) return;

        try {
            ShapedRecipe recipe = new ShapedRecipe(new NamespacedKey(plugin, "wardens_howl"), howl);
            // Eight slots surround one heavy core: four diamond blocks at the corners and four
            // echo shards on the edges.
            recipe.shape(
                "DED",
                "EHE",
                "DED"
            );
            recipe.setIngredient('D', Material.DIAMOND_BLOCK);
            recipe.setIngredient('E', Material.ECHO_SHARD);
            recipe.setIngredient('H', Material.HEAVY_CORE);
            plugin.getServer().addRecipe(recipe);
        } catch (IllegalArgumentException e) {
            plugin.getLogger().warning("Recipe wardens_howl already registered or invalid: " + e.getMessage());
        }
    }
}
