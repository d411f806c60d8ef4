// Stand-in for Minecraft's Recipe; CODEC dispatches recipe JSON on "type".
package net.minecraft.world.item.crafting;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import com.mojang.serialization.JsonOps;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public interface Recipe<T extends RecipeInput> {
    /**
     * Reads only; writing throws, where the game's codec writes through each recipe's serializer.
     */
    Codec<Recipe<?>> CODEC = Codec.ofForm(JsonOps.INSTANCE, Recipe::fromJson, recipe -> {
        throw new UnsupportedOperationException("The stand-in does not write recipes");
    });

    RecipeType<?> getType();

    default NonNullList<Ingredient> getIngredients() { return NonNullList.create(); }
    /**
     * A default of EMPTY here; in the game this method is abstract.
     */
    default ItemStack getResultItem(HolderLookup.Provider registries) { return ItemStack.EMPTY; }

    private static Recipe<?> fromJson(JsonElement json) {
        JsonObject obj = json.getAsJsonObject();
        ResourceLocation type = ResourceLocation.parse(obj.get("type").getAsString());
        RecipeSerializer<?> serializer = BuiltInRegistries.RECIPE_SERIALIZER.get(type);
        if (serializer == null) throw new IllegalArgumentException("Unknown recipe serializer " + type);
        return serializer.fromJson(obj);
    }
}
