// Stand-in for Create's MechanicalMixerBlockEntity: running is true only while a powered mixer mixes (never here).
package com.simibubi.create.content.kinetics.mixer;

import com.simibubi.create.AllBlockEntityTypes;
import com.simibubi.create.content.kinetics.base.KineticBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class MechanicalMixerBlockEntity extends KineticBlockEntity {
    public boolean running;

    public MechanicalMixerBlockEntity(BlockPos pos, BlockState state) {
        super(AllBlockEntityTypes.MECHANICAL_MIXER, pos, state);
    }
}
