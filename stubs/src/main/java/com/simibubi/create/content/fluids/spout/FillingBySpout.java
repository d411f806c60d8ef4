// Stand-in for Create's FillingBySpout: what a spout fills, by the create:filling recipes first, then generically.
package com.simibubi.create.content.fluids.spout;

import com.simibubi.create.AllRecipeTypes;
import com.simibubi.create.content.fluids.transfer.FillingRecipe;
import com.simibubi.create.content.fluids.transfer.GenericItemFilling;

import javax.annotation.Nullable;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.fluids.FluidStack;

public class FillingBySpout {
    public static boolean canItemBeFilled(Level level, ItemStack stack) {
        return recipeFor(level, stack, null) != null || GenericItemFilling.canItemBeFilled(level, stack);
    }

    public static int getRequiredAmountForItem(Level level, ItemStack stack, FluidStack availableFluid) {
        FillingRecipe recipe = recipeFor(level, stack, availableFluid);
        return recipe != null ? recipe.getRequiredFluid().amount() : GenericItemFilling.getRequiredAmountForItem(level, stack, availableFluid);
    }

    public static ItemStack fillItem(Level level, int requiredAmount, ItemStack stack, FluidStack availableFluid) {
        FillingRecipe recipe = recipeFor(level, stack, availableFluid.copyWithAmount(requiredAmount));
        if (recipe == null) return GenericItemFilling.fillItem(level, requiredAmount, stack, availableFluid);
        stack.shrink(1);
        availableFluid.shrink(requiredAmount);
        // Gives the first result at full count with no chance roll, where Create rolls the
        // recipe's results.
        return recipe.getRollableResults().get(0).getStack().copy();
    }

    /** A filling recipe for the item and (unless null) enough of the fluid. */
    @Nullable
    private static FillingRecipe recipeFor(Level level, ItemStack stack, @Nullable FluidStack fluid) {
        for (RecipeHolder<FillingRecipe> holder : level.getRecipeManager().getAllRecipesFor(AllRecipeTypes.FILLING.getType())) {
            FillingRecipe recipe = holder.value();
            var needed = recipe.getRequiredFluid();
            if (needed != null && !recipe.getIngredients().isEmpty() && recipe.getIngredients().get(0).test(stack)
                && !recipe.getRollableResults().isEmpty()
                && (fluid == null || needed.ingredient().test(fluid) && fluid.getAmount() >= needed.amount()))
                return recipe;
        }
        return null;
    }
}
