/*
 * Describes one recipe a workshop station can run: its id, its station type, the ingredient that
 * identifies unprocessed input, example stacks for display, and an optional Mix. A Mix describes
 * multi-item, fluid or heated recipes. The five-argument constructor builds the simple single-item
 * form with mix set to null, which OrderNet.entry treats as the plain case.
 */
package com.bravoto.mechanicalworkshop.order;

import com.simibubi.create.content.processing.recipe.HeatCondition;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.crafting.SizedFluidIngredient;

public record OrderRecipe(ResourceLocation id, StationType type, Ingredient ingredient,
                          ItemStack exampleInput, ItemStack output, @Nullable Mix mix) {
    public OrderRecipe(ResourceLocation id, StationType type, Ingredient ingredient,
                       ItemStack exampleInput, ItemStack output) {
        this(id, type, ingredient, exampleInput, output, null);
    }

    /**
     * count is how many items of the ingredient the recipe needs; example is a display stack
     * matching it.
     */
    public record Part(Ingredient ingredient, int count, ItemStack example) {}

    public record Mix(List<Part> items, @Nullable SizedFluidIngredient fluidIn,
                      FluidStack fluidOut, List<ItemStack> itemsOut, HeatCondition heat) {
        public boolean hasFluidIn() {
            return fluidIn != null;
        }

        public boolean hasFluidOut() {
            return !fluidOut.isEmpty();
        }

        /**
         * Gives 0 when there is no fluid input, so callers need no null check.
         */
        public int fluidInAmount() {
            return fluidIn == null ? 0 : fluidIn.amount();
        }
    }
}
