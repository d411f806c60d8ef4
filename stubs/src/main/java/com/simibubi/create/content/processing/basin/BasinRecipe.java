// Stand-in for Create's BasinRecipe: a processing recipe run in a basin (mixing and compacting).
package com.simibubi.create.content.processing.basin;

import com.simibubi.create.AllRecipeTypes;
import com.simibubi.create.content.processing.recipe.ProcessingRecipeParams;
import com.simibubi.create.content.processing.recipe.StandardProcessingRecipe;

import net.minecraft.world.item.crafting.RecipeInput;

public class BasinRecipe extends StandardProcessingRecipe<RecipeInput> {
    public BasinRecipe(AllRecipeTypes.Entry<?> typeInfo, ProcessingRecipeParams params) {
        super(typeInfo, params);
    }
}
