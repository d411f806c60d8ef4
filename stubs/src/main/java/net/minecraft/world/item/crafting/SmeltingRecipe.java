// Stand-in for Minecraft's SmeltingRecipe: a smelting recipe.
package net.minecraft.world.item.crafting;

import net.minecraft.world.item.ItemStack;

public class SmeltingRecipe extends AbstractCookingRecipe {
    public SmeltingRecipe(Ingredient ingredient, ItemStack result) { super(RecipeType.SMELTING, ingredient, result); }
}
