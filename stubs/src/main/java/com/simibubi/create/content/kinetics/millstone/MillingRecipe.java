// Stand-in for Create's MillingRecipe: a create:milling recipe.
package com.simibubi.create.content.kinetics.millstone;

import com.simibubi.create.AllRecipeTypes;
import com.simibubi.create.content.processing.recipe.StandardProcessingRecipe;
import com.simibubi.create.content.processing.recipe.ProcessingRecipeParams;

import net.minecraft.world.item.crafting.SingleRecipeInput;

/**
 * Only a constructor here. Create's milling recipe also tests a single input item and limits
 * inputs to one.
 */
public class MillingRecipe extends StandardProcessingRecipe<SingleRecipeInput> {
    public MillingRecipe(ProcessingRecipeParams params) {
        super(AllRecipeTypes.MILLING, params);
    }
}
