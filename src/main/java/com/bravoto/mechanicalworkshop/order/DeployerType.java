/*
 * Recognizes a station made of a depot with a downward-facing deployer, turns Create deploying and
 * item application recipes into OrderRecipes for it, and plans, feeds and collects its work. Every
 * OrderRecipe built here has a two-part mix, processed item first and held item second, and
 * plan(), feed() and maxCrafts() read the parts by those indexes. plan() only simulates
 * extractions from the supply. feed() then moves carried stacks into the deployer hand's last slot
 * and onto the depot. Most depot-side work is delegated to PressType.INSTANCE, while collect()
 * reads the drop-off depot itself, and all hand access goes through hand(), which yields null
 * until the deployer has its fake player.
 */
package com.bravoto.mechanicalworkshop.order;

import com.simibubi.create.AllBlocks;
import com.simibubi.create.AllRecipeTypes;
import com.simibubi.create.content.kinetics.deployer.DeployerBlockEntity;
import com.simibubi.create.content.kinetics.deployer.ItemApplicationRecipe;
import com.simibubi.create.content.processing.recipe.HeatCondition;
import com.simibubi.create.content.processing.recipe.ProcessingOutput;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.items.IItemHandler;

/** A station made of a depot with a downward-facing Mechanical Deployer two blocks above it.
 *
 *  Handles deploying and item application recipes: the processed item goes onto the depot, the
 *  required held item into the deployer's hand.
 */
public final class DeployerType implements StationType {

    /**
     * Shared instance; the private constructor keeps it the only one.
     */
    public static final DeployerType INSTANCE = new DeployerType();

    private DeployerType() {
    }

    @Override
    public String id() {
        return "deployer";
    }

    @Override
    @Nullable
    public Station at(Level level, BlockPos pos) {
        // The queried position must be the depot; any other block means no station here.
        if (!level.getBlockState(pos).is(AllBlocks.DEPOT.get())) {
            return null;
        }
        // Two blocks up leaves one block of space between the deployer and the depot.
        BlockPos deployer = pos.above(2);
        BlockState state = level.getBlockState(deployer);
        // All four checks must pass. The FACING check comes before getValue, which throws for a
        // state without that property. The depot position is passed twice and the deployer
        // position last; hand() later reaches the deployer through station.machine().
        return state.is(AllBlocks.DEPLOYER.get())
                && state.hasProperty(BlockStateProperties.FACING)
                && state.getValue(BlockStateProperties.FACING) == Direction.DOWN
                && level.getBlockEntity(deployer) instanceof DeployerBlockEntity
                ? new Station(this, pos.immutable(), pos.immutable(), deployer.immutable())
                : null;
    }

    @Override
    public List<OrderRecipe> recipes(Level level) {
        List<OrderRecipe> out = new ArrayList<>();
        for (RecipeHolder<? extends ItemApplicationRecipe> holder : applications(level)) {
            ItemApplicationRecipe recipe = holder.value();
            // Only recipes with exactly two item ingredients and no fluid ingredients fit the
            // processed-plus-held shape; all others are skipped.
            if (recipe.getIngredients().size() != 2 || !recipe.getFluidIngredients().isEmpty()) {
                continue;
            }
            // The product is the first certain (chance >= 1) non-empty result.
            ItemStack product = ItemStack.EMPTY;
            for (ProcessingOutput result : recipe.getRollableResults()) {
                // The product.isEmpty() guard keeps the first match, so later certain results
                // never replace it, though the loop still runs to the end.
                if (product.isEmpty() && result.getChance() >= 1f && !result.getStack().isEmpty()) {
                    product = result.getStack().copy();
                }
            }
            Ingredient processed = ProcessorType.withoutProduct(recipe.getProcessedItem(), product);
            Ingredient held = recipe.getRequiredHeldItem();
            // A recipe is dropped when it has no certain product, when
            // ProcessorType.withoutProduct returns null, or when its held ingredient is empty.
            if (product.isEmpty() || processed == null || held.isEmpty()) {
                continue;
            }
            ItemStack[] processedItems = processed.getItems();
            ItemStack[] heldItems = held.getItems();
            // An ingredient listing no items leaves nothing to use as an example, so the recipe is
            // skipped.
            if (processedItems.length == 0 || heldItems.length == 0) {
                continue;
            }
            // The first listed item of each ingredient, at count 1, becomes its example stack.
            ItemStack exampleProcessed = processedItems[0].copyWithCount(1);
            ItemStack exampleHeld = heldItems[0].copyWithCount(1);
            if (overlap(processed, held)) {
                // The station could not tell the two inputs apart when feeding; skip the recipe.
                continue;
            }
            // Part order is fixed: index 0 is the processed item and index 1 the held item, each
            // with amount 1. The remaining Mix arguments give no fluid, no extra list entries and
            // HeatCondition.NONE.
            OrderRecipe.Mix mix = new OrderRecipe.Mix(
                    List.of(new OrderRecipe.Part(processed, 1, exampleProcessed),
                            new OrderRecipe.Part(held, 1, exampleHeld)),
                    null, FluidStack.EMPTY, List.of(), HeatCondition.NONE);
            out.add(new OrderRecipe(holder.id(), this, processed, exampleProcessed, product, mix));
        }
        return out;
    }

