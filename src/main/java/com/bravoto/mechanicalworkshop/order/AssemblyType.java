package com.bravoto.mechanicalworkshop.order;

import com.simibubi.create.AllRecipeTypes;
import com.simibubi.create.content.fluids.transfer.FillingRecipe;
import com.simibubi.create.content.kinetics.deployer.DeployerApplicationRecipe;
import com.simibubi.create.content.kinetics.press.PressingRecipe;
import com.simibubi.create.content.kinetics.saw.CuttingRecipe;
import com.simibubi.create.content.processing.recipe.HeatCondition;
import com.simibubi.create.content.processing.recipe.ProcessingOutput;
import com.simibubi.create.content.processing.recipe.ProcessingRecipe;
import com.simibubi.create.content.processing.sequenced.SequencedAssemblyRecipe;
import com.simibubi.create.content.processing.sequenced.SequencedRecipe;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.crafting.SizedFluidIngredient;
import net.neoforged.neoforge.items.IItemHandler;

/**
 * Built-in station type: sequenced assembly, run on the machines that already
 * do the work. Each kind of step is a machine registered as its own
 * {@link StationType} ({@link PressType}, {@link DeployerType}, {@link
 * SpoutType}, {@link SawType}); this class walks the recipe and hands each
 * step to the right machine. Deployers already holding a step's item are
 * preferred, so the hand is reused instead of refitted.
 */
public final class AssemblyType implements StationType {
    public static final AssemblyType INSTANCE = new AssemblyType();

    private AssemblyType() {}

    @Override
    public String id() {
        return "assembly";
    }

    /** Each kind of assembly step borrows one of these machines. */
    @Override
    public List<StationType> stationKinds() {
        return List.of(PressType.INSTANCE, DeployerType.INSTANCE, SpoutType.INSTANCE, SawType.INSTANCE);
    }

    /** Runs its own recipes and the deployer's. */
    @Override
    public boolean runs(StationType recipeType) {
        // Deployer recipes are claimed as well as assembly ones, because every deploy step of a
        // sequence runs on a deployer station.
        return recipeType == this || recipeType == DeployerType.INSTANCE;
    }

    @Override
    @Nullable
    public Station at(Level level, BlockPos pos) {
        // No block is an assembly station by itself; its steps are placed on the machines of
        // stationKinds, so a lookup by position always finds nothing.
        return null;
    }

    @Nullable
    private static RecipeHolder<SequencedAssemblyRecipe> holder(Level level, ResourceLocation id) {
        // Null when the id is unknown or names a recipe of another type; the unchecked cast is
        // guarded by the instanceof filter.
        return level.getRecipeManager().byKey(id)
                .filter(h -> h.value() instanceof SequencedAssemblyRecipe)
                .map(h -> (RecipeHolder<SequencedAssemblyRecipe>) h)
                .orElse(null);
    }

    /**
     * One scheduled item of work, in execution order. {@link Kind#DEPLOY} carries
     * the held item to fit ({@code held}) and whether it survives the step
     * ({@code keep}). {@link Kind#FILL} carries the fluid ({@code fluid}).
     */
    public record Step(Kind kind, Ingredient held, boolean keep, @Nullable SizedFluidIngredient fluid) {}

    /** The work one step asks of a station. */
    public enum Kind {
        PRESS,
        DEPLOY,
        /** Filled from a spout. */
        FILL,
        /** One saw pass. */
        CUT
    }

    /** The outcome of {@link #stationFor} for one step: a matching machine, and a free one. */
    public record Found(@Nullable Station match, @Nullable Station free) {}

