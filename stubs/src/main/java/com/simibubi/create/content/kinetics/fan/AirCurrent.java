// Stand-in for Create's AirCurrent: the air a fan pushes, and the processing type set by the catalysts it passes.
package com.simibubi.create.content.kinetics.fan;

import com.simibubi.create.content.kinetics.fan.processing.FanProcessingType;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

public class AirCurrent {
    public final EncasedFanBlockEntity source;
    @Nullable
    public Direction direction;
    public float maxDistance;
    /** Processing type at block distance i + 1 from the fan. */
    private final List<FanProcessingType> types = new ArrayList<>();

    public AirCurrent(EncasedFanBlockEntity source) {
        this.source = source;
    }

    /** Reach 3 to 20 blocks by speed; stops inside the first block with collision (as in a depot's partial shape). */
    public void rebuild() {
        types.clear();
        Level level = source.getLevel();
        float speed = source.getSpeed();
        if (level == null || speed == 0) {
            direction = null;
            maxDistance = 0;
            return;
        }
        Direction facing = source.getBlockState().getValue(BlockStateProperties.FACING);
        direction = speed > 0 ? facing : facing.getOpposite();
        // The reach here is a fixed 3 to 20 blocks; Create reads its push and pull reach from its
        // server config.
        maxDistance = 3 + 17 * Math.min(Math.abs(speed) / 256f, 1);
        FanProcessingType type = null;
        for (int i = 1; i <= maxDistance; i++) {
            BlockPos pos = source.getBlockPos().relative(direction, i);
            if (!level.isLoaded(pos)) {
                maxDistance = i - 1;
                break;
            }
            FanProcessingType here = FanProcessingType.getAt(level, pos);
            if (here != null) type = here;
            types.add(type);
            if (!level.getBlockState(pos).getCollisionShape(level, pos).isEmpty()) {
                maxDistance = i;
                break;
            }
        }
    }

    /** Offset d (from the fan's face) lies in the block d + 1 away. */
    @Nullable
    public FanProcessingType getTypeAt(float offset) {
        if (offset < 0 || offset > maxDistance || types.isEmpty()) return null;
        return types.get(Math.min((int) offset, types.size() - 1));
    }
}
