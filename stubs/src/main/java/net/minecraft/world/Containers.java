// Stand-in for Minecraft's Containers: drops a stack as an item entity.
package net.minecraft.world;

import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public final class Containers {
    /** Spawns the whole stack as one item entity and empties the given stack, as the real split loop does. */
    public static void dropItemStack(Level level, double x, double y, double z, ItemStack stack) {
        // Minecraft adds random offset and motion.
        if (!stack.isEmpty()) level.addFreshEntity(new ItemEntity(level, x, y, z, stack.split(stack.getCount())));
    }
}
