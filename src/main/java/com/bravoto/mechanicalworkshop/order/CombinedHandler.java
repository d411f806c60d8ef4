/*
 * Presents a list of item handlers as one handler by mapping each flat slot index to a part and a
 * slot inside it, then forwarding reads, inserts and extracts to that part. Sizes are re-read from
 * the parts on every call, so a part that changes size shifts the numbering of every later part.
 */
package com.bravoto.mechanicalworkshop.order;

import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.IItemHandler;

/**
 * Several inventories as one. Slots are numbered across the parts in order.
 */
final class CombinedHandler implements IItemHandler {
    private final List<IItemHandler> parts;

    CombinedHandler(List<IItemHandler> parts) {
        this.parts = List.copyOf(parts);
    }

    /**
     * Subtracts each part's size until the slot fits; with sizes 3 and 5, slot 4 gives part 1.
     * Returns -1 past the last slot.
     */
    private int partOf(int slot) {
        int i = 0;
        for (IItemHandler h : parts) {
            if (slot < h.getSlots()) {
                return i;
            }
            slot -= h.getSlots();
            i++;
        }
        return -1;
    }

    /**
     * Repeats the subtraction for parts before it, so slot 4 in part 1 becomes local slot 1.
     */
    private int localSlot(int slot, int part) {
        for (int i = 0; i < part; i++) {
            slot -= parts.get(i).getSlots();
        }
        return slot;
    }

    @Override
    public int getSlots() {
        int n = 0;
        for (IItemHandler h : parts) {
            n += h.getSlots();
        }
        return n;
    }

    @Override
    public ItemStack getStackInSlot(int slot) {
        int p = partOf(slot);
        return p < 0 ? ItemStack.EMPTY : parts.get(p).getStackInSlot(localSlot(slot, p));
    }

    @Override
    public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
        int p = partOf(slot);
        // An out-of-range slot accepts nothing and hands the whole stack back.
        return p < 0 ? stack : parts.get(p).insertItem(localSlot(slot, p), stack, simulate);
    }

    @Override
    public ItemStack extractItem(int slot, int amount, boolean simulate) {
        int p = partOf(slot);
        return p < 0 ? ItemStack.EMPTY : parts.get(p).extractItem(localSlot(slot, p), amount, simulate);
    }

    @Override
    public int getSlotLimit(int slot) {
        int p = partOf(slot);
        return p < 0 ? 0 : parts.get(p).getSlotLimit(localSlot(slot, p));
    }

    @Override
    public boolean isItemValid(int slot, ItemStack stack) {
        int p = partOf(slot);
        return p >= 0 && parts.get(p).isItemValid(localSlot(slot, p), stack);
    }
}
