// Stand-in plumbing for Create's combined inventories (NeoForge's CombinedInvWrapper), with per-part insert/extract.
package com.simibubi.create.foundation.item;

import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.IItemHandlerModifiable;

public class JoinedInventory implements IItemHandlerModifiable {
    private final IItemHandlerModifiable[] parts;
    private final boolean[] insert, extract;

    public JoinedInventory(IItemHandlerModifiable[] parts, boolean[] insert, boolean[] extract) {
        this.parts = parts;
        this.insert = insert;
        this.extract = extract;
    }

    /** {part, slot in that part} */
    private int[] find(int slot) {
        // A slot below zero or past the end still goes to the first or last part; NeoForge's
        // CombinedInvWrapper sends such slots to an empty handler.
        int p = 0;
        while (p < parts.length - 1 && slot >= parts[p].getSlots()) slot -= parts[p++].getSlots();
        return new int[] {p, slot};
    }

    @Override
    public int getSlots() {
        int n = 0;
        for (IItemHandlerModifiable p : parts) n += p.getSlots();
        return n;
    }

    @Override
    public ItemStack getStackInSlot(int slot) {
        int[] at = find(slot);
        return parts[at[0]].getStackInSlot(at[1]);
    }

    @Override
    public void setStackInSlot(int slot, ItemStack stack) {
        int[] at = find(slot);
        parts[at[0]].setStackInSlot(at[1], stack);
    }

    @Override
    public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
        int[] at = find(slot);
        return insert[at[0]] ? parts[at[0]].insertItem(at[1], stack, simulate) : stack;
    }

    @Override
    public ItemStack extractItem(int slot, int amount, boolean simulate) {
        int[] at = find(slot);
        return extract[at[0]] ? parts[at[0]].extractItem(at[1], amount, simulate) : ItemStack.EMPTY;
    }

    @Override
    public int getSlotLimit(int slot) {
        int[] at = find(slot);
        return parts[at[0]].getSlotLimit(at[1]);
    }

    @Override
    public boolean isItemValid(int slot, ItemStack stack) {
        int[] at = find(slot);
        return insert[at[0]] && parts[at[0]].isItemValid(at[1], stack);
    }
}
