// Stand-in for Minecraft's BlastingRecipe: a blasting recipe.
package net.minecraft.world.item.crafting;

import net.minecraft.world.item.ItemStack;

public class BlastingRecipe extends AbstractCookingRecipe {
    public BlastingRecipe(Ingredient ingredient, ItemStack result) { super(RecipeType.BLASTING, ingredient, result); }
}
