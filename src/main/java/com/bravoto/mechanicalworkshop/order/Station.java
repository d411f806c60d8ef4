package com.bravoto.mechanicalworkshop.order;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;

/** A working station: its type, where items go in, where they come out, and the machine. */
public record Station(StationType type, BlockPos dropOff, BlockPos pickUp, BlockPos machine) {

    /** Items go in and come out at the same block. */
    public boolean hybrid() {
        // Both positions are the same block for every station this file builds.
        return dropOff.equals(pickUp);
    }

    /** A free cell to stand in next to the drop-off. */
    public BlockPos standCellForDropOff(Level level) {
        return freeCellNear(level, dropOff);
    }

    /** A free cell to stand in next to the pick-up. */
    public BlockPos standCellForPickUp(Level level) {
        return freeCellNear(level, pickUp);
    }

    /** The first horizontal neighbour with two free blocks of height; the position itself if none. */
    public static BlockPos freeCellNear(Level level, BlockPos center) {
        // Directions are tried in Direction.Plane.HORIZONTAL order, and the first free one wins.
        for (Direction dir : Direction.Plane.HORIZONTAL) {
            BlockPos cell = center.relative(dir);
            // The cell and the block above it must both have no collision, giving two blocks of
            // standing room.
            if (level.getBlockState(cell).getCollisionShape(level, cell).isEmpty()
                && level.getBlockState(cell.above()).getCollisionShape(level, cell.above()).isEmpty()) {
                return cell;
            }
        }
        // This fallback may itself be a solid block.
        return center;
    }
}
