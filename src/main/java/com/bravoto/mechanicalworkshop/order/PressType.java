/*
 * Defines the press station: a depot whose block position has a Mechanical Press exactly two
 * blocks above it. It finds that layout, picks the pressing recipes that fit a one-item-in,
 * one-item-out order, and moves items through the depot's item handler capability. The order
 * methods rely on that handler: canAccept requires every slot to be empty, insert puts input into
 * slot 0, hasGoods and takeReady detect and pull finished output, and takeAnything clears whatever
 * remains.
 */
package com.bravoto.mechanicalworkshop.order;

import com.simibubi.create.AllBlocks;
import com.simibubi.create.AllRecipeTypes;
import com.simibubi.create.content.kinetics.press.PressingRecipe;
import com.simibubi.create.content.logistics.depot.DepotBlockEntity;
import com.simibubi.create.content.processing.recipe.ProcessingOutput;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.items.IItemHandler;

/**
 * A Mechanical Press two blocks above a depot. Recipes are any single-ingredient, fluid-free pressing
 * recipe whose single output is a plain (chance-free) item.
 */
public final class PressType implements StationType {
    /**
     * A single shared instance; the constructor is private.
     */
    public static final PressType INSTANCE = new PressType();

    private PressType() {}

    @Override
    public String id() {
        return "press";
    }

    @Override
    @Nullable
    public Station at(Level level, BlockPos pos) {
        if (!level.getBlockState(pos).is(AllBlocks.DEPOT.get())) return null;
        BlockPos press = pos.above(2);
        if (!level.getBlockState(press).is(AllBlocks.MECHANICAL_PRESS.get())) return null;
        // The positions are copied with immutable() so a mutable position passed in cannot later
        // shift the stored station.
        return new Station(this, pos.immutable(), pos.immutable(), press.immutable());
    }

    @Override
    public List<OrderRecipe> recipes(Level level) {
        List<OrderRecipe> out = new ArrayList<>();
        for (RecipeHolder<PressingRecipe> holder : level.getRecipeManager().getAllRecipesFor(AllRecipeTypes.PRESSING.getType())) {
            PressingRecipe recipe = holder.value();
            // Skips recipes with more than one item ingredient or with any fluid input.
            if (recipe.getIngredients().size() != 1 || !recipe.getFluidIngredients().isEmpty()) continue;
            List<ProcessingOutput> results = recipe.getRollableResults();
            // Keeps only recipes whose single result has chance 1 or more, so every press yields
            // it, and whose result stack is not empty.
            if (results.size() != 1 || results.get(0).getChance() < 1 || results.get(0).getStack().isEmpty()) continue;
            ItemStack[] options = recipe.getIngredients().get(0).getItems();
            // An ingredient that matches no items gives no example stack, so the recipe is
            // skipped.
            if (options.length == 0) continue;
            // The example input is reduced to one item, and the result is copied so the stored
            // stack is not the recipe's own instance.
            out.add(new OrderRecipe(holder.id(), this, recipe.getIngredients().get(0),
                    options[0].copyWithCount(1), results.get(0).getStack().copy()));
        }
        return out;
    }

    @Nullable
    private DepotBlockEntity depot(Level level, Station station) {
        return level.getBlockEntity(station.dropOff()) instanceof DepotBlockEntity be ? be : null;
    }

    @Nullable
    private IItemHandler handler(Level level, Station station) {
        // Queries the item handler capability with a null side.
        return level.getCapability(Capabilities.ItemHandler.BLOCK, station.dropOff(), null);
    }

    @Override
    public boolean canAccept(Level level, Station station) {
        IItemHandler handler = handler(level, station);
        // Accepts new input only when a handler exists and all of its slots are empty; with no
        // handler the station never accepts.
        return handler != null && !anything(handler);
    }

    private static boolean anything(IItemHandler handler) {
        for (int i = 0; i < handler.getSlots(); i++) if (!handler.getStackInSlot(i).isEmpty()) return true;
        return false;
    }

    @Override
    public ItemStack insert(Level level, Station station, ItemStack stack) {
        IItemHandler handler = handler(level, station);
        if (handler == null) return stack;
        // Inserts into slot 0 for real, not simulated, and returns the part that did not fit; with
        // no handler the whole stack comes back.
        return handler.insertItem(0, stack, false);
    }

    @Override
    public boolean hasGoods(Level level, Station station) {
        IItemHandler handler = handler(level, station);
        return handler != null && anything(handler);
    }

    @Override
    public boolean canFeed(Level level, Station station) {
        IItemHandler handler = handler(level, station);
        // Only slot 0, where insert puts input, has to be empty for feeding.
        return handler != null && handler.getStackInSlot(0).isEmpty();
    }

    @Override
    public ItemStack takeReady(Level level, Station station, OrderRecipe recipe) {
        return takeProduct(handler(level, station), recipe);
    }

    /**
     * Pulls stacks of the recipe's output that no longer match its ingredient out of the handler,
     * merged into a single stack of at most one max stack size.
     */
    static ItemStack takeProduct(@Nullable IItemHandler handler, OrderRecipe recipe) {
        ItemStack taken = ItemStack.EMPTY;
        if (handler == null) return taken;
        for (int i = 0; i < handler.getSlots(); i++) {
            ItemStack in = handler.getStackInSlot(i);
            // Takes only stacks of the output item that no longer pass the ingredient test, which
            // leaves unpressed input on the depot.
            if (in.isEmpty() || !ItemStack.isSameItem(in, recipe.output()) || recipe.ingredient().test(in)) continue;
            // Once a stack is taken, only stacks with the same item and components are merged into
            // it.
            if (!taken.isEmpty() && !ItemStack.isSameItemSameComponents(taken, in)) continue;
            // Room is the space left in the merged stack; for example with 40 taken and a max of
            // 64, at most 24 more are extracted.
            int room = taken.isEmpty() ? in.getMaxStackSize() : taken.getMaxStackSize() - taken.getCount();
            ItemStack got = handler.extractItem(i, Math.min(in.getCount(), room), false);
            if (!got.isEmpty()) {
                if (taken.isEmpty()) taken = got;
                else taken.grow(got.getCount());
            }
        }
        return taken;
    }

    @Override
    public ItemStack takeAnything(Level level, Station station) {
        IItemHandler handler = handler(level, station);
        ItemStack taken = ItemStack.EMPTY;
        if (handler != null) {
            for (int i = 0; i < handler.getSlots(); i++) {
                ItemStack in = handler.getStackInSlot(i);
                // Unlike takeProduct, any item is taken, but merging still requires the same item
                // and components as the first stack taken.
                if (in.isEmpty() || !taken.isEmpty() && !ItemStack.isSameItemSameComponents(taken, in)) continue;
                int room = taken.isEmpty() ? in.getMaxStackSize() : taken.getMaxStackSize() - taken.getCount();
                ItemStack got = handler.extractItem(i, Math.min(in.getCount(), room), false);
                if (!got.isEmpty()) {
                    if (taken.isEmpty()) taken = got;
                    else taken.grow(got.getCount());
                }
            }
        }
        // Fall back to the depot's held item when the handler yielded nothing.
        if (taken.isEmpty() && level.getBlockEntity(station.dropOff()) instanceof DepotBlockEntity be
                && !be.getHeldItem().isEmpty()) {
            taken = be.getHeldItem().copy();
            be.setHeldItem(ItemStack.EMPTY);
        }
        return taken;
    }
}
