// Stand-in for Create's FillingRecipe: a create:filling recipe (an item filled with a fluid by a spout).
package com.simibubi.create.content.fluids.transfer;

import com.simibubi.create.AllRecipeTypes;
import com.simibubi.create.content.processing.recipe.ProcessingRecipeParams;
import com.simibubi.create.content.processing.recipe.StandardProcessingRecipe;

import javax.annotation.Nullable;

import net.minecraft.world.item.crafting.SingleRecipeInput;
import net.neoforged.neoforge.fluids.crafting.SizedFluidIngredient;

public class FillingRecipe extends StandardProcessingRecipe<SingleRecipeInput> {
    public FillingRecipe(ProcessingRecipeParams params) {
        super(AllRecipeTypes.FILLING, params);
    }

    @Nullable
    public SizedFluidIngredient getRequiredFluid() {
        // Gives null without a fluid; Create's throws.
        return getFluidIngredients().isEmpty() ? null : getFluidIngredients().get(0);
    }
}
