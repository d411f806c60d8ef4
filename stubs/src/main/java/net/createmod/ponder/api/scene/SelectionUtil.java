// Stand-in for Ponder's SelectionUtil: makes selections of scene blocks.
package net.createmod.ponder.api.scene;

import net.minecraft.core.BlockPos;

public interface SelectionUtil {
    default Selection position(BlockPos pos) {
        return Selection.of(pos, pos);
    }

    default Selection fromTo(int x1, int y1, int z1, int x2, int y2, int z2) {
        return Selection.of(new BlockPos(x1, y1, z1), new BlockPos(x2, y2, z2));
    }
}
