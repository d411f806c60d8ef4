// Stand-in for Create's SawBlockEntity: an upward saw's input/output inventory and its output filter.
package com.simibubi.create.content.kinetics.saw;

import com.simibubi.create.AllBlockEntityTypes;
import com.simibubi.create.content.kinetics.base.KineticBlockEntity;
import com.simibubi.create.content.processing.recipe.ProcessingInventory;
import com.simibubi.create.foundation.blockEntity.behaviour.filtering.FilteringBehaviour;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public class SawBlockEntity extends KineticBlockEntity {
    public final ProcessingInventory inventory = new ProcessingInventory();

    public SawBlockEntity(BlockPos pos, BlockState state) {
        super(AllBlockEntityTypes.SAW, pos, state);
        attach(new FilteringBehaviour(this));
    }

    /** Where finished items leave an upward saw: along x (the saw's axis is not along its first coordinate). */
    public Vec3 getItemMovementVec() {
        return new Vec3(getSpeed() < 0 ? -1 : 1, 0, 0);
    }
}
