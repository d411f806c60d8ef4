// Stand-in for Minecraft's GameTestHelper: a test's view of its area, its assertions and its scheduled work.
package net.minecraft.gametest.framework;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class GameTestHelper {
    private record Task(long at, boolean repeat, Runnable run) {
    }

    private final ServerLevel level;
    private final BlockPos origin;
    private final List<Task> tasks = new ArrayList<>();
    private long tick;
    boolean succeeded;

    GameTestHelper(ServerLevel level, BlockPos origin) {
        this.level = level;
        this.origin = origin;
    }

    public ServerLevel getLevel() {
        return level;
    }

    /**
     * This only adds the origin; the game's helper also applies the test structure's rotation.
     */
    public BlockPos absolutePos(BlockPos relative) {
        return origin.offset(relative.getX(), relative.getY(), relative.getZ());
    }

    public <E extends Entity> E spawn(EntityType<E> type, BlockPos relative) {
        // A spawned mob is not marked persistence-required here, unlike in the game's helper.
        E entity = type.create(level);
        if (entity == null) {
            throw new GameTestAssertException("Cannot spawn " + type);
        }
        BlockPos pos = absolutePos(relative);
        entity.setPos(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5);
        level.addFreshEntity(entity);
        return entity;
    }

    public void setBlock(BlockPos relative, Block block) {
        setBlock(relative, block.defaultBlockState());
    }

    public void setBlock(BlockPos relative, BlockState state) {
        level.setBlock(absolutePos(relative), state, 3);
    }

    @SuppressWarnings("unchecked")
    public <T extends BlockEntity> T getBlockEntity(BlockPos relative) {
        BlockEntity be = level.getBlockEntity(absolutePos(relative));
        if (be == null) {
            throw new GameTestAssertException("Missing block entity at " + relative.toShortString());
        }
        return (T) be;
    }

    public void assertTrue(boolean condition, String message) {
        if (!condition) {
            throw new GameTestAssertException(message);
        }
    }

    public void succeed() {
        succeeded = true;
    }

    public void runAfterDelay(long delay, Runnable task) {
        tasks.add(new Task(tick + delay, false, task));
    }

    public void onEachTick(Runnable task) {
        tasks.add(new Task(tick, true, task));
    }

    public long getTick() {
        return tick;
    }

    /** Plumbing: one tick of the test, then the work that is due, in the order it was scheduled. */
    void tick() {
        tick++;
        for (Task task : List.copyOf(tasks)) {
            if (succeeded) {
                return;
            }
            if (task.at() <= tick) {
                if (!task.repeat()) {
                    tasks.remove(task);
                }
                task.run().run();
            }
        }
    }
}
