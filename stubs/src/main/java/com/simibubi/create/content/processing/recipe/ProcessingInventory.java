// Stand-in for Create's ProcessingInventory: slot 0 takes the input (one item), the other slots hold outputs.
package com.simibubi.create.content.processing.recipe;

import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.ItemStackHandler;

public class ProcessingInventory extends ItemStackHandler {
    public ProcessingInventory() {
        super(16);
    }

    public boolean isEmpty() {
        for (int i = 0; i < getSlots(); i++)
            if (!getStackInSlot(i).isEmpty()) return false;
        return true;
    }

    @Override
    public int getSlotLimit(int slot) {
        // Each slot holds one item here; Create holds whole stacks.
        return 1;
    }

    @Override
    public boolean isItemValid(int slot, ItemStack stack) {
        return slot == 0 && isEmpty();
    }
}
