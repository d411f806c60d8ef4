// Stand-in for Create's BasinBlock: FACING is DOWN unless the basin outputs sideways.
package com.simibubi.create.content.processing.basin;

import com.simibubi.create.foundation.block.IBE;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.DirectionProperty;

/**
 * With no shape override this basin is a full cube, while Create's basin has a hollow shape.
 */
public class BasinBlock extends Block implements IBE<BasinBlockEntity> {
    public static final DirectionProperty FACING = DirectionProperty.create("facing",
        Direction.DOWN, Direction.NORTH, Direction.SOUTH, Direction.WEST, Direction.EAST);

    public BasinBlock(Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.DOWN));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }
}
