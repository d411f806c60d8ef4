// Stand-in for Create's DirectionalKineticBlock: a machine facing any direction (FACING).
package com.simibubi.create.content.kinetics.base;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

public class DirectionalKineticBlock extends Block {
    public DirectionalKineticBlock(Properties properties) {
        super(properties);
    }

    /**
     * No placement logic, so FACING keeps the default state's value.
     */
    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(BlockStateProperties.FACING);
    }
}
