// Stand-in for Ponder's VectorUtil: points in scene space.
package net.createmod.ponder.api.scene;

import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;

public interface VectorUtil {
    default Vec3 topOf(BlockPos pos) {
        return new Vec3(pos.getX() + .5, pos.getY() + 1, pos.getZ() + .5);
    }
}
