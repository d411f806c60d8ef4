// Stand-in for Create's DeployerBlock.
package com.simibubi.create.content.kinetics.deployer;

import com.simibubi.create.content.kinetics.base.DirectionalKineticBlock;
import com.simibubi.create.foundation.block.IBE;

public class DeployerBlock extends DirectionalKineticBlock implements IBE<DeployerBlockEntity> {
    public DeployerBlock(Properties properties) {
        super(properties);
    }
}
