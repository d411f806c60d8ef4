package com.bravoto.mechanicalworkshop.order;

import com.simibubi.create.AllBlocks;
import com.simibubi.create.AllRecipeTypes;
import com.simibubi.create.content.kinetics.press.MechanicalPressBlockEntity;
import com.simibubi.create.content.processing.basin.BasinRecipe;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

/**
 * Built-in station type: compacting, a mechanical press working a basin. It
 * shares the basin handling of {@link MixerType} and differs only in the
 * machine and its recipes.
 */
public final class CompactorType extends MixerType {
    public static final CompactorType INSTANCE = new CompactorType();

    private CompactorType() {
        // This id keeps compacting orders apart from mixing ones, although both share the basin
        // handling.
        super("compactor");
    }

    @Override
    protected Block machineBlock() {
        return AllBlocks.MECHANICAL_PRESS.get();
    }

    @Override
    protected List<? extends RecipeHolder<? extends BasinRecipe>> basinRecipes(Level level) {
        // Only compacting recipes, so mixing recipes on the same basin are never offered here.
        return level.getRecipeManager().getAllRecipesFor(AllRecipeTypes.COMPACTING.getType());
    }

    @Override
    protected boolean machineRunning(Level level, BlockPos machine) {
        // A missing block entity, or one that is not a press, counts as not running.
        return level.getBlockEntity(machine) instanceof MechanicalPressBlockEntity press
                && press.getPressingBehaviour().running;
    }
}
