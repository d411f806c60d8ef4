// Stand-in for Create's SawBlock.
package com.simibubi.create.content.kinetics.saw;

import com.simibubi.create.content.kinetics.base.DirectionalKineticBlock;
import com.simibubi.create.foundation.block.IBE;

/**
 * Directional kinetic block here, whereas Create's saw is a directional axis kinetic block.
 */
public class SawBlock extends DirectionalKineticBlock implements IBE<SawBlockEntity> {
    public SawBlock(Properties properties) {
        super(properties);
    }
}
