// Stand-in for Create's MechanicalPressBlockEntity.
package com.simibubi.create.content.kinetics.press;

import com.simibubi.create.AllBlockEntityTypes;
import com.simibubi.create.content.kinetics.base.KineticBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class MechanicalPressBlockEntity extends KineticBlockEntity {
    /**
     * Nothing here ever drives this behaviour, so the head never presses items as Create's does.
     */
    private final PressingBehaviour pressingBehaviour = attach(new PressingBehaviour(this));

    public MechanicalPressBlockEntity(BlockPos pos, BlockState state) {
        super(AllBlockEntityTypes.MECHANICAL_PRESS, pos, state);
    }

    public PressingBehaviour getPressingBehaviour() {
        return pressingBehaviour;
    }
}
