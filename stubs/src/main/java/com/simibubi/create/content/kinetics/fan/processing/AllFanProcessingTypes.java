// Stand-in for Create's AllFanProcessingTypes: washing (water), blasting (lava), smoking (fire), haunting (soul fire).
package com.simibubi.create.content.kinetics.fan.processing;

import com.simibubi.create.AllRecipeTypes;

import java.util.List;
import java.util.function.BiPredicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeInput;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;

public class AllFanProcessingTypes {
    /**
     * Catalysts here are only water, lava, fire and soul fire, matched by exact fluid or block.
     * Create checks catalyst tags instead, which also admit blocks such as lit campfires and
     * heated blaze burners.
     */
    public static final FanProcessingType SPLASHING = new Type(
        (level, pos) -> fluid(level, pos, Fluids.WATER, Fluids.FLOWING_WATER),
        (stack, level) -> matches(level, AllRecipeTypes.SPLASHING.getType(), stack));
    public static final FanProcessingType BLASTING = new Type(
        (level, pos) -> fluid(level, pos, Fluids.LAVA, Fluids.FLOWING_LAVA),
        (stack, level) -> matches(level, RecipeType.SMELTING, stack) || matches(level, RecipeType.BLASTING, stack));
    public static final FanProcessingType SMOKING = new Type(
        (level, pos) -> block(level, pos, "fire"),
        (stack, level) -> matches(level, RecipeType.SMOKING, stack));
    public static final FanProcessingType HAUNTING = new Type(
        (level, pos) -> block(level, pos, "soul_fire"),
        (stack, level) -> matches(level, AllRecipeTypes.HAUNTING.getType(), stack));
    static final List<FanProcessingType> ALL = List.of(SPLASHING, BLASTING, SMOKING, HAUNTING);

    public static void register() {
    }

    private static boolean fluid(Level level, BlockPos pos, Fluid source, Fluid flowing) {
        Fluid fluid = level.getFluidState(pos).getType();
        return fluid == source || fluid == flowing;
    }

    private static boolean block(Level level, BlockPos pos, String vanillaId) {
        return ResourceLocation.withDefaultNamespace(vanillaId).equals(BuiltInRegistries.BLOCK.getKey(level.getBlockState(pos).getBlock()));
    }

    /** Whether a recipe of this type takes the stack as its first ingredient. */
    private static <I extends RecipeInput, R extends Recipe<I>> boolean matches(Level level, RecipeType<R> type, ItemStack stack) {
        // Accepts a stack when it passes a recipe's first ingredient. Create instead asks the
        // recipe manager for a recipe that matches a single-item input.
        for (RecipeHolder<R> holder : level.getRecipeManager().getAllRecipesFor(type)) {
            var ingredients = holder.value().getIngredients();
            if (!ingredients.isEmpty() && ingredients.get(0).test(stack)) return true;
        }
        return false;
    }

    private record Type(BiPredicate<Level, BlockPos> catalyst, BiPredicate<ItemStack, Level> processes) implements FanProcessingType {
        @Override
        public boolean isValidAt(Level level, BlockPos pos) {
            return catalyst.test(level, pos);
        }

        @Override
        public boolean canProcess(ItemStack stack, Level level) {
            return processes.test(stack, level);
        }
    }
}