    /**
     * The steps of {@code recipe}, repeated for each loop, or {@code null} when
     * it has a step no supported machine performs.
     */
    @Nullable
    public static List<Step> steps(SequencedAssemblyRecipe recipe) {
        List<Step> one = new ArrayList<>();
        // One unsupported step rejects the whole recipe, because it could never be finished on
        // this network.
        for (SequencedRecipe<?> wrapped : recipe.getSequence()) {
            ProcessingRecipe<?, ?> r = wrapped.getRecipe();
            if (r instanceof DeployerApplicationRecipe deploy) {
                one.add(new Step(Kind.DEPLOY, deploy.getRequiredHeldItem(), deploy.shouldKeepHeldItem(), null));
            } else if (r instanceof PressingRecipe) {
                one.add(new Step(Kind.PRESS, Ingredient.EMPTY, false, null));
            } else if (r instanceof CuttingRecipe) {
                one.add(new Step(Kind.CUT, Ingredient.EMPTY, false, null));
            } else if (r instanceof FillingRecipe fill) {
                one.add(new Step(Kind.FILL, Ingredient.EMPTY, false, fill.getRequiredFluid()));
            } else {
                return null;
            }
        }
        // An empty sequence is treated like an unsupported one.
        if (one.isEmpty()) {
            return null;
        }
        List<Step> all = new ArrayList<>();
        // A loop count of zero or less still runs the sequence once. Three steps with 2 loops give
        // six steps, and each loop reuses the same Step records.
        for (int loop = 0; loop < Math.max(1, recipe.getLoops()); loop++) {
            all.addAll(one);
        }
        return all;
    }

    @Nullable
    public static List<Step> steps(Level level, OrderRecipe recipe) {
        RecipeHolder<SequencedAssemblyRecipe> h = holder(level, recipe.id());
        return h == null ? null : steps(h.value());
    }

    @Override
    public List<OrderRecipe> recipes(Level level) {
        List<OrderRecipe> out = new ArrayList<>();
        for (RecipeHolder<SequencedAssemblyRecipe> h :
                level.getRecipeManager().getAllRecipesFor(AllRecipeTypes.SEQUENCED_ASSEMBLY.getType())) {
            SequencedAssemblyRecipe recipe = h.value();
            List<Step> steps = steps(recipe);
            ItemStack[] startItems = recipe.getIngredient().getItems();
            // Skipped are recipes whose start ingredient matches no item (no example to show) and
            // recipes with no result.
            if (steps == null || startItems.length == 0 || recipe.resultPool.isEmpty()) {
                continue;
            }
            ProcessingOutput best = recipe.resultPool.get(0);
            for (ProcessingOutput o : recipe.resultPool) {
                // Strict comparison, so on a tie the earlier output wins. Chances 0.8, 0.1, 0.1
                // pick the first.
                if (o.getChance() > best.getChance()) {
                    best = o;
                }
            }
            if (best.getStack().isEmpty()) {
                continue;
            }
            // The start item first, then each deploy item, merged by ingredient;
            // a kept item is counted once.
            List<OrderRecipe.Part> parts = new ArrayList<>();
            // The start item always stays at index 0 with count 1. The merge loop starts at 1, so
            // a deploy item never merges into it, even when it is the same ingredient.
            parts.add(new OrderRecipe.Part(recipe.getIngredient(), 1, startItems[0].copyWithCount(1)));
            SizedFluidIngredient fluid = null;
            for (Step s : steps) {
                // Only the first fill's fluid goes into the mix; later fills are still checked by
                // offeredBy and stationFor.
                if (s.kind == Kind.FILL && fluid == null) {
                    fluid = s.fluid;
                }
                // A deploy ingredient that matches no item adds no part.
                if (s.kind != Kind.DEPLOY || s.held.getItems().length == 0) {
                    continue;
                }
                boolean merged = false;
                for (int i = 1; i < parts.size() && !merged; i++) {
                    OrderRecipe.Part p = parts.get(i);
                    if (sameIngredient(p.ingredient(), s.held)) {
                        // A consumed item adds one to the count and a kept one adds nothing.
                        // Deploying A, A, then kept B, over 2 loops, gives start 1, A 4, B 1.
                        if (!s.keep) {
                            parts.set(i, new OrderRecipe.Part(p.ingredient(), p.count() + 1, p.example()));
                        }
                        merged = true;
                    }
                }
                if (!merged) {
                    parts.add(new OrderRecipe.Part(s.held, 1, s.held.getItems()[0].copyWithCount(1)));
                }
            }
            OrderRecipe.Mix mix = new OrderRecipe.Mix(List.copyOf(parts), fluid,
                    FluidStack.EMPTY, List.of(), HeatCondition.NONE);
            out.add(new OrderRecipe(h.id(), this, recipe.getIngredient(), startItems[0].copyWithCount(1),
                    best.getStack().copy(), mix));
        }
        return out;
    }

    private static boolean sameIngredient(Ingredient a, Ingredient b) {
        // Treated as equal when both list the same number of items and b accepts every item of a.
        ItemStack[] x = a.getItems();
        ItemStack[] y = b.getItems();
        if (x.length != y.length) {
            return false;
        }
        for (ItemStack s : x) {
            if (!b.test(s)) {
                return false;
            }
        }
        return true;
    }

