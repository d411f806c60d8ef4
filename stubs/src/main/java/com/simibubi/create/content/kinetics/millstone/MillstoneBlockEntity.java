// Stand-in for Create's MillstoneBlockEntity: its capability inserts into the input and extracts from the outputs.
package com.simibubi.create.content.kinetics.millstone;

import com.simibubi.create.AllBlockEntityTypes;
import com.simibubi.create.content.kinetics.base.KineticBlockEntity;
import com.simibubi.create.foundation.item.JoinedInventory;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.items.IItemHandlerModifiable;
import net.neoforged.neoforge.items.ItemStackHandler;

/**
 * Only holds the inventories and never mills. Create's millstone turns its input into outputs over
 * time while it spins.
 */
public class MillstoneBlockEntity extends KineticBlockEntity {
    public final ItemStackHandler inputInv = new ItemStackHandler(1);
    public final ItemStackHandler outputInv = new ItemStackHandler(9);
    public final IItemHandlerModifiable capability = new JoinedInventory(
        new IItemHandlerModifiable[] {inputInv, outputInv}, new boolean[] {true, false}, new boolean[] {false, true});

    public MillstoneBlockEntity(BlockPos pos, BlockState state) {
        super(AllBlockEntityTypes.MILLSTONE, pos, state);
    }
}
