// Stand-in for Create's CuttingRecipe: a create:cutting recipe.
package com.simibubi.create.content.kinetics.saw;

import com.simibubi.create.AllRecipeTypes;
import com.simibubi.create.content.processing.recipe.StandardProcessingRecipe;
import com.simibubi.create.content.processing.recipe.ProcessingRecipeParams;

import net.minecraft.world.item.crafting.SingleRecipeInput;

/**
 * Only a constructor here. Create's cutting recipe also tests a single input item and caps inputs
 * at one.
 */
public class CuttingRecipe extends StandardProcessingRecipe<SingleRecipeInput> {
    public CuttingRecipe(ProcessingRecipeParams params) {
        super(AllRecipeTypes.CUTTING, params);
    }
}
