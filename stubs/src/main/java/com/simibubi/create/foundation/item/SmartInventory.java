// Stand-in for Create's SmartInventory: an item handler that may refuse outside inserts (setStackInSlot still works).
package com.simibubi.create.foundation.item;

import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.ItemStackHandler;

public class SmartInventory extends ItemStackHandler {
    private boolean insertionAllowed = true;

    public SmartInventory(int slots) {
        super(slots);
    }

    public SmartInventory forbidInsertion() {
        insertionAllowed = false;
        return this;
    }

    @Override
    public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
        return insertionAllowed ? super.insertItem(slot, stack, simulate) : stack;
    }
}
