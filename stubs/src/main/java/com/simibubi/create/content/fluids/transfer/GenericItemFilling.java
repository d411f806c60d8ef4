// Stand-in for Create's GenericItemFilling: buckets take 1000 mB of a fluid with a bucket, bottles 250 mB of water.
package com.simibubi.create.content.fluids.transfer;

import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.fluids.FluidStack;

public class GenericItemFilling {
    static final PotionContents WATER = new PotionContents(ResourceLocation.withDefaultNamespace("water"));

    public static boolean canItemBeFilled(Level level, ItemStack stack) {
        // Only bottles and empty buckets here; Create also fills items with a fluid handler.
        return stack.is(Items.GLASS_BOTTLE) || stack.is(Items.BUCKET);
    }

    /** -1 when the item cannot hold this fluid. */
    public static int getRequiredAmountForItem(Level level, ItemStack stack, FluidStack availableFluid) {
        if (stack.is(Items.GLASS_BOTTLE) && availableFluid.is(Fluids.WATER)) return 250;
        if (stack.is(Items.BUCKET) && !availableFluid.isEmpty() && availableFluid.getFluid().getBucket() != Items.AIR) return 1000;
        return -1;
    }

    /** Takes one item from the stack and the amount from the fluid; EMPTY when the item cannot be filled. */
    public static ItemStack fillItem(Level level, int requiredAmount, ItemStack stack, FluidStack availableFluid) {
        int needed = getRequiredAmountForItem(level, stack, availableFluid);
        if (needed < 0 || needed != requiredAmount || availableFluid.getAmount() < needed) return ItemStack.EMPTY;
        ItemStack filled = new ItemStack(stack.is(Items.GLASS_BOTTLE) ? Items.POTION : availableFluid.getFluid().getBucket());
        if (stack.is(Items.GLASS_BOTTLE)) filled.set(DataComponents.POTION_CONTENTS, WATER);
        stack.shrink(1);
        availableFluid.shrink(needed);
        return filled;
    }
}
