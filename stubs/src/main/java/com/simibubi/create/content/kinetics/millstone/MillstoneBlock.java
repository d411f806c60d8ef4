// Stand-in for Create's MillstoneBlock.
package com.simibubi.create.content.kinetics.millstone;

import com.simibubi.create.foundation.block.IBE;

import net.minecraft.world.level.block.Block;

/**
 * Extends plain Block, whereas Create's millstone is a kinetic block.
 */
public class MillstoneBlock extends Block implements IBE<MillstoneBlockEntity> {
    public MillstoneBlock(Properties properties) {
        super(properties);
    }
}
