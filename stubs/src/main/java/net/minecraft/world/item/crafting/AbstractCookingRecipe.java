// Stand-in for Minecraft's AbstractCookingRecipe: one ingredient -> one result.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonObject;
import java.util.function.BiFunction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;

/**
 * Keeps no group, category, experience or cooking time and has no matches or assemble, unlike the
 * game's class.
 */
public abstract class AbstractCookingRecipe implements Recipe<SingleRecipeInput> {
    protected final RecipeType<?> type;
    protected final Ingredient ingredient;
    protected final ItemStack result;

    public AbstractCookingRecipe(RecipeType<?> type, Ingredient ingredient, ItemStack result) {
        this.type = type;
        this.ingredient = ingredient;
        this.result = result;
    }

    static <T extends AbstractCookingRecipe> T fromJson(JsonObject json, BiFunction<Ingredient, ItemStack, T> factory) {
        return factory.apply(Ingredient.fromJson(json.get("ingredient")), ItemStack.fromJson(json.getAsJsonObject("result")));
    }

    @Override
    public RecipeType<?> getType() { return type; }

    @Override
    public NonNullList<Ingredient> getIngredients() { return NonNullList.of(Ingredient.EMPTY, ingredient); }

    @Override
    public ItemStack getResultItem(HolderLookup.Provider registries) { return result; }
}
