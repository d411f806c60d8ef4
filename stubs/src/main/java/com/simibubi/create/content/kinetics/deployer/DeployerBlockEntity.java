// Stand-in for Create's DeployerBlockEntity: its hand (the item handler) and a fake player made on the first tick.
package com.simibubi.create.content.kinetics.deployer;

import com.simibubi.create.AllBlockEntityTypes;
import com.simibubi.create.content.kinetics.base.KineticBlockEntity;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.items.ItemStackHandler;

public class DeployerBlockEntity extends KineticBlockEntity {
    /** The held item; the last (here: only) slot of the deployer's item handler. */
    public final ItemStackHandler hand = new ItemStackHandler(1);
    @Nullable
    private ServerPlayer player;

    public DeployerBlockEntity(BlockPos pos, BlockState state) {
        super(AllBlockEntityTypes.DEPLOYER, pos, state);
    }

    @Override
    public void tick() {
        if (player == null && level instanceof ServerLevel server) player = new ServerPlayer(server);
    }

    @Nullable
    public ServerPlayer getPlayer() {
        return player;
    }
}