    /**
     * A recipe is offered only when every kind of step it performs is present
     * somewhere on the network, so an order is never accepted that nothing can
     * fill.
     */
    @Override
    public boolean offeredBy(Level level, List<Station> stations, OrderRecipe recipe) {
        List<Step> steps = steps(level, recipe);
        if (steps == null) {
            return false;
        }
        Set<Kind> seen = new HashSet<>();
        // Each kind is checked once; fill steps every time, since each may need
        // a different fluid.
        for (Step s : steps) {
            // seen.add is true only the first time a kind appears, so press, deploy and cut are
            // probed once and every fill is probed.
            if ((seen.add(s.kind) || s.kind == Kind.FILL) && match(level, stations, s) == null) {
                return false;
            }
        }
        return true;
    }

    /** The machine type that performs one kind of step. */
    private static StationType typeOf(Kind kind) {
        return switch (kind) {
            case PRESS -> PressType.INSTANCE;
            case DEPLOY -> DeployerType.INSTANCE;
            case FILL -> SpoutType.INSTANCE;
            case CUT -> SawType.INSTANCE;
        };
    }

    /**
     * The machine that can perform {@code step} at all: any station of the right
     * kind, or, for a fill, a spout holding the fluid the step uses.
     */
    @Nullable
    private static Station match(Level level, List<Station> stations, Step step) {
        for (Station s : stations) {
            if (s.type() != typeOf(step.kind)) {
                continue;
            }
            if (step.kind != Kind.FILL || fluidOk(level, s, step)) {
                return s;
            }
        }
        return null;
    }

    /** Whether {@code spout} holds the fluid {@code step} fills with. */
    private static boolean fluidOk(Level level, Station spout, Step step) {
        FluidStack fluid = SpoutType.fluidInSpout(level, spout);
        // Only the kind of fluid is tested, not the amount. An empty spout, or a step without a
        // fluid, never matches.
        return step.fluid != null && !fluid.isEmpty() && step.fluid.ingredient().test(fluid);
    }

    /**
     * The machine for step {@code index} of {@code recipe}, and a free one to
     * take it now when any is. A kind with stations but none free comes back with
     * a {@code match} and no {@code free}. For a deploy step, a free deployer
     * already holding the step's item is preferred.
     */
    public Found stationFor(Level level, List<Station> stations, OrderRecipe recipe, int index) {
        List<Step> steps = steps(level, recipe);
        // An unknown recipe or an index outside the steps gives neither station.
        if (steps == null || index < 0 || index >= steps.size()) {
            return new Found(null, null);
        }
        Step step = steps.get(index);
        Station any = null;
        Station free = null;
        for (Station s : stations) {
            if (s.type() != typeOf(step.kind)
                    || (step.kind == Kind.FILL && !fluidOk(level, s, step))) {
                continue;
            }
            // The first station of the right kind is the match even when it is busy, so the caller
            // can tell "wait" from "nothing can do this".
            if (any == null) {
                any = s;
            }
            // A busy station is never free. Once a free one is found, it is replaced only for a
            // deploy step, and only by a free deployer whose hand fits when the current pick's
            // does not. So the first fitting deployer wins, otherwise the first free one, and
            // other kinds take the first free station.
            if (!s.type().canAccept(level, s)
                    || (free != null && (step.kind != Kind.DEPLOY
                        || !handFits(level, s, step.held) || handFits(level, free, step.held)))) {
                continue;
            }
            free = s;
        }
        return new Found(any, free);
    }

    /**
     * Whether the deployer is already holding what this step wants. It is then
     * preferred over an empty one, because it needs no fitting first.
     */
    private static boolean handFits(Level level, Station deployer, Ingredient held) {
        IItemHandler hand = DeployerType.hand(level, deployer);
        // An empty hand never counts as fitting.
        return hand != null && !DeployerType.held(hand).isEmpty() && held.test(DeployerType.held(hand));
    }

    @Override
    public int maxCrafts(OrderRecipe recipe) {
        // Each cycle starts from exactly one start item.
        return 1;
    }

