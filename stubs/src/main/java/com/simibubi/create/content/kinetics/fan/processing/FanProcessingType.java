// Stand-in for Create's FanProcessingType: what a fan's air does to items, chosen by the catalyst block it passes.
package com.simibubi.create.content.kinetics.fan.processing;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public interface FanProcessingType {
    boolean isValidAt(Level level, BlockPos pos);

    boolean canProcess(ItemStack stack, Level level);

    /** The type whose catalyst is at this block, or null. */
    @Nullable
    static FanProcessingType getAt(Level level, BlockPos pos) {
        for (FanProcessingType type : AllFanProcessingTypes.ALL)
            if (type.isValidAt(level, pos)) return type;
        return null;
    }
}
