// Stand-in for Create's MechanicalMixerBlock.
package com.simibubi.create.content.kinetics.mixer;

import com.simibubi.create.foundation.block.IBE;

import net.minecraft.world.level.block.Block;

/**
 * Extends plain Block, whereas Create's mixer is a kinetic block.
 */
public class MechanicalMixerBlock extends Block implements IBE<MechanicalMixerBlockEntity> {
    public MechanicalMixerBlock(Properties properties) {
        super(properties);
    }
}
