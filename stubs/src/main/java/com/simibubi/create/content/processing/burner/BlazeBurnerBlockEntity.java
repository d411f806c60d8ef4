// Stand-in for Create's BlazeBurnerBlockEntity: burns its fuel down and keeps the block's heat level in step.
package com.simibubi.create.content.processing.burner;

import com.simibubi.create.AllBlockEntityTypes;
import com.simibubi.create.AllTags;
import com.simibubi.create.api.registry.CreateDataMaps;
import com.simibubi.create.content.processing.burner.BlazeBurnerBlock.HeatLevel;
import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

public class BlazeBurnerBlockEntity extends SmartBlockEntity {
    public static final int INSERTION_THRESHOLD = 500, MAX_HEAT_CAPACITY = 10000;
    /** Furnace burn times of common fuels (real: the item's burn time). */
    private static final Map<String, Integer> BURN_TIMES = Map.of("minecraft:coal", 1600, "minecraft:charcoal", 1600,
        "minecraft:coal_block", 16000, "minecraft:blaze_rod", 2400, "minecraft:lava_bucket", 20000);

    public enum FuelType { NONE, NORMAL, SPECIAL }

    protected FuelType activeFuel = FuelType.NONE;
    protected int remainingBurnTime;

    public BlazeBurnerBlockEntity(BlockPos pos, BlockState state) {
        super(AllBlockEntityTypes.HEATER, pos, state);
    }

    /**
     * Burns down on every server tick and has no creative mode. Create's burner also ticks on the
     * client for its animation, and a creative burner never burns down.
     */
    @Override
    public void tick() {
        if (level == null || level.isClientSide) return;
        if (remainingBurnTime > 0) remainingBurnTime--;
        if (remainingBurnTime == 0 && activeFuel == FuelType.SPECIAL) {
            activeFuel = FuelType.NORMAL;
            remainingBurnTime = MAX_HEAT_CAPACITY / 2;
        } else if (remainingBurnTime == 0) activeFuel = FuelType.NONE;
        updateBlockState();
    }

    protected boolean tryUpdateFuel(ItemStack stack, boolean forceOverflow, boolean simulate) {
        FuelType fuel = FuelType.NONE;
        int burnTime = 0;
        if (AllTags.AllItemTags.BLAZE_BURNER_FUEL_SPECIAL.matches(stack)
            || stack.getItem().builtInRegistryHolder().getData(CreateDataMaps.SUPERHEATED_BLAZE_BURNER_FUELS) != null) {
            burnTime = 3200;
            fuel = FuelType.SPECIAL;
        } else if (!stack.isEmpty()) {
            burnTime = BURN_TIMES.getOrDefault(BuiltInRegistries.ITEM.getKey(stack.getItem()).toString(), 0);
            if (burnTime > 0) fuel = FuelType.NORMAL;
        }
        if (fuel == FuelType.NONE || fuel.ordinal() < activeFuel.ordinal()) return false;
        if (fuel == activeFuel) {
            if (remainingBurnTime <= INSERTION_THRESHOLD) burnTime += remainingBurnTime;
            else if (forceOverflow && fuel == FuelType.NORMAL)
                burnTime = Math.max(remainingBurnTime, Math.min(remainingBurnTime + burnTime, MAX_HEAT_CAPACITY));
            else return false;
        }
        if (simulate) return true;
        activeFuel = fuel;
        remainingBurnTime = burnTime;
        updateBlockState();
        setChanged();
        return true;
    }

    protected void updateBlockState() {
        HeatLevel heat = switch (activeFuel) {
            case SPECIAL -> HeatLevel.SEETHING;
            case NORMAL -> remainingBurnTime <= INSERTION_THRESHOLD ? HeatLevel.FADING : HeatLevel.KINDLED;
            case NONE -> HeatLevel.SMOULDERING;
        };
        BlockState state = level == null ? null : level.getBlockState(worldPosition);
        if (state != null && state.hasProperty(BlazeBurnerBlock.HEAT_LEVEL) && state.getValue(BlazeBurnerBlock.HEAT_LEVEL) != heat)
            level.setBlockAndUpdate(worldPosition, state.setValue(BlazeBurnerBlock.HEAT_LEVEL, heat));
    }
}
