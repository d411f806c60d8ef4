// Stand-in for Create's PressingRecipe: a create:pressing recipe.
package com.simibubi.create.content.kinetics.press;

import com.simibubi.create.AllRecipeTypes;
import com.simibubi.create.content.processing.recipe.StandardProcessingRecipe;
import com.simibubi.create.content.processing.recipe.ProcessingRecipeParams;

import net.minecraft.world.item.crafting.SingleRecipeInput;

/**
 * Only a constructor here. Create's pressing recipe also tests a single input item and caps inputs
 * at one.
 */
public class PressingRecipe extends StandardProcessingRecipe<SingleRecipeInput> {
    public PressingRecipe(ProcessingRecipeParams params) {
        super(AllRecipeTypes.PRESSING, params);
    }
}
