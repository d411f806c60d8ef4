// Stand-in for Create's StandardProcessingRecipe: a processing recipe with the standard parameters.
package com.simibubi.create.content.processing.recipe;

import com.simibubi.create.AllRecipeTypes;

import net.minecraft.world.item.crafting.RecipeInput;

public abstract class StandardProcessingRecipe<I extends RecipeInput> extends ProcessingRecipe<I, ProcessingRecipeParams> {
    public StandardProcessingRecipe(AllRecipeTypes.Entry<?> typeInfo, ProcessingRecipeParams params) {
        super(typeInfo, params);
    }
}
