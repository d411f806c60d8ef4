/*
 * Adapts a Create millstone to the order-station interface. It recognises a millstone block, turns
 * qualifying milling recipes into order recipes, and moves items into the millstone's input
 * inventory and out of its output inventory. Each operation looks up the block entity again at the
 * station's drop-off position. When that entity is gone, it returns null, false, the untouched
 * stack or an empty stack. canAccept needs both inventories empty, canFeed only the input, and
 * hasGoods is true if either holds anything.
 */
package com.bravoto.mechanicalworkshop.order;

import com.simibubi.create.AllBlocks;
import com.simibubi.create.AllRecipeTypes;
import com.simibubi.create.content.kinetics.millstone.MillingRecipe;
import com.simibubi.create.content.kinetics.millstone.MillstoneBlockEntity;
import com.simibubi.create.content.processing.recipe.ProcessingOutput;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.ItemHandlerHelper;

/**
 * The Millstone: only milling recipes with one ingredient in and one
 * guaranteed product out are offered. Items are fed into the millstone's
 * input inventory and collected from its output inventory.
 */
public final class MillType implements StationType {

    /**
     * Shared single instance; the private constructor prevents others.
     */
    public static final MillType INSTANCE = new MillType();

    private MillType() {}

    @Override public String id() { return "mill"; }

    @Override
    @Nullable
    public Station at(Level level, BlockPos bePos) {
        if (!level.getBlockState(bePos).is(AllBlocks.MILLSTONE.get())) return null;
        // The millstone is its own pickup, drop-off and third station position, so all three get
        // the same immutable copy of the given position.
        return level.getBlockEntity(bePos) instanceof MillstoneBlockEntity
                ? new Station(this, bePos.immutable(), bePos.immutable(), bePos.immutable()) : null;
    }

    @Override
    public List<OrderRecipe> recipes(Level level) {
        List<OrderRecipe> out = new ArrayList<>();
        for (RecipeHolder<MillingRecipe> holder : level.getRecipeManager().getAllRecipesFor(AllRecipeTypes.MILLING.getType())) {
            MillingRecipe recipe = holder.value();
            // Recipes with zero or several ingredients are skipped.
            if (recipe.getIngredients().size() != 1) continue;
            ItemStack product = ItemStack.EMPTY;
            // Only the first result with chance of at least 1 and a non-empty stack becomes the
            // product. For example, results of flour at 1.0 and seeds at 0.5 give flour, while a
            // recipe with only chance outputs is skipped. The copy keeps the recipe's own stack
            // unshared.
            for (ProcessingOutput result : recipe.getRollableResults())
                if (product.isEmpty() && result.getChance() >= 1f && !result.getStack().isEmpty()) product = result.getStack().copy();
            // The first item matching the ingredient, at count one, stands in as the example
            // input.
            ItemStack[] options = recipe.getIngredients().get(0).getItems();
            if (product.isEmpty() || options.length == 0) continue;
            out.add(new OrderRecipe(holder.id(), this, recipe.getIngredients().get(0), options[0].copyWithCount(1), product));
        }
        return out;
    }

    @Nullable
    private static MillstoneBlockEntity mill(Level level, Station station) {
        return level.getBlockEntity(station.dropOff()) instanceof MillstoneBlockEntity m ? m : null;
    }

    /**
     * True as soon as any slot holds a non-empty stack.
     */
    private static boolean anything(IItemHandler handler) {
        for (int i = 0; i < handler.getSlots(); i++) if (!handler.getStackInSlot(i).isEmpty()) return true;
        return false;
    }

    @Override
    public boolean canAccept(Level level, Station station) {
        MillstoneBlockEntity mill = mill(level, station);
        return mill != null && !anything(mill.inputInv) && !anything(mill.outputInv);
    }

    @Override
    public boolean canFeed(Level level, Station station) {
        MillstoneBlockEntity mill = mill(level, station);
        return mill != null && !anything(mill.inputInv);
    }

    @Override
    public ItemStack insert(Level level, Station station, ItemStack stack) {
        MillstoneBlockEntity mill = mill(level, station);
        // A copy is inserted so the caller's stack is left unchanged. The return value is the
        // remainder that did not fit.
        return mill == null ? stack : ItemHandlerHelper.insertItemStacked(mill.inputInv, stack.copy(), false);
    }

    @Override
    public boolean hasGoods(Level level, Station station) {
        MillstoneBlockEntity mill = mill(level, station);
        return mill != null && (anything(mill.inputInv) || anything(mill.outputInv));
    }

    @Override
    public ItemStack takeReady(Level level, Station station, OrderRecipe recipe) {
        MillstoneBlockEntity mill = mill(level, station);
        // Uses the same product-taking helper as the press station, applied to the output
        // inventory.
        return mill == null ? ItemStack.EMPTY : PressType.takeProduct(mill.outputInv, recipe);
    }

    @Override
    public boolean collect(Level level, Station station, OrderRecipe recipe, Load empties, Load out) {
        MillstoneBlockEntity mill = mill(level, station);
        if (mill == null) return false;
        boolean moved = false;
        // Drains the output inventory one slot's stack at a time until nothing is left. The result
        // is true only if something was added to out.
        for (ItemStack s = takeOne(mill.outputInv); !s.isEmpty(); s = takeOne(mill.outputInv)) {
            out.add(s);
            moved = true;
        }
        return moved;
    }

    @Override
    public ItemStack takeAnything(Level level, Station station) {
        MillstoneBlockEntity mill = mill(level, station);
        if (mill == null) return ItemStack.EMPTY;
        ItemStack taken = takeOne(mill.inputInv);
        // Input contents are taken before output contents.
        return taken.isEmpty() ? takeOne(mill.outputInv) : taken;
    }

    private static ItemStack takeOne(IItemHandler handler) {
        for (int i = 0; i < handler.getSlots(); i++) {
            ItemStack in = handler.getStackInSlot(i);
            if (!in.isEmpty()) {
                // Extracts the slot's whole count. If extraction yields nothing, the loop goes on
                // to later slots rather than returning empty.
                ItemStack got = handler.extractItem(i, in.getCount(), false);
                if (!got.isEmpty()) return got;
            }
        }
        return ItemStack.EMPTY;
    }
}
