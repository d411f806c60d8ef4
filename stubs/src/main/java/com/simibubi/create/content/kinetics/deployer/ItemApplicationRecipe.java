// Stand-in for Create's ItemApplicationRecipe: ingredient 0 is the processed item, ingredient 1 the held item.
package com.simibubi.create.content.kinetics.deployer;

import com.simibubi.create.AllRecipeTypes;
import com.simibubi.create.content.processing.recipe.ProcessingRecipeParams;
import com.simibubi.create.content.processing.recipe.StandardProcessingRecipe;

import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeInput;

public class ItemApplicationRecipe extends StandardProcessingRecipe<RecipeInput> {
    public ItemApplicationRecipe(AllRecipeTypes.Entry<?> typeInfo, ProcessingRecipeParams params) {
        super(typeInfo, params);
    }

    public Ingredient getProcessedItem() {
        return getIngredients().get(0);
    }

    public Ingredient getRequiredHeldItem() {
        // Gives EMPTY with one ingredient; Create's throws.
        return getIngredients().size() < 2 ? Ingredient.EMPTY : getIngredients().get(1);
    }

    public boolean shouldKeepHeldItem() {
        return params.keepHeldItem;
    }
}
