// Stand-in for Create's EncasedFanBlock.
package com.simibubi.create.content.kinetics.fan;

import com.simibubi.create.content.kinetics.base.DirectionalKineticBlock;
import com.simibubi.create.foundation.block.IBE;

/**
 * Declares only a constructor, while Create's fan block also names its block entity class and
 * type.
 */
public class EncasedFanBlock extends DirectionalKineticBlock implements IBE<EncasedFanBlockEntity> {
    public EncasedFanBlock(Properties properties) {
        super(properties);
    }
}
