// Stand-in for Minecraft's ClientLevel: the client's view of a level, mirroring the blocks, block entities and time of a source level.
package net.minecraft.client.multiplayer;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class ClientLevel extends Level {
    private final Level source;

    /** Plumbing: a client level that shows what the source (server) level holds. */
    public ClientLevel(Level source) {
        super(true);
        this.source = source;
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        return source.getBlockState(pos);
    }

    @Override
    @Nullable
    public BlockEntity getBlockEntity(BlockPos pos) {
        return source.getBlockEntity(pos);
    }

    @Override
    public long getGameTime() {
        return source.getGameTime();
    }
}
