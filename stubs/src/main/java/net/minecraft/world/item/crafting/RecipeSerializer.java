// Stand-in for Minecraft's RecipeSerializer: recipe from JSON; vanilla ones built in.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonObject;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;

@FunctionalInterface
public interface RecipeSerializer<T extends Recipe<?>> {
    RecipeSerializer<StonecutterRecipe> STONECUTTER = register("stonecutting", StonecutterRecipe::fromJson);
    RecipeSerializer<SmeltingRecipe> SMELTING_RECIPE = register("smelting",
            json -> AbstractCookingRecipe.fromJson(json, SmeltingRecipe::new));
    RecipeSerializer<BlastingRecipe> BLASTING_RECIPE = register("blasting",
            json -> AbstractCookingRecipe.fromJson(json, BlastingRecipe::new));
    RecipeSerializer<SmokingRecipe> SMOKING_RECIPE = register("smoking",
            json -> AbstractCookingRecipe.fromJson(json, SmokingRecipe::new));

    /** Stand-in plumbing: the JSON reader in place of the real MapCodec/StreamCodec pair. */
    T fromJson(JsonObject json);

    static <S extends RecipeSerializer<T>, T extends Recipe<?>> S register(String id, S serializer) {
        return Registry.register(BuiltInRegistries.RECIPE_SERIALIZER, id, serializer);
    }
}