    /**
     * One cycle: the start item, plus the held item of every deploy step. An
     * item the deploy keeps is taken only once.
     */
    @Override
    public StationType.Plan plan(Level level, Station station, OrderRecipe recipe, int wantCrafts,
            @Nullable IItemHandler supply) {
        List<Step> steps = steps(level, recipe);
        if (supply == null || steps == null) {
            return StationType.Plan.NONE;
        }
        // A private tally of the counts, so several reservations from one slot cannot overbook it
        // while the supply itself stays untouched.
        int[] left = new int[supply.getSlots()];
        for (int i = 0; i < left.length; i++) {
            left[i] = supply.getStackInSlot(i).getCount();
        }
        List<StationType.Pick> picks = new ArrayList<>();
        // The start item is reserved first, before any deploy item.
        if (!take(supply, left, recipe.ingredient(), 1, picks)) {
            return StationType.Plan.NONE;
        }
        // A kept item is reused by later steps with the same ingredient.
        List<Ingredient> keptSeen = new ArrayList<>();
        for (Step s : steps) {
            if (s.kind != Kind.DEPLOY) {
                continue;
            }
            if (s.keep) {
                boolean seen = false;
                for (Ingredient k : keptSeen) {
                    // A kept item is reserved only for the first step that needs it; a consumed
                    // item is reserved once per step.
                    seen |= sameIngredient(k, s.held);
                }
                if (seen) {
                    continue;
                }
                keptSeen.add(s.held);
            }
            if (!take(supply, left, s.held, 1, picks)) {
                // All or nothing: one missing item drops the whole plan, together with the picks
                // gathered so far.
                return StationType.Plan.NONE;
            }
        }
        return new StationType.Plan(1, picks);
    }

    /**
     * Reserves {@code count} items of {@code ingredient} from the first slot that
     * still has enough left.
     */
    private static boolean take(IItemHandler supply, int[] left, Ingredient ingredient, int count,
            List<StationType.Pick> picks) {
        for (int slot = 0; slot < left.length; slot++) {
            // A count is never split across slots. An empty slot has 0 left, so it never satisfies
            // a count of 1.
            if (left[slot] >= count && ingredient.test(supply.getStackInSlot(slot))) {
                picks.add(new StationType.Pick(slot, count, false));
                left[slot] -= count;
                return true;
            }
        }
        return false;
    }

    /**
     * Hand the current step one item from {@code work}, the line's working stock.
     * The first step takes the start item from {@code carried} instead. A deploy
     * step first fits the deployer's hand with the step's item from
     * {@code carried}, moving a wrong item in the hand to {@code empties}; a cut
     * step opens the saw's filter first.
     */
    public ItemStack feedStep(Level level, Station station, OrderRecipe recipe, Step step, boolean first, Load carried,
            Load work, Load empties) {
        // Refuse before anything that changes the machine.
        if (!station.type().canAccept(level, station)) {
            return ItemStack.EMPTY;
        }
        // The first step takes the first start item from carried; every later step takes the first
        // stack in work, whatever it is.
        List<ItemStack> source = (first ? carried : work).stacks();
        int index = -1;
        for (int i = 0; i < source.size(); i++) {
            if (!first || recipe.ingredient().test(source.get(i))) {
                index = i;
                break;
            }
        }
        if (index < 0) {
            return ItemStack.EMPTY;
        }
        // The fluid is checked before the deployer's hand or carried are changed.
        if (step.kind == Kind.FILL && !fluidOk(level, station, step)) {
            return ItemStack.EMPTY;
        }
        if (step.kind == Kind.DEPLOY) {
            IItemHandler hand = DeployerType.hand(level, station);
            if (hand == null || hand.getSlots() == 0) {
                return ItemStack.EMPTY;
            }
            // The last slot of the hand handler is the one emptied and fitted.
            int slot = hand.getSlots() - 1;
            ItemStack inHand = hand.getStackInSlot(slot);
            if (!inHand.isEmpty() && !step.held.test(inHand)) {
                ItemStack old = hand.extractItem(slot, inHand.getCount(), false);
                empties.add(old);
                // Something still held after the wrong item is pulled out means the hand could not
                // be cleared, so the step is abandoned.
                if (!DeployerType.held(hand).isEmpty()) {
                    return ItemStack.EMPTY;
                }
            }
            if (DeployerType.held(hand).isEmpty()) {
                int found = -1;
                for (int i = 0; i < carried.stacks().size(); i++) {
                    if (step.held.test(carried.stacks().get(i))) {
                        found = i;
                        break;
                    }
                }
                if (found < 0) {
                    return ItemStack.EMPTY;
                }
                ItemStack from = carried.stacks().get(found);
                // carried is reduced only after the hand has taken the single item completely.
                ItemStack rest = hand.insertItem(slot, from.copyWithCount(1), false);
                if (!rest.isEmpty()) {
                    return ItemStack.EMPTY;
                }
                from.shrink(1);
                if (from.isEmpty()) {
                    // Emptied stacks are removed, so the loads never keep empty entries.
                    carried.stacks().remove(found);
                }
            }
        }
        ItemStack item = source.get(index);
        ItemStack one = item.copyWithCount(1);
        if (step.kind == Kind.CUT) {
            SawType.INSTANCE.openFilter(level, station);
        }
        // A copy is inserted, so the returned item stays whole whatever insert does with its
        // argument.
        ItemStack rest = station.type().insert(level, station, one.copy());
        // Without a full accept, treat it as nothing taken and release the work
        // that did start.
        if (!rest.isEmpty()) {
            releaseStep(level, station);
            return ItemStack.EMPTY;
        }
        // The source is reduced only after a full accept, so a refused item stays available.
        item.shrink(1);
        if (item.isEmpty()) {
            source.remove(index);
        }
        return one;
    }

