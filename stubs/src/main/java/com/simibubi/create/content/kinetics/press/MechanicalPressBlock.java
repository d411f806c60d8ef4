// Stand-in for Create's MechanicalPressBlock.
package com.simibubi.create.content.kinetics.press;

import com.simibubi.create.foundation.block.IBE;

import net.minecraft.world.level.block.Block;

/**
 * Extends plain Block, whereas Create's press is a horizontal kinetic block.
 */
public class MechanicalPressBlock extends Block implements IBE<MechanicalPressBlockEntity> {
    public MechanicalPressBlock(Properties properties) {
        super(properties);
    }
}
