// Stand-in for Create's GenericItemEmptying: pours out filled buckets and water bottles.
package com.simibubi.create.content.fluids.transfer;

import net.createmod.catnip.data.Pair;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.fluids.FluidStack;

public class GenericItemEmptying {
    public static boolean canItemBeEmptied(Level level, ItemStack stack) {
        return !emptyItem(level, stack, true).getFirst().isEmpty();
    }

    /** Unless simulating, one item is taken from the stack. */
    public static Pair<FluidStack, ItemStack> emptyItem(Level level, ItemStack stack, boolean simulate) {
        // Only water bottles and fluid buckets empty here; Create also reads item fluid handlers.
        FluidStack fluid = FluidStack.EMPTY;
        ItemStack container = ItemStack.EMPTY;
        if (stack.is(Items.POTION) && GenericItemFilling.WATER.equals(stack.get(DataComponents.POTION_CONTENTS))) {
            fluid = new FluidStack(Fluids.WATER, 250);
            container = new ItemStack(Items.GLASS_BOTTLE);
        } else if (!stack.isEmpty() && !stack.is(Items.BUCKET))
            for (Fluid f : BuiltInRegistries.FLUID)
                if (f != Fluids.EMPTY && f.isSource(f.defaultFluidState()) && stack.is(f.getBucket())) {
                    fluid = new FluidStack(f, 1000);
                    container = new ItemStack(Items.BUCKET);
                    break;
                }
        if (!simulate && !fluid.isEmpty()) stack.shrink(1);
        return Pair.of(fluid, container);
    }
}
