// Stand-in for Create's BlazeBurnerBlock: HEAT_LEVEL follows the burner's fuel; tryInsert feeds it.
package com.simibubi.create.content.processing.burner;

import com.simibubi.create.foundation.block.IBE;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.EnumProperty;

public class BlazeBurnerBlock extends Block implements IBE<BlazeBurnerBlockEntity> {
    public static final EnumProperty<HeatLevel> HEAT_LEVEL = EnumProperty.create("blaze", HeatLevel.class);

    public BlazeBurnerBlock(Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(HEAT_LEVEL, HeatLevel.NONE));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(HEAT_LEVEL);
    }

    /**
     * Succeeds when the burner takes (or, simulated, would take) the fuel; unless told not to consume it, shrinks
     * the stack and hands back the container the fuel leaves.
     */
    public static InteractionResultHolder<ItemStack> tryInsert(BlockState state, Level level, BlockPos pos, ItemStack stack,
                                                               boolean doNotConsume, boolean forceOverflow, boolean simulate) {
        // Create first checks for creative fuel, which this stub does not handle.
        if (!(level.getBlockEntity(pos) instanceof BlazeBurnerBlockEntity burner)
            || !burner.tryUpdateFuel(stack, forceOverflow, simulate))
            return InteractionResultHolder.fail(ItemStack.EMPTY);
        if (doNotConsume || simulate) return InteractionResultHolder.success(ItemStack.EMPTY);
        ItemStack container = stack.getCraftingRemainingItem();
        if (!level.isClientSide) stack.shrink(1);
        return InteractionResultHolder.success(container);
    }

    public enum HeatLevel {
        NONE, SMOULDERING, FADING, KINDLED, SEETHING
    }
}
