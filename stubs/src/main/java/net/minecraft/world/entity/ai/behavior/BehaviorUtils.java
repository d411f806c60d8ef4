// Stand-in for Minecraft's BehaviorUtils: records the walk target and the look target; nothing moves by itself.
package net.minecraft.world.entity.ai.behavior;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.memory.WalkTarget;
import net.minecraft.world.phys.Vec3;

public class BehaviorUtils {
    public static void setWalkAndLookTargetMemories(LivingEntity entity, BlockPos pos, float speed, int closeEnough) {
        entity.getBrain().setMemory(MemoryModuleType.WALK_TARGET, new WalkTarget(pos, speed, closeEnough));
        // Minecraft stores a LOOK_TARGET memory instead of this.
        if (entity instanceof Mob mob) {
            mob.getLookControl().setLookAt(Vec3.atCenterOf(pos));
        }
    }
}
