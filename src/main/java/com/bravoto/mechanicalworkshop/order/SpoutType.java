/*
 * Recognises a spout station, which is a Create depot with a mechanical spout two blocks above it,
 * and lists the fillings an order can ask of one. recipes joins Create's single-item filling
 * recipes with trial fills of every fillable item against every source fluid. A shared key set
 * stops a pairing already covered by a Create recipe from being added a second time. offers then
 * tests a concrete station by simulating the fill with the fluid now in its spout tank. The list
 * of fillable items is built on the first call and kept in a static field. Every depot action
 * (accepting, inserting and taking) is passed straight to the press type's singleton.
 */
package com.bravoto.mechanicalworkshop.order;

import com.simibubi.create.AllBlocks;
import com.simibubi.create.AllRecipeTypes;
import com.simibubi.create.content.fluids.spout.FillingBySpout;
import com.simibubi.create.content.fluids.spout.SpoutBlockEntity;
import com.simibubi.create.content.fluids.transfer.FillingRecipe;
import com.simibubi.create.content.fluids.transfer.GenericItemFilling;
import com.simibubi.create.content.processing.recipe.HeatCondition;
import com.simibubi.create.content.processing.recipe.ProcessingOutput;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;
import com.simibubi.create.foundation.blockEntity.behaviour.fluid.SmartFluidTankBehaviour;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.crafting.SizedFluidIngredient;

public final class SpoutType implements StationType {

    /**
     * The only instance, since the constructor is private; the default StationType.runs compares
     * types by identity, so this object is what marks spout recipes and stations.
     */
    public static final SpoutType INSTANCE = new SpoutType();

    /** A large fluid amount, so a probe fill never runs short. */
    private static final int PROBE = 100_000;
    /** Every item that can be filled, found once and cached. */
    @Nullable
    private static List<ItemStack> containers;

    private SpoutType() {}

    @Override
    public String id() {
        return "spout";
    }

    /** A depot with a mechanical spout two blocks above it is this station. */
    @Override
    @Nullable
    public Station at(Level level, BlockPos center) {
        // The center must be the depot itself, because it serves as both drop-off and pick-up.
        if (!level.getBlockState(center).is(AllBlocks.DEPOT.get())) {
            return null;
        }
        // Both the block and its block entity must be a spout, so a spout block with no
        // SpoutBlockEntity yet is rejected.
        BlockPos spout = center.above(2);
        if (!level.getBlockState(spout).is(AllBlocks.SPOUT.get())
            || !(level.getBlockEntity(spout) instanceof SpoutBlockEntity)) {
            return null;
        }
        // Drop-off and pick-up are the same depot, so Station.hybrid() is true, and the machine is
        // the spout that fluidInSpout reads; immutable() matters because StationTypes.scan passes
        // mutable positions from BlockPos.betweenClosed.
        return new Station(this, center.immutable(), center.immutable(), spout.immutable());
    }

    /** The fluid the spout holds, read from its tank behaviour. */
    public static FluidStack fluidInSpout(Level level, Station station) {
        // If the spout is gone, the result is EMPTY and offers returns false.
        if (!(level.getBlockEntity(station.machine()) instanceof SpoutBlockEntity spout)) {
            return FluidStack.EMPTY;
        }
        SmartFluidTankBehaviour tankBehaviour = BlockEntityBehaviour.get(spout, SmartFluidTankBehaviour.TYPE);
        if (tankBehaviour == null) {
            return FluidStack.EMPTY;
        }
        // Returns a copy, so callers can change it without touching the live tank.
        return tankBehaviour.getPrimaryHandler().getFluid().copy();
    }

