// Stand-in for Create's DepotBlockEntity: one held stack (slot 0 of its item handler) and 8 output slots.
package com.simibubi.create.content.logistics.depot;

import com.simibubi.create.AllBlockEntityTypes;
import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.items.ItemStackHandler;

public class DepotBlockEntity extends SmartBlockEntity {
    /** A stack goes into slot 0 whole, and only onto an empty depot; the output slots take no inserts. */
    public final ItemStackHandler itemHandler = new ItemStackHandler(9) {
        @Override
        public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
            return slot == 0 && getStackInSlot(0).isEmpty() ? super.insertItem(slot, stack, simulate) : stack;
        }
    };

    public DepotBlockEntity(BlockPos pos, BlockState state) {
        super(AllBlockEntityTypes.DEPOT, pos, state);
    }

    public ItemStack getHeldItem() {
        return itemHandler.getStackInSlot(0);
    }

    public void setHeldItem(ItemStack stack) {
        itemHandler.setStackInSlot(0, stack);
    }
}
