package com.bravoto.mechanicalworkshop.order;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.ItemHandlerHelper;

/** What a carrier is carrying, as a list of merged item stacks. */
public final class Load {

    private final List<ItemStack> stacks = new ArrayList<>();

    public boolean isEmpty() {
        return stacks.isEmpty();
    }

    /**
     * This is the live list, not a copy. Callers such as DeployerType.feed remove entries and
     * change counts directly, bypassing add's merging.
     */
    public List<ItemStack> stacks() {
        return stacks;
    }

    public int total() {
        return stacks.stream().mapToInt(ItemStack::getCount).sum();
    }

    public ItemStack first() {
        return stacks.isEmpty() ? ItemStack.EMPTY : stacks.get(0);
    }

    public void clear() {
        stacks.clear();
    }

    /** Merges a copy of the stack into matching stacks up to their size limit; the rest becomes a new stack. */
    public void add(ItemStack stack) {
        if (stack.isEmpty()) {
            return;
        }
        // The caller's stack is copied, so the caller's stack is never changed.
        stack = stack.copy();
        for (ItemStack s : stacks) {
            if (ItemStack.isSameItemSameComponents(s, stack)) {
                // Example: an existing stack of 60 with a limit of 64 takes 4 of an added 10. The
                // other 6 go to the next match or become a new stack.
                int move = Math.min(stack.getCount(), s.getMaxStackSize() - s.getCount());
                if (move > 0) {
                    s.grow(move);
                    stack.shrink(move);
                }
                if (stack.isEmpty()) {
                    return;
                }
            }
        }
        stacks.add(stack);
    }

    public void addAll(Load other) {
        for (ItemStack s : other.stacks) {
            add(s);
        }
    }

    /**
     * The contents are copied, then the other load is emptied, so other always ends empty.
     */
    public void moveFrom(Load other) {
        addAll(other);
        other.clear();
    }

    /** Insert as much as fits into the handler, stack by stack merging into the target slots; what
     *  does not fit stays in this load. True if and only if it is now empty. */
    public boolean insertInto(IItemHandler handler) {
        List<ItemStack> rest = new ArrayList<>();
        for (ItemStack s : stacks) {
            // This is not simulated: whatever insertItemStacked accepts leaves this load.
            ItemStack left = ItemHandlerHelper.insertItemStacked(handler, s, false);
            if (!left.isEmpty()) {
                rest.add(left);
            }
        }
        stacks.clear();
        stacks.addAll(rest);
        return stacks.isEmpty();
    }

    public ListTag save(HolderLookup.Provider registries) {
        ListTag list = new ListTag();
        for (ItemStack s : stacks) {
            list.add(s.save(registries));
        }
        return list;
    }

    /** Reads a list of stacks, or a single stack saved as a CompoundTag. */
    public void load(HolderLookup.Provider registries, Tag tag) {
        stacks.clear();
        if (tag instanceof ListTag list) {
            for (int i = 0; i < list.size(); i++) {
                // Entries that fail to parse are dropped. Parsed stacks go through add, so equal
                // stacks may merge on load.
                ItemStack.parse(registries, list.getCompound(i)).ifPresent(this::add);
            }
        } else if (tag instanceof CompoundTag compound) {
            ItemStack.parse(registries, compound).ifPresent(this::add);
        }
    }
}
