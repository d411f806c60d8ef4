/*
 * Defines the porter post, a block whose PorterPostBlockEntity does the porter's work. Ticking
 * happens only on the server: the ticker forwards each tick to the block entity's serverTick. When
 * the post is replaced by a different block or broken, onRemove first has the block entity drop
 * what it carries and only then lets the superclass remove the block entity.
 */
package com.bravoto.mechanicalworkshop.logistics;

import com.bravoto.mechanicalworkshop.registry.ModBlockEntities;
import com.mojang.serialization.MapCodec;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The porter post: the Porter's job site, whose block entity drives the porter.
 */
public class PorterPostBlock extends BaseEntityBlock {
    /**
     * Built with simpleCodec from the properties-only constructor, and returned by codec().
     */
    public static final MapCodec<PorterPostBlock> CODEC = simpleCodec(PorterPostBlock::new);

    public PorterPostBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        // BaseEntityBlock renders as invisible by default, so without MODEL the post's block model
        // would not show.
        return RenderShape.MODEL;
    }

    @Override
    @Nullable
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new PorterPostBlockEntity(pos, state);
    }

    @Override
    @Nullable
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state,
        BlockEntityType<T> type) {
        // No ticker on the client. createTickerHelper yields null unless the type is PORTER_POST,
        // so only this block's entity gets serverTick.
        return level.isClientSide
            ? null
            : createTickerHelper(type, ModBlockEntities.PORTER_POST.get(),
                (l, p, s, be) -> be.serverTick());
    }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moving) {
        // A state change that keeps the same block skips the drop. The drop has to come before
        // super, because super removes the block entity.
        if (!state.is(newState.getBlock()) && level.getBlockEntity(pos) instanceof PorterPostBlockEntity be) {
            be.dropCarried();
        }
        super.onRemove(state, level, pos, newState, moving);
    }
}
