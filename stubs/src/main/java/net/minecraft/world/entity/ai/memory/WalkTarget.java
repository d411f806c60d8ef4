// Stand-in for Minecraft's WalkTarget: where a mob was told to walk (nothing path-finds here).
package net.minecraft.world.entity.ai.memory;

import net.minecraft.core.BlockPos;

public class WalkTarget {
    private final BlockPos target;
    private final float speedModifier;
    private final int closeEnoughDist;

    public WalkTarget(BlockPos target, float speedModifier, int closeEnoughDist) {
        this.target = target.immutable();
        this.speedModifier = speedModifier;
        this.closeEnoughDist = closeEnoughDist;
    }

    public BlockPos getTarget() {
        return target;
    }
}
