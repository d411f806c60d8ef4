package com.bravoto.mechanicalworkshop.order;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.items.IItemHandler;

/**
 * How one kind of machine is found, fed with batches, and emptied of its output.
 */
public interface StationType {

    /** The largest batch, counted in output items. */
    int MAX_BATCH = 64;

    /** One supply slot to take from, and how many. */
    record Pick(int slot, int count, boolean empty) {}

    /** How many crafts a batch makes and which slots supply it. */
    record Plan(int crafts, List<Pick> picks) {
        /**
         * Zero crafts means no batch can be made.
         */
        public static final Plan NONE = new Plan(0, List.of());
    }

    String id();

    /** The station anchored at this position, or null if there is none. */
    @Nullable
    Station at(Level level, BlockPos dropOff);

    /** The recipes this kind of machine can run. */
    List<OrderRecipe> recipes(Level level);

    /** The station kinds this type stands for; normally just itself. */
    default List<StationType> stationKinds() {
        return List.of(this);
    }

    /** Whether a machine of this kind runs recipes of the given type; identity by default. */
    default boolean runs(StationType other) {
        return other == this;
    }

    /** Whether any of the given stations of this type offers the recipe. */
    default boolean offeredBy(Level level, List<Station> stations, OrderRecipe in) {
        for (Station station : stations) {
            // Only stations of exactly this type are asked, even if another type runs these
            // recipes.
            if (station.type() == this && offers(level, station, in)) {
                return true;
            }
        }
        return false;
    }

    /** Set the station up for the recipe before feeding; nothing by default. */
    default void prepare(Level level, Station station, OrderRecipe recipe) {}

    /** The run is over; nothing by default. */
    default void finish(Level level, Station station) {}

    /** Whether the station can make this recipe; yes by default. */
    default boolean canMake(Level level, Station station, OrderRecipe recipe) {
        return true;
    }

    /** Whether this particular station offers the recipe; yes by default. */
    default boolean offers(Level level, Station station, OrderRecipe recipe) {
        return true;
    }

    /** The most crafts per batch: as many as fit {@link #MAX_BATCH} output items, at least one. */
    default int maxCrafts(OrderRecipe recipe) {
        // An output of 4 allows 16 crafts. An output of 100 gives 0, raised to 1. An output count
        // of 0 is treated as 1.
        return Math.max(1, MAX_BATCH / Math.max(1, recipe.output().getCount()));
    }

    /** The step between orderable craft counts; one by default. */
    default int orderStep(OrderRecipe recipe) {
        return 1;
    }

    /**
     * Size a batch from the supply. By default this simulates taking up to a stack of the
     * ingredient from the first slot that yields any.
     */
    default Plan plan(Level level, Station station, OrderRecipe recipe, int need, @Nullable IItemHandler supply) {
        if (supply == null) {
            return Plan.NONE;
        }
        for (int slot = 0; slot < supply.getSlots(); slot++) {
            ItemStack stack = supply.getStackInSlot(slot);
            if (!stack.isEmpty() && recipe.ingredient().test(stack)) {
                // Simulated, so nothing leaves the supply. The request is capped at need and at
                // the stack's maximum size, and each item taken counts as one craft.
                int got = supply.extractItem(slot, Math.min(need, stack.getMaxStackSize()), true).getCount();
                if (got > 0) {
                    // The first slot that yields anything decides the batch. Other slots are not
                    // combined with it.
                    return new Plan(got, List.of(new Pick(slot, got, false)));
                }
            }
        }
        return Plan.NONE;
    }

    /** Can a batch go in right now? */
    boolean canAccept(Level level, Station station);

    /** Take what the station will take, return the rest. */
    ItemStack insert(Level level, Station station, ItemStack batch);

    /**
     * Insert the carried stacks, last first; emptied entries are removed and the rest
     * replaced by what was left. Returns whether anything moved.
     */
    default boolean feed(Level level, Station station, OrderRecipe recipe, Load carried, Load empties) {
        boolean moved = false;
        List<ItemStack> stacks = carried.stacks();
        // Walking backwards lets entry i be removed without shifting the entries still to visit.
        for (int i = stacks.size() - 1; i >= 0; i--) {
            ItemStack in = stacks.get(i);
            ItemStack rest = insert(level, station, in);
            // A partial insert also counts as moved.
            if (rest.getCount() != in.getCount()) {
                moved = true;
            }
            if (rest.isEmpty()) {
                stacks.remove(i);
            } else {
                stacks.set(i, rest);
            }
        }
        return moved;
    }

    /** Is there anything sitting ready to be taken back? */
    boolean hasGoods(Level level, Station station);

    /** Whether the station is still busy; by default whether it holds goods. */
    default boolean busy(Level level, Station station, OrderRecipe recipe, Load empties) {
        return hasGoods(level, station);
    }

    /** Whether the station can be fed right now. */
    boolean canFeed(Level level, Station station);

    /** The finished batch for this recipe, or empty if nothing is ready. */
    ItemStack takeReady(Level level, Station station, OrderRecipe recipe);

    /** Take the ready batch into the load; returns whether anything was taken. */
    default boolean collect(Level level, Station station, OrderRecipe recipe, Load empties, Load out) {
        ItemStack ready = takeReady(level, station, recipe);
        // The ready stack is added even when it is empty. The return value alone tells whether
        // anything was taken.
        out.add(ready);
        return !ready.isEmpty();
    }

    /** Take whatever is ready, whatever it is. */
    ItemStack takeAnything(Level level, Station station);
}
