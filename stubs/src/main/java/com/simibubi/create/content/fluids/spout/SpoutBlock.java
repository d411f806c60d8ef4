// Stand-in for Create's SpoutBlock.
package com.simibubi.create.content.fluids.spout;

import com.simibubi.create.foundation.block.IBE;

import net.minecraft.world.level.block.Block;

/**
 * Unlike Create's spout block, no custom shape or click handling.
 */
public class SpoutBlock extends Block implements IBE<SpoutBlockEntity> {
    public SpoutBlock(Properties properties) {
        super(properties);
    }
}
