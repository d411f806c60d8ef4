// Stand-in for Create's SplashingRecipe: a create:splashing (fan washing) recipe.
package com.simibubi.create.content.kinetics.fan.processing;

import com.simibubi.create.AllRecipeTypes;
import com.simibubi.create.content.processing.recipe.StandardProcessingRecipe;
import com.simibubi.create.content.processing.recipe.ProcessingRecipeParams;

import net.minecraft.world.item.crafting.SingleRecipeInput;

/**
 * Only a constructor here. Create's splashing recipe also tests a single input item against its
 * ingredient and allows one input.
 */
public class SplashingRecipe extends StandardProcessingRecipe<SingleRecipeInput> {
    public SplashingRecipe(ProcessingRecipeParams params) {
        super(AllRecipeTypes.SPLASHING, params);
    }
}