    /** Deploying recipes followed by item application recipes. */
    private static List<RecipeHolder<? extends ItemApplicationRecipe>> applications(Level level) {
        // Deploying recipes come first, so their OrderRecipes are listed before item application
        // ones.
        List<RecipeHolder<? extends ItemApplicationRecipe>> all = new ArrayList<>();
        all.addAll(level.getRecipeManager().getAllRecipesFor(AllRecipeTypes.DEPLOYING.getType()));
        all.addAll(level.getRecipeManager().getAllRecipesFor(AllRecipeTypes.ITEM_APPLICATION.getType()));
        return all;
    }

    /** Do the two inputs of a deploy recipe share an item? Then a slot cannot tell them apart. */
    private static boolean overlap(Ingredient a, Ingredient b) {
        // Checks only the items listed by a against b; one shared item is enough to return true.
        for (ItemStack s : a.getItems()) {
            if (b.test(s)) {
                return true;
            }
        }
        return false;
    }

    /** Does this recipe leave the held item in the deployer's hand? */
    private static boolean keepsHeld(Level level, ResourceLocation id) {
        // The recipe is looked up again by id; a missing recipe, or one that is not an
        // ItemApplicationRecipe, counts as not keeping the held item.
        return level.getRecipeManager().byKey(id)
                .map(h -> h.value() instanceof ItemApplicationRecipe app && app.shouldKeepHeldItem())
                .orElse(false);
    }

    /** At most one stack of the processed item per run. */
    @Override
    public int maxCrafts(OrderRecipe recipe) {
        // The run is capped at one stack of the processed example. With a default of 64 and a
        // processed item that stacks to 16, the result is 16. Math.max(1, ...) keeps a stack size
        // of 0 from giving a cap of 0.
        int max = StationType.super.maxCrafts(recipe);
        OrderRecipe.Mix mix = recipe.mix();
        if (mix != null && mix.items().size() == 2) {
            ItemStack applied = mix.items().get(0).example();
            max = Math.min(max, Math.max(1, applied.getMaxStackSize()));
        }
        return max;
    }

    /** The deployer's hand, or null while the deployer has no fake player. */
    @Nullable
    static IItemHandler hand(Level level, Station station) {
        // The capability is read at the machine position with a null side, and only once the
        // deployer block entity has its fake player.
        return level.getBlockEntity(station.machine()) instanceof DeployerBlockEntity deployer
                && deployer.getPlayer() != null
                ? level.getCapability(Capabilities.ItemHandler.BLOCK, station.machine(), null)
                : null;
    }

    static ItemStack held(@Nullable IItemHandler hand) {
        // The last slot is treated as the held item, the same slot feed() inserts into. A null
        // hand or one with no slots reads as empty.
        return hand == null || hand.getSlots() == 0 ? ItemStack.EMPTY : hand.getStackInSlot(hand.getSlots() - 1);
    }

    @Override
    public Plan plan(Level level, Station station, OrderRecipe recipe, int wantCrafts,
                     @Nullable IItemHandler supply) {
        OrderRecipe.Mix mix = recipe.mix();
        IItemHandler hand = hand(level, station);
        // Without a supply, a two-part mix or a usable hand there is nothing to plan.
        if (supply == null || mix == null || mix.items().size() != 2 || hand == null) {
            return Plan.NONE;
        }
        Ingredient processed = mix.items().get(0).ingredient();
        Ingredient heldIngredient = mix.items().get(1).ingredient();
        boolean keep = keepsHeld(level, recipe.id());
        ItemStack inHand = held(hand);
        if (!inHand.isEmpty() && !heldIngredient.test(inHand)) {
            return Plan.NONE; // the hand holds something this recipe cannot use
        }
        // Items already in the hand count toward the held items the run needs.
        int have = inHand.getCount();
        // The first slot holding a usable processed item decides the plan, and the method returns
        // from inside the loop.
        for (int slot = 0; slot < supply.getSlots(); slot++) {
            ItemStack stack = supply.getStackInSlot(slot);
            if (stack.isEmpty() || !processed.test(stack)) {
                continue;
            }
            // Simulated extraction (true) changes nothing. It asks for up to wantCrafts, capped at
            // the stack size, and onDepot is what the slot would give.
            int onDepot = supply.extractItem(slot, Math.min(wantCrafts, stack.getMaxStackSize()), true).getCount();
            if (onDepot <= 0) {
                continue;
            }
            // A kept held item covers any number of crafts; otherwise one is used up per craft.
            int wantHeld = keep ? (have >= 1 ? 0 : 1) : Math.max(0, onDepot - have);
            List<Pick> picks = new ArrayList<>();
            picks.add(new Pick(slot, onDepot, false));
            int missing = wantHeld;
            // Held items are gathered by simulated extractions from any slots, stopping as soon as
            // enough are found.
            for (int s = 0; s < supply.getSlots() && missing > 0; s++) {
                ItemStack candidate = supply.getStackInSlot(s);
                if (!candidate.isEmpty() && heldIngredient.test(candidate)) {
                    int take = supply.extractItem(s, Math.min(missing, candidate.getMaxStackSize()), true).getCount();
                    if (take > 0) {
                        picks.add(new Pick(s, take, false));
                        missing -= take;
                    }
                }
            }
            // Without keep, a shortage reduces the crafts. With onDepot 10, 3 in hand and 4 found,
            // missing is 3, so crafts becomes 7 and the depot pick shrinks to 7, matched by the 3
            // + 4 held items.
            int crafts = onDepot;
            if (missing > 0) {
                if (keep) {
                    continue; // no held item available; try the next slot
                }
                crafts = onDepot - missing;
                if (crafts <= 0) {
                    continue;
                }
                picks.set(0, new Pick(slot, crafts, false));
            }
            // The plan lists the processed-item pick first, then the held-item picks.
            return new Plan(crafts, picks);
        }
        return Plan.NONE;
    }

