// Stand-in for Create's EncasedFanBlockEntity: a fan whose air current is rebuilt when its speed changes.
package com.simibubi.create.content.kinetics.fan;

import com.simibubi.create.AllBlockEntityTypes;
import com.simibubi.create.content.kinetics.base.KineticBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class EncasedFanBlockEntity extends KineticBlockEntity {
    public final AirCurrent airCurrent = new AirCurrent(this);

    public EncasedFanBlockEntity(BlockPos pos, BlockState state) {
        super(AllBlockEntityTypes.ENCASED_FAN, pos, state);
    }

    @Override
    public void setSpeed(float speed) {
        super.setSpeed(speed);
        // The current is rebuilt only when the speed changes here; Create also rebuilds it when
        // blocks in its path change.
        airCurrent.rebuild();
    }

    public AirCurrent getAirCurrent() {
        return airCurrent;
    }
}
