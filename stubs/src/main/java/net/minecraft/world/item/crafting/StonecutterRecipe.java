// Stand-in for Minecraft's StonecutterRecipe.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonObject;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;

/**
 * Keeps no group and has no matches or assemble, unlike the game's class, which extends
 * SingleItemRecipe.
 */
public class StonecutterRecipe implements Recipe<SingleRecipeInput> {
    protected final Ingredient ingredient;
    protected final ItemStack result;

    public StonecutterRecipe(Ingredient ingredient, ItemStack result) {
        this.ingredient = ingredient;
        this.result = result;
    }

    static StonecutterRecipe fromJson(JsonObject json) {
        return new StonecutterRecipe(Ingredient.fromJson(json.get("ingredient")), ItemStack.fromJson(json.getAsJsonObject("result")));
    }

    @Override
    public RecipeType<?> getType() { return RecipeType.STONECUTTING; }

    @Override
    public NonNullList<Ingredient> getIngredients() { return NonNullList.of(Ingredient.EMPTY, ingredient); }

    @Override
    public ItemStack getResultItem(HolderLookup.Provider registries) { return result; }
}