    /**
     * Fill one vessel with the fluid using Create's spout filling. Anything Create refuses,
     * or that throws, yields an empty stack.
     */
    private static ItemStack filled(Level level, ItemStack vessel, FluidStack fluid) {
        try {
            // Any empty input or an item Create's spout cannot fill ends the test before an amount
            // is asked for.
            if (vessel.isEmpty() || fluid.isEmpty() || !FillingBySpout.canItemBeFilled(level, vessel)) {
                return ItemStack.EMPTY;
            }
            // The fluid is resized to PROBE, so the tank's real amount never limits the test, only
            // its fluid type.
            FluidStack holds = fluid.copyWithAmount(PROBE);
            // Each call gets its own single-item copy and fluid copy, leaving vessel and holds
            // unchanged; a negative amount means no fill is possible.
            int needed = FillingBySpout.getRequiredAmountForItem(level, vessel.copyWithCount(1), holds.copy());
            if (needed < 0) {
                return ItemStack.EMPTY;
            }
            return FillingBySpout.fillItem(level, needed, vessel.copyWithCount(1), holds.copy());
        } catch (RuntimeException e) {
            return ItemStack.EMPTY;
        }
    }

    /** Offered only when the spout's current fluid turns the example input into this output. */
    @Override
    public boolean offers(Level level, Station station, OrderRecipe recipe) {
        // An empty spout offers nothing.
        FluidStack fluid = fluidInSpout(level, station);
        if (fluid.isEmpty()) {
            return false;
        }
        // The output must match exactly in item and components, so a spout holding the wrong fluid
        // never offers the recipe.
        ItemStack result = filled(level, recipe.exampleInput(), fluid);
        return !result.isEmpty() && ItemStack.isSameItemSameComponents(result, recipe.output());
    }

    /**
     * Every filling an order can ask for: Create's filling recipes, plus every fillable item
     * filled with every source fluid.
     */
    @Override
    public List<OrderRecipe> recipes(Level level) {
        List<OrderRecipe> found = new ArrayList<>();
        // Keys have the form "item|fluid|product" and are shared by both passes below.
        Set<String> taken = new HashSet<>();

        for (RecipeHolder<FillingRecipe> holder : level.getRecipeManager()
            .getAllRecipesFor(AllRecipeTypes.FILLING.getType())) {
            FillingRecipe recipe = holder.value();
            SizedFluidIngredient fluid = recipe.getRequiredFluid();
            // Recipes with more than one item ingredient, or with no fluid, are skipped.
            if (recipe.getIngredients().size() != 1 || fluid == null || fluid.getFluids().length == 0) {
                continue; // only single-item fillings with a fluid
            }
            // The first guaranteed output is the product.
            ItemStack product = ItemStack.EMPTY;
            for (ProcessingOutput out : recipe.getRollableResults()) {
                if (product.isEmpty() && out.getChance() >= 1 && !out.getStack().isEmpty()) {
                    product = out.getStack().copy();
                }
            }
            // A null result from ProcessorType.withoutProduct drops the recipe.
            Ingredient container = ProcessorType.withoutProduct(recipe.getIngredients().get(0), product);
            if (product.isEmpty() || container == null) {
                continue;
            }
            ItemStack[] options = container.getItems();
            if (options.length == 0) {
                continue;
            }
            // The first item the ingredient matches, at count 1, serves as the example.
            ItemStack example = options[0].copyWithCount(1);
            // Record each pairing so the generic fills below don't repeat it.
            for (FluidStack f : fluid.getFluids()) {
                // Keys use only the example item, so other items the ingredient accepts can still
                // get generic recipes.
                taken.add(example.getItem() + "|" + f.getFluid() + "|" + product.getItem());
            }
            // Keeps Create's own recipe id and its sized fluid amount.
            found.add(new OrderRecipe(holder.id(), this, container, example, product,
                mix(container, example, fluid)));
        }

        // Second pass: every cached fillable item is paired with every registered fluid.
        for (ItemStack vessel : containers(level)) {
            for (Fluid fluid : BuiltInRegistries.FLUID) {
                // Flowing variants and the empty fluid are skipped, so each fluid is tried once,
                // as its source.
                if (fluid == Fluids.EMPTY || !fluid.isSource(fluid.defaultFluidState())) {
                    continue;
                }
                FluidStack holds = new FluidStack(fluid, PROBE);
                ItemStack product = filled(level, vessel, holds);
                // Fills that yield nothing, or hand back the vessel unchanged, make no recipe.
                if (product.isEmpty() || ItemStack.isSameItemSameComponents(product, vessel)) {
                    continue;
                }
                // Set.add returns false for a pairing already added, whether by a Create recipe or
                // an earlier generic fill.
                if (!taken.add(vessel.getItem() + "|" + fluid + "|" + product.getItem())) {
                    continue;
                }
                // The amount is floored at 1, so a generated recipe never asks for zero fluid even
                // if Create reports 0.
                int need = Math.max(1, FillingBySpout.getRequiredAmountForItem(level,
                    vessel.copyWithCount(1), holds.copy()));
                // One recipe per pairing, with an id built from the fluid and the vessel.
                ResourceLocation fluidId = BuiltInRegistries.FLUID.getKey(fluid);
                ResourceLocation vesselId = BuiltInRegistries.ITEM.getKey(vessel.getItem());
                // Water in a glass bottle, for example, gets
                // mechanicalworkshop:spout/minecraft/water/minecraft/glass_bottle, a distinct id
                // per pairing, so StationTypes' putIfAbsent keeps each one.
                ResourceLocation id = ResourceLocation.fromNamespaceAndPath("mechanicalworkshop",
                    "spout/" + fluidId.getNamespace() + "/" + fluidId.getPath()
                        + "/" + vesselId.getNamespace() + "/" + vesselId.getPath());
                // Matches the vessel's item regardless of its components.
                Ingredient container = Ingredient.of(vessel.getItem());
                found.add(new OrderRecipe(id, this, container, vessel.copyWithCount(1), product,
                    mix(container, vessel, SizedFluidIngredient.of(new FluidStack(fluid, need)))));
            }
        }
        return found;
    }

