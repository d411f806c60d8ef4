// Stand-in for Minecraft's RecipeType: a registered recipe category.
package net.minecraft.world.item.crafting;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public interface RecipeType<T extends Recipe<?>> {
    RecipeType<SmeltingRecipe> SMELTING = register("smelting");
    RecipeType<BlastingRecipe> BLASTING = register("blasting");
    RecipeType<SmokingRecipe> SMOKING = register("smoking");
    RecipeType<StonecutterRecipe> STONECUTTING = register("stonecutting");

    static <T extends Recipe<?>> RecipeType<T> register(String id) {
        return simple(ResourceLocation.withDefaultNamespace(id));
    }

    /** Makes the type and registers it in RECIPE_TYPE under the id. */
    static <T extends Recipe<?>> RecipeType<T> simple(ResourceLocation id) {
        // Registers on creation; NeoForge's simple only creates the type and leaves registering to
        // the caller.
        return Registry.register(BuiltInRegistries.RECIPE_TYPE, id, new RecipeType<T>() {
            @Override
            public String toString() { return id.toString(); }
        });
    }
}
