// Stand-in for Create's DepotBlock.
package com.simibubi.create.content.logistics.depot;

import com.simibubi.create.foundation.block.IBE;

import net.minecraft.world.level.block.Block;

/**
 * With no shape override it is a full cube, while Create's depot is lower than a full block.
 */
public class DepotBlock extends Block implements IBE<DepotBlockEntity> {
    public DepotBlock(Properties properties) {
        super(properties);
    }
}