    /**
     * One part of a single container, plus the fluid; the other Mix fields are empty and the heat
     * is NONE.
     */
    private static OrderRecipe.Mix mix(Ingredient container, ItemStack example, SizedFluidIngredient fluid) {
        return new OrderRecipe.Mix(List.of(new OrderRecipe.Part(container, 1, example)),
            fluid, FluidStack.EMPTY, List.of(), HeatCondition.NONE);
    }

    /** Computed on first use and cached. */
    private static List<ItemStack> containers(Level level) {
        // Built once; later calls return the same list whatever level they pass.
        if (containers == null) {
            List<ItemStack> found = new ArrayList<>();
            for (Item item : BuiltInRegistries.ITEM) {
                try {
                    ItemStack vessel = new ItemStack(item);
                    // Uses GenericItemFilling for this check, while filled() uses FillingBySpout.
                    if (!vessel.isEmpty() && GenericItemFilling.canItemBeFilled(level, vessel)) {
                        found.add(vessel);
                    }
                } catch (RuntimeException e) {
                    // An item that fails here is skipped.
                }
            }
            // Assigned only after the whole scan finishes, so a partial list is never cached.
            containers = found;
        }
        return containers;
    }

    // Depot handling is the press's.

    @Override
    public boolean canAccept(Level level, Station station) {
        // The Station is passed on unchanged; its drop-off and pick-up are both the depot, so the
        // press logic acts on that block.
        return PressType.INSTANCE.canAccept(level, station);
    }

    @Override
    public ItemStack insert(Level level, Station station, ItemStack batch) {
        return PressType.INSTANCE.insert(level, station, batch);
    }

    @Override
    public boolean hasGoods(Level level, Station station) {
        return PressType.INSTANCE.hasGoods(level, station);
    }

    @Override
    public boolean canFeed(Level level, Station station) {
        return PressType.INSTANCE.canFeed(level, station);
    }

    @Override
    public ItemStack takeReady(Level level, Station station, OrderRecipe recipe) {
        return PressType.INSTANCE.takeReady(level, station, recipe);
    }

    @Override
    public ItemStack takeAnything(Level level, Station station) {
        return PressType.INSTANCE.takeAnything(level, station);
    }
}
