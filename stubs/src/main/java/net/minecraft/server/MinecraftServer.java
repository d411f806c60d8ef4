// Stand-in for Minecraft's MinecraftServer: holds the recipes (from the data JSON on the class path) and the overworld.
package net.minecraft.server;

import java.util.Collection;

import net.minecraft.core.RegistryAccess;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeManager;

public class MinecraftServer {
    private static Collection<RecipeHolder<?>> loadedRecipes;

    private final RecipeManager recipeManager;
    private final ServerLevel overworld;

    /** A fresh server: its own recipe manager over the data recipes, and an empty overworld. */
    public MinecraftServer() {
        Bootstrap.bootStrap();
        if (loadedRecipes == null) {
            loadedRecipes = RecipeManager.load();
        }
        recipeManager = new RecipeManager(loadedRecipes);
        overworld = new ServerLevel(this);
    }

    public RecipeManager getRecipeManager() {
        return recipeManager;
    }

    public ServerLevel overworld() {
        return overworld;
    }

    /**
     * Always empty registries, unlike Minecraft's loaded server registries.
     */
    public RegistryAccess registryAccess() {
        return RegistryAccess.EMPTY;
    }
}
