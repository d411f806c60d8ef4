// Stand-in for Create's SpoutBlockEntity: a 1000 mB tank registered as SmartFluidTankBehaviour.TYPE.
package com.simibubi.create.content.fluids.spout;

import com.simibubi.create.AllBlockEntityTypes;
import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.fluid.SmartFluidTankBehaviour;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Only a tank: nothing here fills items below, unlike Create's spout.
 */
public class SpoutBlockEntity extends SmartBlockEntity {
    public final SmartFluidTankBehaviour tank = attach(SmartFluidTankBehaviour.single(this, 1000));

    public SpoutBlockEntity(BlockPos pos, BlockState state) {
        super(AllBlockEntityTypes.SPOUT, pos, state);
    }
}
