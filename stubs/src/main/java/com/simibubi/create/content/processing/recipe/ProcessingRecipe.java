// Stand-in for Create's ProcessingRecipe: item and fluid ingredients, rollable item results, fluid results and heat.
package com.simibubi.create.content.processing.recipe;

import com.simibubi.create.AllRecipeTypes;

import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeInput;
import net.minecraft.world.item.crafting.RecipeType;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.crafting.SizedFluidIngredient;

/**
 * Carries no processing duration and never rolls results. Create's recipe also has a duration and
 * rolls each output against its chance.
 */
public abstract class ProcessingRecipe<I extends RecipeInput, P extends ProcessingRecipeParams> implements Recipe<I> {
    protected final AllRecipeTypes.Entry<?> typeInfo;
    protected final P params;

    public ProcessingRecipe(AllRecipeTypes.Entry<?> typeInfo, P params) {
        this.typeInfo = typeInfo;
        this.params = params;
    }

    @Override
    public NonNullList<Ingredient> getIngredients() {
        return params.ingredients;
    }

    public NonNullList<SizedFluidIngredient> getFluidIngredients() {
        return params.fluidIngredients;
    }

    public List<ProcessingOutput> getRollableResults() {
        return params.results;
    }

    public NonNullList<FluidStack> getFluidResults() {
        return params.fluidResults;
    }

    public HeatCondition getRequiredHeat() {
        return params.requiredHeat;
    }

    @Override
    public RecipeType<?> getType() {
        return typeInfo.getType();
    }
}