    /** Whether {@code station} has finished the step that took {@code input}. */
    public boolean stepDone(Level level, Station station, ItemStack input) {
        IItemHandler depot = level.getCapability(Capabilities.ItemHandler.BLOCK, station.pickUp(), null);
        if (depot == null) {
            return false;
        }
        for (int i = 0; i < depot.getSlots(); i++) {
            ItemStack item = depot.getStackInSlot(i);
            // On a hybrid station an item identical to the input is not counted, so the untouched
            // input is never read as a result. On a dedicated one, any item at the pick-up counts.
            if (!item.isEmpty() && (!station.hybrid() || !ItemStack.isSameItemSameComponents(item, input))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Whether {@code station} still holds the item that {@link #feedStep} put
     * into it. A dedicated station asks whether its saw is still busy instead.
     */
    public boolean stepPending(Level level, Station station, ItemStack input) {
        if (!station.hybrid()) {
            // A dedicated station is asked about its saw instead of about its depot contents.
            return SawType.INSTANCE.sawBusy(level, station);
        }
        IItemHandler depot = level.getCapability(Capabilities.ItemHandler.BLOCK, station.dropOff(), null);
        if (depot == null) {
            return false;
        }
        for (int i = 0; i < depot.getSlots(); i++) {
            if (ItemStack.isSameItemSameComponents(depot.getStackInSlot(i), input)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Draw everything at {@code station}'s pick-up into {@code out}. Returns
     * whether anything was moved.
     */
    public boolean collectAll(Level level, Station station, Load out) {
        IItemHandler depot = level.getCapability(Capabilities.ItemHandler.BLOCK, station.pickUp(), null);
        if (depot == null) {
            return false;
        }
        boolean moved = false;
        for (int i = 0; i < depot.getSlots(); i++) {
            ItemStack item = depot.getStackInSlot(i);
            if (!item.isEmpty()) {
                // The whole stack is pulled, and moved becomes true only for what actually came
                // out.
                ItemStack got = depot.extractItem(i, item.getCount(), false);
                if (!got.isEmpty()) {
                    out.add(got);
                    moved = true;
                }
            }
        }
        return moved;
    }

    /** Release whatever the start of a step set in motion. */
    public void releaseStep(Level level, Station station) {
        station.type().finish(level, station);
    }

    // --- the Station contract ---------------------------------------------------
    // Schedulability is decided by offeredBy (every kind present), so these only
    // answer for the common assembly act, pressing.

    @Override
    public boolean canAccept(Level level, Station station) {
        // The station's own type decides, since the step may be running on a deployer, spout or
        // saw.
        return station.type().canAccept(level, station);
    }

    @Override
    public ItemStack insert(Level level, Station station, ItemStack stack) {
        return PressType.INSTANCE.insert(level, station, stack);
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
        return PressType.INSTANCE.takeAnything(level, station);
    }

    @Override
    public ItemStack takeAnything(Level level, Station station) {
        return PressType.INSTANCE.takeAnything(level, station);
    }
}