    @Override
    public boolean canAccept(Level level, Station station) {
        // Beyond PressType's depot check, the deployer hand must also be reachable.
        return hand(level, station) != null && PressType.INSTANCE.canAccept(level, station);
    }

    @Override
    public ItemStack insert(Level level, Station station, ItemStack stack) {
        return PressType.INSTANCE.insert(level, station, stack);
    }

    @Override
    public boolean feed(Level level, Station station, OrderRecipe recipe, Load carried, Load empties) {
        OrderRecipe.Mix mix = recipe.mix();
        IItemHandler hand = hand(level, station);
        // The hand needs at least one slot, because its last index is used below.
        if (hand == null || mix == null || mix.items().size() != 2 || hand.getSlots() == 0) {
            return false;
        }
        Ingredient processed = mix.items().get(0).ingredient();
        Ingredient heldIngredient = mix.items().get(1).ingredient();
        ItemStack inHand = held(hand);
        if (!inHand.isEmpty() && !heldIngredient.test(inHand)) {
            return false; // wrong item in the hand, feed nothing
        }
        boolean moved = false;
        // Held items go into the hand's last slot; the processed item onto the depot.
        int slot = hand.getSlots() - 1;
        List<ItemStack> stacks = carried.stacks();
        // Iterating backward lets stacks.remove(i) drop finished stacks without skipping the next
        // one.
        for (int i = stacks.size() - 1; i >= 0; i--) {
            ItemStack stack = stacks.get(i);
            if (heldIngredient.test(stack)) {
                // A copy is offered to the hand. The carried stack is then removed or shrunk to
                // the leftover, so the Load keeps only what did not fit.
                ItemStack rest = hand.insertItem(slot, stack.copy(), false);
                if (rest.getCount() != stack.getCount()) {
                    moved = true;
                }
                if (rest.isEmpty()) {
                    stacks.remove(i);
                } else {
                    stack.setCount(rest.getCount());
                }
            }
        }
        for (int i = stacks.size() - 1; i >= 0; i--) {
            ItemStack stack = stacks.get(i);
            // This pass runs after the hand pass, so a stack the hand did not fully take can still
            // go to the depot if it also matches the processed ingredient.
            if (processed.test(stack)) {
                // Goes through insert(), and so through PressType's depot insertion.
                ItemStack rest = insert(level, station, stack.copy());
                if (rest.getCount() != stack.getCount()) {
                    moved = true;
                }
                if (rest.isEmpty()) {
                    stacks.remove(i);
                } else {
                    stack.setCount(rest.getCount());
                }
            }
        }
        // True when any count changed, even if only part of a stack moved.
        return moved;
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
    public boolean collect(Level level, Station station, OrderRecipe recipe, Load empties, Load out) {
        // Take everything off the drop-off depot that is not the recipe's input; the hand is left alone.
        IItemHandler depot = level.getCapability(Capabilities.ItemHandler.BLOCK, station.dropOff(), null);
        if (depot == null) {
            return false;
        }
        boolean moved = false;
        for (int i = 0; i < depot.getSlots(); i++) {
            ItemStack in = depot.getStackInSlot(i);
            // Items still matching the recipe's input stay on the depot. Everything else is
            // extracted at full count for real and added to out.
            if (!in.isEmpty() && !recipe.ingredient().test(in)) {
                ItemStack got = depot.extractItem(i, in.getCount(), false);
                if (!got.isEmpty()) {
                    out.add(got);
                    moved = true;
                }
            }
        }
        return moved;
    }

    @Override
    public ItemStack takeAnything(Level level, Station station) {
        return PressType.INSTANCE.takeAnything(level, station);
    }
}
