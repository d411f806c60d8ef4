// Stand-in for Create's IBE: a block with the block entity type registered for it, ticked if a SmartBlockEntity.
package com.simibubi.create.foundation.block;

import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public interface IBE<T extends BlockEntity> extends EntityBlock {
    /**
     * Uses the first registered type that is valid for the state, else null; Create's IBE creates
     * its getBlockEntityType() instead.
     */
    @Override
    default BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        for (BlockEntityType<?> type : BuiltInRegistries.BLOCK_ENTITY_TYPE)
            if (type.isValid(state)) return type.create(pos, state);
        return null;
    }

    @Override
    default <S extends BlockEntity> BlockEntityTicker<S> getTicker(Level level, BlockState state, BlockEntityType<S> type) {
        return (l, pos, s, be) -> {
            if (be instanceof SmartBlockEntity smart) smart.tick();
        };
    }
}
