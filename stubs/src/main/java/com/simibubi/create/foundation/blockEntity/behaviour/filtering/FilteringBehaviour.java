// Stand-in for Create's FilteringBehaviour: the item filter slot of a machine (empty = no filter).
package com.simibubi.create.foundation.blockEntity.behaviour.filtering;

import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BehaviourType;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import net.minecraft.world.item.ItemStack;

public class FilteringBehaviour extends BlockEntityBehaviour {
    public static final BehaviourType<FilteringBehaviour> TYPE = new BehaviourType<>("Filtering");
    private ItemStack filter = ItemStack.EMPTY;

    public FilteringBehaviour(SmartBlockEntity be) {
        super(be);
    }

    public ItemStack getFilter() {
        return filter;
    }

    public boolean setFilter(ItemStack stack) {
        filter = stack.isEmpty() ? ItemStack.EMPTY : stack.copyWithCount(1);
        blockEntity.setChanged();
        return true;
    }

    @Override
    public BehaviourType<?> getType() {
        return TYPE;
    }
}
