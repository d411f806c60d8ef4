/*
 * A block backed by a workshop block entity, with each nested subclass bound to one station-type
 * singleton and given its own codec built from its constructor. On the server each tick goes to
 * the entity's serverTick, and clients get no ticker. When the block is replaced by a different
 * block, the entity first drops what it carries. A right-click on the server sends the workshop's
 * order info packet to that player.
 */
package com.bravoto.mechanicalworkshop.order;

import com.bravoto.mechanicalworkshop.registry.ModBlockEntities;
import com.mojang.serialization.MapCodec;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * The workshop blocks; each subclass binds one station type.
 */
public abstract class WorkshopBlock extends BaseEntityBlock {

    /**
     * Fixed at construction; which type a block uses depends only on the subclass.
     */
    private final StationType stationType;

    protected WorkshopBlock(BlockBehaviour.Properties properties, StationType stationType) {
        super(properties);
        this.stationType = stationType;
    }

    public StationType stationType() {
        return stationType;
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        // Without this override, BaseEntityBlock would render the block invisible instead of
        // drawing its model.
        return RenderShape.MODEL;
    }

    @Override
    @Nullable
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // Every subclass creates the same block entity class, whatever its station type.
        return new WorkshopBlockEntity(pos, state);
    }

    @Override
    @Nullable
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state,
        BlockEntityType<T> type) {
        // createTickerHelper returns null unless the given type is the WORKSHOP type, so only
        // workshop entities tick, and only on the server.
        return level.isClientSide
            ? null
            : createTickerHelper(type, ModBlockEntities.WORKSHOP.get(),
                (l, p, s, be) -> be.serverTick());
    }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moving) {
        // Only a real block change counts, not a state change of the same block; dropCarried runs
        // before super.onRemove, which removes the block entity.
        if (!state.is(newState.getBlock()) && level.getBlockEntity(pos) instanceof WorkshopBlockEntity be) {
            be.dropCarried();
        }
        super.onRemove(state, level, pos, newState, moving);
    }

    /** Right-click sends the workshop's order info to the player. */
    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player,
        BlockHitResult hit) {
        // Acts only on the server and only for a server player standing at a workshop entity.
        if (!level.isClientSide && player instanceof ServerPlayer sp
            && level.getBlockEntity(pos) instanceof WorkshopBlockEntity be) {
            PacketDistributor.sendToPlayer(sp, OrderNet.info(sp, be, true));
        }
        // Returns success on both sides, so the client shows the interaction and the server
        // consumes it.
        return InteractionResult.sidedSuccess(level.isClientSide);
    }

    /** The press workshop. */
    public static class Press extends WorkshopBlock {
        /**
         * simpleCodec builds the block from its properties through this constructor; codec()
         * returns it for block serialization.
         */
        public static final MapCodec<Press> CODEC = simpleCodec(Press::new);

        public Press(BlockBehaviour.Properties properties) {
            // Binds the press singleton, which SpoutType also calls for its depot handling.
            super(properties, PressType.INSTANCE);
        }

        @Override
        protected MapCodec<? extends BaseEntityBlock> codec() {
            return CODEC;
        }
    }

    /** The saw workshop. */
    public static class Saw extends WorkshopBlock {
        public static final MapCodec<Saw> CODEC = simpleCodec(Saw::new);

        public Saw(BlockBehaviour.Properties properties) {
            super(properties, SawType.INSTANCE);
        }

        @Override
        protected MapCodec<? extends BaseEntityBlock> codec() {
            return CODEC;
        }
    }

    /** The mixer workshop. */
    public static class Mixer extends WorkshopBlock {
        public static final MapCodec<Mixer> CODEC = simpleCodec(Mixer::new);

        public Mixer(BlockBehaviour.Properties properties) {
            super(properties, MixerType.INSTANCE);
        }

        @Override
        protected MapCodec<? extends BaseEntityBlock> codec() {
            return CODEC;
        }
    }

    /** The compactor workshop. */
    public static class Compactor extends WorkshopBlock {
        public static final MapCodec<Compactor> CODEC = simpleCodec(Compactor::new);

        public Compactor(BlockBehaviour.Properties properties) {
            super(properties, CompactorType.INSTANCE);
        }

        @Override
        protected MapCodec<? extends BaseEntityBlock> codec() {
            return CODEC;
        }
    }

    /** The mill workshop. */
    public static class Mill extends WorkshopBlock {
        public static final MapCodec<Mill> CODEC = simpleCodec(Mill::new);

        public Mill(BlockBehaviour.Properties properties) {
            super(properties, MillType.INSTANCE);
        }

        @Override
        protected MapCodec<? extends BaseEntityBlock> codec() {
            return CODEC;
        }
    }

    /** The processor workshop. */
    public static class Processor extends WorkshopBlock {
        public static final MapCodec<Processor> CODEC = simpleCodec(Processor::new);

        public Processor(BlockBehaviour.Properties properties) {
            super(properties, ProcessorType.INSTANCE);
        }

        @Override
        protected MapCodec<? extends BaseEntityBlock> codec() {
            return CODEC;
        }
    }

    /** The spout workshop. */
    public static class Spout extends WorkshopBlock {
        public static final MapCodec<Spout> CODEC = simpleCodec(Spout::new);

        public Spout(BlockBehaviour.Properties properties) {
            // Binds the spout singleton, whose station is a depot with a spout two blocks above
            // it.
            super(properties, SpoutType.INSTANCE);
        }

        @Override
        protected MapCodec<? extends BaseEntityBlock> codec() {
            return CODEC;
        }
    }

    /** The deployer workshop. */
    public static class Deployer extends WorkshopBlock {
        public static final MapCodec<Deployer> CODEC = simpleCodec(Deployer::new);

        public Deployer(BlockBehaviour.Properties properties) {
            super(properties, DeployerType.INSTANCE);
        }

        @Override
        protected MapCodec<? extends BaseEntityBlock> codec() {
            return CODEC;
        }
    }

    /** The assembly workshop. */
    public static class Assembly extends WorkshopBlock {
        public static final MapCodec<Assembly> CODEC = simpleCodec(Assembly::new);

        public Assembly(BlockBehaviour.Properties properties) {
            // Binds the assembly singleton; like every subclass, it is otherwise the same as the
            // base block.
            super(properties, AssemblyType.INSTANCE);
        }

        @Override
        protected MapCodec<? extends BaseEntityBlock> codec() {
            return CODEC;
        }
    }
}
