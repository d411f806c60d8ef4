package com.bravoto.mechanicalworkshop.order;

import com.simibubi.create.AllBlocks;
import com.simibubi.create.AllRecipeTypes;
import com.simibubi.create.content.kinetics.saw.CuttingRecipe;
import com.simibubi.create.content.kinetics.saw.SawBlockEntity;
import com.simibubi.create.content.processing.recipe.ProcessingOutput;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;
import com.simibubi.create.foundation.blockEntity.behaviour.filtering.FilteringBehaviour;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.GlobalPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.StonecutterRecipe;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.items.IItemHandler;

/**
 * Workstation over an upward-facing mechanical saw that moves its output onto
 * a depot. While an order runs, the saw's filter is set to the order's
 * output; the previous filter is restored when the order finishes.
 */
public final class SawType implements StationType {
    public static final SawType INSTANCE = new SawType();

    private SawType() {
    }

    @Override
    public String id() {
        return "saw";
    }

    @Override
    @Nullable
    public Station at(Level level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        if (!state.is(AllBlocks.MECHANICAL_SAW.get())) return null;
        // Only a saw facing up qualifies.
        if (state.getValue(BlockStateProperties.FACING) != Direction.UP) return null;

        if (!(level.getBlockEntity(pos) instanceof SawBlockEntity saw)) return null;

        // the neighbour the saw moves its items towards must be a depot
        Vec3 move = saw.getItemMovementVec();
        // Each horizontal part of the saw's movement vector is rounded to whole blocks and y is
        // ignored. For example, x = -1, z = 0 points at the west neighbour.
        BlockPos out = pos.offset((int) Math.round(move.x), 0, (int) Math.round(move.z));
        if (!level.getBlockState(out).is(AllBlocks.DEPOT.get())) return null;

        // Items go into the saw, and the product is picked up from the depot.
        return new Station(this, pos.immutable(), out.immutable(), pos.immutable());
    }

    @Override
    public List<OrderRecipe> recipes(Level level) {
        List<OrderRecipe> out = new ArrayList<>();
        for (RecipeHolder<CuttingRecipe> holder
                : level.getRecipeManager().getAllRecipesFor(AllRecipeTypes.CUTTING.getType())) {
            CuttingRecipe recipe = holder.value();
            if (recipe.getIngredients().size() != 1) continue;
            // only cutting recipes with a single guaranteed, non-empty result
            List<ProcessingOutput> results = recipe.getRollableResults();
            // Cutting recipes must have exactly one output, and it must be guaranteed and
            // non-empty.
            if (results.size() != 1 || results.get(0).getChance() < 1f
                    || results.get(0).getStack().isEmpty()) continue;
            add(out, holder.id(), recipe.getIngredients().get(0), results.get(0).getStack());
        }
        for (RecipeHolder<StonecutterRecipe> holder
                : level.getRecipeManager().getAllRecipesFor(RecipeType.STONECUTTING)) {
            StonecutterRecipe recipe = holder.value();
            if (recipe.getIngredients().size() != 1) continue;
            add(out, holder.id(), recipe.getIngredients().get(0),
                    recipe.getResultItem(level.registryAccess()));
        }
        return out;
    }

    private void add(List<OrderRecipe> out, ResourceLocation id, Ingredient ingredient, ItemStack result) {
        ItemStack[] options = ingredient.getItems();
        if (options.length == 0 || result.isEmpty()) return;
        // The example input and the result are copied, so the recipe's own stacks are never handed
        // out.
        out.add(new OrderRecipe(id, this, ingredient, options[0].copyWithCount(1), result.copy()));
    }

    /// the saw's block entity at the station, or null if it is gone
    @Nullable
    private SawBlockEntity saw(Level level, Station station) {
        return level.getBlockEntity(station.dropOff()) instanceof SawBlockEntity saw ? saw : null;
    }

    @Nullable
    private IItemHandler depot(Level level, Station station) {
        return level.getCapability(Capabilities.ItemHandler.BLOCK, station.pickUp(), null);
    }

    /// whether any slot of the handler holds an item
    private static boolean anything(IItemHandler handler) {
        for (int i = 0; i < handler.getSlots(); i++)
            if (!handler.getStackInSlot(i).isEmpty()) return true;
        return false;
    }

    /* ───────────────────────────── filter ─────────────────────────────── */

    /** the filter this station overwrote, per saw position and dimension, for restore */
    private static final Map<GlobalPos, ItemStack> PREVIOUS_FILTER = new HashMap<>();

    /** the saw's key in {@link #PREVIOUS_FILTER} */
    private static GlobalPos filterKey(Level level, Station station) {
        return GlobalPos.of(level.dimension(), station.dropOff());
    }

