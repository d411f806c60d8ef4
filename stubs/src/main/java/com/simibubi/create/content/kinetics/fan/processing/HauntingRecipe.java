// Stand-in for Create's HauntingRecipe: a create:haunting (fan haunting) recipe.
package com.simibubi.create.content.kinetics.fan.processing;

import com.simibubi.create.AllRecipeTypes;
import com.simibubi.create.content.processing.recipe.StandardProcessingRecipe;
import com.simibubi.create.content.processing.recipe.ProcessingRecipeParams;

import net.minecraft.world.item.crafting.SingleRecipeInput;

/**
 * Only a constructor here. Create's haunting recipe also matches its one ingredient against a
 * single input item and caps inputs at one.
 */
public class HauntingRecipe extends StandardProcessingRecipe<SingleRecipeInput> {
    public HauntingRecipe(ProcessingRecipeParams params) {
        super(AllRecipeTypes.HAUNTING, params);
    }
}
