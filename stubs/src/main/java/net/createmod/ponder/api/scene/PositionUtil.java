// Stand-in for Ponder's PositionUtil: block positions in the scene's grid.
package net.createmod.ponder.api.scene;

import net.minecraft.core.BlockPos;

public interface PositionUtil {
    default BlockPos at(int x, int y, int z) {
        return new BlockPos(x, y, z);
    }
}