    /** clears the saw's filter, remembering the previous one */
    void openFilter(Level level, Station station) {
        FilteringBehaviour filter = filter(level, station);
        if (filter == null) return;
        // putIfAbsent keeps the first saved filter. A later openFilter or prepare therefore can't
        // replace the player's filter with one this station set.
        PREVIOUS_FILTER.putIfAbsent(filterKey(level, station), filter.getFilter().copy());
        filter.setFilter(ItemStack.EMPTY);
    }

    /** busy while the saw holds an item, or when the saw is gone */
    boolean sawBusy(Level level, Station station) {
        SawBlockEntity saw = saw(level, station);
        // A missing saw counts as busy, so nothing is accepted or fed to it.
        return saw == null || !saw.inventory.isEmpty();
    }

    /// the saw's filtering behaviour, or null if the saw is gone
    private @Nullable FilteringBehaviour filter(Level level, Station station) {
        SawBlockEntity saw = saw(level, station);
        return saw == null ? null : BlockEntityBehaviour.get(saw, FilteringBehaviour.TYPE);
    }

    @Override
    public boolean canAccept(Level level, Station station) {
        // only with an empty depot and an idle saw
        IItemHandler depot = depot(level, station);
        return depot != null && !anything(depot) && !sawBusy(level, station);
    }

    @Override
    public void prepare(Level level, Station station, OrderRecipe recipe) {
        // filter for the order's output; the previous filter comes back in finish
        FilteringBehaviour filter = filter(level, station);
        if (filter == null) return;
        // Same rule as openFilter: only the filter from before the first change is saved.
        PREVIOUS_FILTER.putIfAbsent(filterKey(level, station), filter.getFilter().copy());
        filter.setFilter(recipe.output().copyWithCount(1));
    }

    @Override
    public void finish(Level level, Station station) {
        // restore the filter saved before the order
        ItemStack previous = PREVIOUS_FILTER.remove(filterKey(level, station));
        FilteringBehaviour filter = filter(level, station);
        if (previous != null && filter != null) filter.setFilter(previous);
    }

    //#region items

    @Override
    public ItemStack insert(Level level, Station station, ItemStack stack) {
        // Items enter the saw from above into slot 0. Whatever doesn't fit is returned, and all of
        // it is returned when there is no handler.
        IItemHandler handler = level.getCapability(Capabilities.ItemHandler.BLOCK, station.dropOff(), Direction.UP);
        return handler == null ? stack : handler.insertItem(0, stack, false);
    }

    @Override
    public boolean hasGoods(Level level, Station station) {
        // items in the saw or on the depot
        IItemHandler depot = depot(level, station);
        // This reads as sawBusy || (depot != null && anything(depot)).
        return sawBusy(level, station) || depot != null && anything(depot);
    }

    @Override
    public boolean canFeed(Level level, Station station) {
        return !sawBusy(level, station);
    }

    @Override
    public ItemStack takeReady(Level level, Station station, OrderRecipe recipe) {
        // the product lands on the depot
        return PressType.takeProduct(depot(level, station), recipe);
    }

    @Override
    public ItemStack takeAnything(Level level, Station station) {
        // the depot first, then the saw's own inventory
        ItemStack taken = takeFrom(depot(level, station));
        if (!taken.isEmpty()) return taken;

        SawBlockEntity saw = saw(level, station);
        if (saw != null) {
            // Only the first non-empty slot is emptied, taken whole.
            for (int i = 0; i < saw.inventory.getSlots() && taken.isEmpty(); i++) {
                ItemStack in = saw.inventory.getStackInSlot(i);
                if (in.isEmpty()) continue;
                taken = in.copy();
                saw.inventory.setStackInSlot(i, ItemStack.EMPTY);
            }
        }
        return taken;
    }

    // up to one stack of matching items from the handler; a null handler yields nothing
    private static ItemStack takeFrom(@Nullable IItemHandler handler) {
        ItemStack taken = ItemStack.EMPTY;
        if (handler == null) return taken;
        for (int i = 0; i < handler.getSlots(); i++) {
            ItemStack in = handler.getStackInSlot(i);
            // Slots whose item or components differ from what was already taken are skipped.
            if (in.isEmpty() || !taken.isEmpty() && !ItemStack.isSameItemSameComponents(taken, in)) continue;
            // For example, with a stack size of 64 and 40 already taken, a slot holding 30 gives
            // at most 24.
            int room = taken.isEmpty() ? in.getMaxStackSize() : taken.getMaxStackSize() - taken.getCount();
            // The handler may give less than requested, so only what it returns is counted.
            ItemStack got = handler.extractItem(i, Math.min(in.getCount(), room), false);
            if (!got.isEmpty()) {
                if (taken.isEmpty()) taken = got; else taken.grow(got.getCount());
            }
        }
        return taken;
    }

    //#endregion
}
