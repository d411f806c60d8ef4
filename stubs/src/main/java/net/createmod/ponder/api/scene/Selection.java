// Stand-in for Ponder's Selection: a set of scene blocks (here a cuboid between two corners).
package net.createmod.ponder.api.scene;

import net.minecraft.core.BlockPos;

public interface Selection {
    static Selection of(BlockPos from, BlockPos to) {
        return new Cuboid(from, to);
    }

    record Cuboid(BlockPos from, BlockPos to) implements Selection {
        @Override
        public String toString() {
            String a = "[" + from.getX() + "," + from.getY() + "," + from.getZ();
            return from.equals(to) ? a + "]" : a + " to " + to.getX() + "," + to.getY() + "," + to.getZ() + "]";
        }
    }
}
