/*
 * Runs villager-operated crafting orders for a workshop block. Placing an order, or autocraft,
 * sets an active recipe that some station in range can make. serverTick then acts every ten ticks
 * through a state machine: fetch ingredients from supply, feed a station, wait and collect, and
 * carry the result to the linked delivery container. Orders are split into batches bounded by the
 * recipe type's maxCrafts. Assembly recipes instead move one craft through successive steps,
 * possibly at different stations. Three loads (carried, collected, empties) hold items in transit
 * and are saved with the phase, worker UUID and station position, so a batch can resume after a
 * reload; interrupted batches put their items back into storage.
 */
package com.bravoto.mechanicalworkshop.order;

import com.bravoto.mechanicalworkshop.registry.ModBlockEntities;
import com.bravoto.mechanicalworkshop.registry.ModVillagers;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.Brain;
import net.minecraft.world.entity.ai.behavior.BehaviorUtils;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.ItemHandlerHelper;

/**
 * Holds at most one active order (recipeId non-null) plus a bounded FIFO of waiting ones; phase,
 * worker, batch and the three loads together describe the single batch in flight.
 */
public class WorkshopBlockEntity extends BlockEntity {

    /**
     * Radius handed to StationTypes.scan around the workshop's own position when looking for
     * stations.
     */
    public static final int RANGE = 12;
    public static final int MAX_BATCH = 64;
    /**
     * Arrival distance in blocks: walkLeg measures to a point on the target's face, standAtStation
     * to the centre of the station's pick-up block.
     */
    private static final double REACH = 2.5;
    /**
     * Cache lifetime for the station list; with the ten-tick action cadence a stale list is
     * rescanned on the tenth act after the last scan.
     */
    private static final int STATION_SCAN_TICKS = 100;
    /**
     * serverTick only acts when game time is a multiple of this, so every timer here moves in
     * steps of ten; it is also the pause walkLeg waits after arriving, which with that cadence is
     * exactly one act step.
     */
    private static final int ACT_TICKS = 10;
    /** Ticks allowed for a leg before the villager is teleported to its goal. */
    public static volatile int legTimeout = 400;

    /**
     * Saved by ordinal, so the order of these constants is part of the save format.
     */
    public enum Phase { IDLE, TO_SUPPLY, TO_STATION, WAITING, TO_DELIVERY }

    /**
     * Only written for the screen; no branch in this class reads the status back.
     */
    public enum Status {
        NO_ORDER, NOT_LINKED, NO_STATION, NO_WORKER, NO_INGREDIENTS, STATION_BUSY,
        NEEDS_HEAT, AUTO_WAITING, FETCHING, DELIVERING_TO_STATION, WORKING, STATION_EMPTIED, DELIVERING, DELIVERY_FULL, DONE
    }

    /**
     * Null means only the workshop's own neighbours serve as supply.
     */
    @Nullable private BlockPos supply;
    /**
     * Side used for the capability lookup on a remote supply and for choosing where the worker
     * stands.
     */
    private Direction supplyFace = Direction.UP;
    @Nullable private BlockPos delivery;
    private Direction deliveryFace = Direction.UP;

    /**
     * Non-null exactly while an order is active; hasOrder and most of serverTick key off this.
     */
    @Nullable private ResourceLocation recipeId;
    /**
     * Always a multiple of the recipe's order step, set by startOrder; done counts crafts already
     * delivered toward it.
     */
    private int total;
    private int done;
    /** Whether the current order was placed by autocraft. */
    private boolean autoOrder;

    /** Autocraft: once the queue and the current order are empty, this recipe is reordered whenever the supply holds enough for a batch. */
    @Nullable private ResourceLocation autoRecipe;
    private boolean auto;

    /** A queued order: recipe and quantity. Lives in {@link #queue} until started. */
    public record Queued(ResourceLocation id, int count) {}

    public static final int MAX_QUEUE = 10;
    /**
     * Head entries are removed by serverTick once no order is active; capped at MAX_QUEUE by
     * placeOrder.
     */
    private final List<Queued> queue = new ArrayList<>();

    /** State of the current batch. */
    private Phase phase = Phase.IDLE;
    /**
     * Resolved through server.getEntity on every act; an unloaded or dead villager makes
     * serverTick call lostWorker.
     */
    @Nullable private UUID worker;
    /**
     * Ingredients on the way to the station, then finished product on the way to delivery; this is
     * what the worker's hand shows first.
     */
    private final Load carried = new Load();
    /** Goods collected from the station, delivered once feeding is done. */
    private final Load collected = new Load();
    /** Empty containers waiting to be handed back to supply. */
    private final Load empties = new Load();
    /**
     * Crafts this batch will add to done on delivery; taken from the plan at supply and reduced if
     * a worker is lost mid-wait.
     */
    private int batch;
    /** Assembly progress: which recipe step this batch executes and what circulates on its way between stations. */
    private int stepIndex;
    /**
     * The item placed for the current assembly step, used by stepDone and stepPending to recognise
     * that step at the station.
     */
    private ItemStack stepInput = ItemStack.EMPTY;
    /**
     * Drop-off position of the batch's station; it is looked up again each time through
     * StationTypes.at, so a removed station yields null rather than a stale object.
     */
    @Nullable private BlockPos stationDepot;
    /**
     * Game time the current leg began, for the teleport timeout; Long.MIN_VALUE marks it as not
     * yet observed.
     */
    private long legStart;
    /** When the current leg's destination was reached. */
    private long arrivedAt = Long.MIN_VALUE;

    private Status status = Status.NO_ORDER;

    /**
     * Immutable snapshot from the last scan; isInputCandidate reads it without rescanning.
     */
    private List<Station> stations = List.of();
    private long stationsScannedAt = Long.MIN_VALUE;

    public WorkshopBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.WORKSHOP.get(), pos, state);
    }

    // --- wiring

    public void setSupply(BlockPos pos, Direction face) {
        // immutable() so a mutable position passed by the caller cannot change the stored link
        // later.
        this.supply = pos.immutable();
        this.supplyFace = face;
        setChanged();
    }

    public void setDelivery(BlockPos pos, Direction face) {
        this.delivery = pos.immutable();
        this.deliveryFace = face;
        setChanged();
    }

    @Nullable public BlockPos supply() { return supply; }
    @Nullable public BlockPos delivery() { return delivery; }

    // --- screen-facing state

    @Nullable public ResourceLocation recipeId() { return recipeId; }
    public int total() { return total; }
    public int done() { return done; }
    public Status status() { return status; }
    public boolean hasOrder() { return recipeId != null; }

    public boolean autoOn() { return auto; }
    @Nullable public ResourceLocation autoRecipe() { return autoRecipe; }

    /**
     * Copy so the screen cannot alter the live queue.
     */
    public List<Queued> queue() { return List.copyOf(queue); }

    /**
     * Reports the cached list without triggering a rescan.
     */
    public int stationCount() { return stations.size(); }

    /** What this workshop runs, taken from its block; presses by default. */
    public StationType stationType() {
        // Any other block falls back to the press station type.
        return getBlockState().getBlock() instanceof WorkshopBlock block ? block.stationType() : PressType.INSTANCE;
    }

    // --- planning

    /** Stations in range that this workshop runs, rescanned at most every {@link #STATION_SCAN_TICKS} ticks unless forced. */
    public List<Station> refreshStations(boolean force) {
        // Before the entity has a level there is nothing to scan, so the current cache is
        // returned.
        if (level == null) {
            return stations;
        }
        // An empty cache also forces a scan, so a workshop with no stations in range rescans on
        // every call.
        if (force || stations.isEmpty() || level.getGameTime() - stationsScannedAt >= STATION_SCAN_TICKS) {
            StationType own = stationType();
            // Keeps only stations whose kind belongs to this workshop's station type.
            stations = StationTypes.scan(level, worldPosition, RANGE).stream()
                .filter(st -> own.stationKinds().contains(st.type()))
                .toList();
            stationsScannedAt = level.getGameTime();
        }
        return stations;
    }

    public List<OrderRecipe> availableRecipes() {
        if (level == null) {
            return List.of();
        }
        StationType own = stationType();
        // A recipe is offered only if a station of this workshop's kind can make it and this
        // workshop's type runs the recipe's type.
        return StationTypes.recipesFor(level, refreshStations(false)).stream()
            .filter(r -> own.runs(r.type()))
            .toList();
    }

    // --- intake

    /** Starts the order, or queues it behind the current one. */
    public boolean placeOrder(ResourceLocation id, int count) {
        // Zero or negative counts are refused outright.
        if (level == null || count < 1) {
            return false;
        }
        OrderRecipe recipe = StationTypes.find(level, id);
        if (recipe == null || availableRecipes().stream().noneMatch(r -> r.id().equals(id))) {
            // Recipes no station in range can make are refused.
            return false;
        }
        // Only an autocraft order that has not begun any batch is displaced; clearOrderState
        // leaves auto on, so autocraft can resume once the queue drains.
        if (recipeId != null && autoOrder && phase == Phase.IDLE && done == 0) {
            clearOrderState(); // an untouched autocraft order gives way to this one
        }
        // With an order still active the new one waits in the queue; a full queue refuses it.
        if (recipeId != null) {
            if (queue.size() >= MAX_QUEUE) {
                return false;
            }
            // Queued counts are capped at 9999 here; an order started directly is capped in
            // startOrder instead.
            queue.add(new Queued(id, Math.min(count, 9999)));
            setChanged();
            return true;
        }
        startOrder(id, recipe, count, false);
        return true;
    }

    /**
     * With clearQueue false only the current order is cancelled, and the next queued one starts on
     * the following act tick.
     */
    public void cancelAll(boolean clearQueue) {
        if (clearQueue) {
            queue.clear();
            setChanged();
        }
        if (recipeId != null) {
            cancelOrder();
        }
    }

    private void startOrder(ResourceLocation id, OrderRecipe recipe, int count, boolean byAuto) {
        recipeId = id;
        autoOrder = byAuto;
        // At least 1 so the rounding below never divides by zero.
        int step = Math.max(1, recipe.type().orderStep(recipe));
        // Rounds up to a multiple of the step and caps near 9999: count 10 with step 4 gives
        // (10+3)/4*4 = 12, and the cap 9999/4*4 = 9996 does not bite.
        total = Math.min((count + step - 1) / step * step, 9999 / step * step);
        done = 0;
        // NO_WORKER until startBatch reports otherwise on the next act tick.
        status = Status.NO_WORKER;
        setChanged();
    }

    /** Switches autocraft on or off, optionally setting its recipe. */
    public boolean setAuto(boolean on, @Nullable ResourceLocation recipe) {
        if (level == null) {
            return false;
        }
        // A given recipe must exist and be makeable in range; on refusal auto and autoRecipe keep
        // their previous values.
        if (recipe != null && (StationTypes.find(level, recipe) == null
                || availableRecipes().stream().noneMatch(r -> r.id().equals(recipe)))) {
            return false; // unknown or not available here
        }
        // A null recipe keeps the stored one, so autocraft can be toggled without re-choosing;
        // switching on still needs one stored.
        if (recipe != null) {
            autoRecipe = recipe;
        }
        if (on && autoRecipe == null) {
            return false;
        }
        auto = on;
        // Only an autocraft order still idle between batches is dropped; a batch already moving
        // runs to delivery, where atDelivery ends autocraft orders anyway.
        if (!on && autoOrder && recipeId != null && phase == Phase.IDLE) {
            cancelOrder(); // drop the pending autocraft order
        }
        setChanged();
        return true;
    }

    private boolean tryAutoStart(ServerLevel server) {
        // Autocraft waits until both supply and delivery are reachable.
        if (!auto || autoRecipe == null || !hasSupply() || delivery == null) {
            return false;
        }
        OrderRecipe recipe = StationTypes.find(server, autoRecipe);
        if (recipe == null || availableRecipes().stream().noneMatch(r -> r.id().equals(autoRecipe))) {
            return false;
        }
        // One full batch per cycle.
        int perBatch = Math.max(1, recipe.type().maxCrafts(recipe));
        // Assembly orders always start with a count of one and use the step-0 station rather than
        // the loop below.
        if (recipe.type() instanceof AssemblyType asm) {
            // Assembly chains start one craft at a time, and only when the first station is free.
            Station first = asm.stationFor(server, refreshStations(false), recipe, 0).free();
            // Plans one craft against current supply; zero means the ingredients for the first
            // step are not there yet.
            if (first == null || asm.plan(server, first, recipe, 1, supplyHandler()).crafts() <= 0) {
                return false;
            }
            startOrder(autoRecipe, recipe, 1, true);
            return true;
        }
        // First station of the recipe's own type that can make it, can take a batch, and for which
        // supply covers at least one craft of a full batch.
        for (Station s : refreshStations(false)) {
            if (s.type() == recipe.type()
                && s.type().canMake(server, s, recipe)
                && s.type().canAccept(server, s)
                && recipe.type().plan(server, s, recipe, perBatch, supplyHandler()).crafts() > 0) {
                // The order's total becomes perBatch rounded up to the order step, so autocraft
                // runs one batch per order.
                startOrder(autoRecipe, recipe, perBatch, true);
                return true;
            }
        }
        return false;
    }

    /**
     * Clears only order and batch fields; worker, the loads, auto, queue and status are left for
     * the caller to handle.
     */
    private void clearOrderState() {
        recipeId = null;
        autoOrder = false;
        batch = 0;
        done = 0;
        total = 0;
        stepIndex = 0;
        stepInput = ItemStack.EMPTY;
        phase = Phase.IDLE;
        stationDepot = null;
    }

    public void cancelOrder() {
        // Item returns and station cleanup need a server level; elsewhere only the order fields
        // are reset.
        if (level instanceof ServerLevel server) {
            if (phase == Phase.WAITING) {
                // Parts sitting in the station belong to this batch.
                recoverStationGoods(server);
            }
            // releaseWorker with putBack returns carried goods and empties, the carried goods
            // going delivery-first when the phase is TO_DELIVERY.
            releaseWorker(server, true);
            giveBackCollected(server);
            // Must run before clearOrderState, which nulls the stationDepot that currentStation
            // needs.
            finishStation(server);
        }
        // Cancelling an autocraft order also switches autocraft off.
        if (autoOrder) {
            auto = false;
        }
        clearOrderState();
        status = Status.NO_ORDER;
        setChanged();
    }

    @Nullable
    private Station currentStation(ServerLevel server) {
        // Null when no batch holds a station or nothing answers at the stored drop-off.
        return stationDepot == null ? null : StationTypes.at(server, stationDepot);
    }

    // --- the crafter

    public void serverTick() {
        // Client-side copies never run the crafter.
        if (!(level instanceof ServerLevel server)) {
            return;
        }
        long now = server.getGameTime();
        // All work happens on every tenth game tick; every modulo check below assumes this
        // cadence.
        if (now % ACT_TICKS != 0) {
            return;
        }
        // The queue is drained head first; an entry that placeOrder refuses, such as a recipe no
        // longer in range, is dropped and the next one is tried.
        if (recipeId == null) {
            // Queued orders always precede autocraft.
            while (!queue.isEmpty()) {
                Queued q = queue.remove(0);
                setChanged();
                // recipeId is null here, so placeOrder starts this entry instead of queueing it
                // again.
                placeOrder(q.id(), q.count());
                if (recipeId != null) {
                    return; // started
                }
            }
            status = auto ? Status.AUTO_WAITING : Status.NO_ORDER;
            // Combined with the ten-tick cadence, autocraft is retried once every 20 ticks.
            if (auto && now % 20 == 0 && tryAutoStart(server)) {
                status = Status.NO_WORKER;
            }
            return;
        }
        // Looked up on every act so a removed recipe ends the order promptly.
        OrderRecipe recipe = StationTypes.find(server, recipeId);
        if (recipe == null) {
            // The recipe no longer exists.
            cancelOrder();
            return;
        }
        // Unlinked storage pauses the order where it stands; phase and worker are kept.
        if (!hasSupply() || delivery == null) {
            status = Status.NOT_LINKED;
            return;
        }

        // IDLE means no batch is in flight, so a new one is planned.
        if (phase == Phase.IDLE) {
            startBatch(server, recipe, now);
            return;
        }

        // The worker counts only if its entity is currently loaded, is a villager and is alive.
        Villager villager = worker != null && server.getEntity(worker) instanceof Villager v && v.isAlive() ? v : null;
        if (villager == null) {
            lostWorker(server);
            return;
        }
        // While off shift nothing advances and legStart is cleared, so the break never triggers
        // the teleport timeout.
        if (!Crew.onShift(villager)) {
            legStart = Long.MIN_VALUE; // restarted when the shift resumes
            return; // off shift; the leg resumes later
        }
        // Every tenth act (100 ticks) the worker's profession and job site are reasserted.
        if (now % 100 == 0) {
            secureJob(server, villager); // keep the worker's profession and job site
        }
        if (legStart == Long.MIN_VALUE) {
            // First observed tick after a reload or a shift break: that time must not count against the leg.
            legStart = now;
        }

        switch (phase) {
            // Walks to the supply stand and runs atSupply once there and after the short pause.
            case TO_SUPPLY -> walkLeg(server, villager, supplyStand(), supplyStandFace(), null, now, () -> atSupply(server, villager, recipe, now));
            case TO_STATION -> {
                Station station = currentStation(server);
                if (station == null) {
                    giveBack(server, villager); // the station vanished; hand the batch back
                    return;
                }
                // Reach is measured to the top of the drop-off block, but the worker is sent to
                // the station's own stand cell.
                walkLeg(server, villager, station.dropOff(), Direction.UP, station.standCellForDropOff(server), now, () -> atStation(server, villager, recipe, station, now));
            }
            case WAITING -> waiting(server, villager, recipe, now);
            // Delivery reach is measured to the linked face of the delivery block.
            case TO_DELIVERY -> walkLeg(server, villager, delivery, deliveryFace, null, now, () -> atDelivery(server, villager, now));
            default -> {
            }
        }
    }

    private void startBatch(ServerLevel server, OrderRecipe recipe, long now) {
        // carried and empties go back to storage first, so leftovers from an earlier batch are not
        // mixed into this one.
        giveBackCarried(server); // leftovers from a previous batch belong in storage before new goods move

        List<Station> all = refreshStations(false);
        Station match = null;
        Station free = null;
        boolean cold = false;
        // Assembly picks its step-0 station through stationFor, and the loop below then runs over
        // an empty list.
        if (recipe.type() instanceof AssemblyType asm) {
            AssemblyType.Found found = asm.stationFor(server, all, recipe, 0);
            match = found.match();
            free = found.free();
        }
        // For other types, match ends as the last same-type station that can make the recipe, free
        // as the first of those that can take a batch, and cold records any that could not make
        // it.
        for (Station s : (recipe.type() instanceof AssemblyType ? List.<Station>of() : all)) {
            if (s.type() != recipe.type()) {
                continue;
            }
            if (!s.type().canMake(server, s, recipe)) {
                cold = true;
                continue;
            }
            match = s;
            if (s.type().canAccept(server, s)) {
                free = s; // first station that can take a batch
                break;
            }
        }
        // With no station able to make the recipe, NEEDS_HEAT is reported when at least one
        // same-type station was rejected by canMake.
        if (match == null) {
            // No usable station; report missing heat if one only lacked that.
            status = cold ? Status.NEEDS_HEAT : Status.NO_STATION;
            return;
        }
        if (free == null) {
            status = Status.STATION_BUSY;
            return;
        }
        // Checks supply before hiring anyone, so no worker is claimed while ingredients are
        // missing.
        if (plan(server, recipe, free).crafts() == 0) {
            status = Status.NO_INGREDIENTS;
            return;
        }
        // findWorker already converts the villager to an engineer with a job site here.
        Villager villager = findWorker(server);
        if (villager == null) {
            status = Status.NO_WORKER;
            return;
        }
        worker = villager.getUUID();
        // The station is remembered by its drop-off position; later legs resolve it again from
        // there.
        stationDepot = free.dropOff();
        phase = Phase.TO_SUPPLY;
        legStart = now;
        arrivedAt = Long.MIN_VALUE;
        status = Status.FETCHING;
        // Sets the walk target at once; walkLeg re-issues it every 20 ticks while the worker is
        // out of reach.
        walkTo(villager, supplyStand(), supplyStandFace());
        setChanged();
    }

    private StationType.Plan plan(ServerLevel server, OrderRecipe recipe, Station station) {
        // Remaining crafts capped by the recipe's batch limit: total 12, done 8, maxCrafts 6 gives
        // a want of 4.
        int want = Math.min(total - done, recipe.type().maxCrafts(recipe));
        return recipe.type().plan(server, station, recipe, want, supplyHandler());
    }

    // --- supply leg

    private void atSupply(ServerLevel server, Villager villager, OrderRecipe recipe, long now) {
        // Supply is recomputed here, so a container removed since planning yields a null handler
        // and the empty NONE plan.
        IItemHandler from = supplyHandler();
        Station station = currentStation(server);
        StationType.Plan plan = station != null && from != null ? plan(server, recipe, station) : StationType.Plan.NONE;

        // Extract what is needed, abort the batch whole if anything is missing.
        boolean complete = plan.crafts() > 0;
        Load taken = new Load();
        Load takenEmpties = new Load();
        for (StationType.Pick pick : plan.picks()) {
            // Really removes items; a short pick still ends up in taken so it can be put back
            // below.
            ItemStack got = from.extractItem(pick.slot(), pick.count(), false);
            if (got.getCount() != pick.count()) {
                complete = false;
            }
            (pick.empty() ? takenEmpties : taken).add(got);
        }
        if (!complete) {
            // Items taken for a failed batch go to supply first, then delivery, and are dropped
            // only if neither has room.
            for (Load l : new Load[]{taken, takenEmpties}) {
                for (ItemStack s : l.stacks()) {
                    putInStorage(server, s, false);
                }
            }
            // No putBack: the items taken here were never moved into carried and were already
            // returned above.
            releaseWorker(server, false);
            phase = Phase.IDLE;
            status = Status.NO_INGREDIENTS;
            setChanged();
            return;
        }
        // Only a complete pick is moved into the batch loads; the craft count comes from the plan,
        // not from the items taken.
        carried.moveFrom(taken);
        empties.moveFrom(takenEmpties);
        batch = plan.crafts();
        hold(villager);

        phase = Phase.TO_STATION;
        legStart = now;
        status = Status.DELIVERING_TO_STATION;
        if (station != null) {
            // Sends the worker toward the station's stand cell at speed 0.6 and close distance 1;
            // walkLeg repeats this while it walks.
            BehaviorUtils.setWalkAndLookTargetMemories(villager, station.standCellForDropOff(server), 0.6f, 1);
        }
        setChanged();
    }

    // --- station leg

    private void atStation(ServerLevel server, Villager villager, OrderRecipe recipe, Station station, long now) {
        if (recipe.type() instanceof AssemblyType asm) {
            atAssemblyStation(server, villager, recipe, asm, station, now);
            return;
        }
        // A busy station keeps the phase at TO_STATION, so atStation is tried again on a later act
        // once the worker is back in reach.
        if (!station.type().canAccept(server, station)) {
            // Occupied; the goods stay in hand and the next round tries again.
            status = Status.STATION_BUSY;
            return;
        }
        // prepare runs before every feed attempt, including ones that then fail.
        station.type().prepare(server, station, recipe);
        if (!station.type().feed(server, station, recipe, carried, empties)) {
            status = Status.STATION_BUSY;
            return;
        }
        // Refreshes the shown item, since feeding may have used up the first carried stack.
        hold(villager);
        phase = Phase.WAITING;
        legStart = now;
        status = Status.WORKING;
        setChanged();
    }

    private void waiting(ServerLevel server, Villager villager, OrderRecipe recipe, long now) {
        if (recipe.type() instanceof AssemblyType asm) {
            assemblyWaiting(server, villager, recipe, asm, now);
            return;
        }
        // A station removed while waiting ends the batch and returns its loads to storage.
        Station station = currentStation(server);
        if (station == null) {
            failBatch(server, villager);
            return;
        }
        StationType type = station.type();

        // Nothing is fed or collected until the worker stands within reach of the pick-up block.
        if (!standAtStation(server, villager, station, now)) {
            return;
        }
        // Whatever did not fit earlier is fed as room frees up; the rest stays in hand.
        if (!carried.isEmpty() && type.canFeed(server, station) && type.feed(server, station, recipe, carried, empties)) {
            hold(villager);
            gesture(server, villager, SoundEvents.ITEM_PICKUP);
            setChanged();
        }
        // Output gathered here builds up in collected until the station has nothing left to do.
        if (type.collect(server, station, recipe, empties, collected)) {
            gesture(server, villager, SoundEvents.ITEM_PICKUP);
            setChanged();
        }

        // busy is taken after feeding and collecting, so it reflects the station's state after
        // this act.
        boolean busy = type.busy(server, station, recipe, empties);
        // Nothing in hand, nothing collected and an idle station means the batch left nothing to
        // deliver.
        if (carried.isEmpty() && collected.isEmpty() && !busy) {
            status = Status.STATION_EMPTIED;
            failBatch(server, villager);
            return;
        }
        // All fed and nothing running: the collected output becomes the load taken to delivery.
        if (carried.isEmpty() && !busy) {
            carried.moveFrom(collected);
            hold(villager);
            phase = Phase.TO_DELIVERY;
            legStart = now;
            arrivedAt = Long.MIN_VALUE;
            status = Status.DELIVERING;
            walkTo(villager, delivery, deliveryFace);
            setChanged();
            return;
        }
        status = Status.WORKING;
        // Every fourth act while the station runs the worker gestures with the stonecutter sound.
        if (now % 40 == 0) {
            gesture(server, villager, SoundEvents.UI_STONECUTTER_TAKE_RESULT);
        }
    }

    /** Feeds the current assembly step at the station. */
    private void atAssemblyStation(ServerLevel server, Villager villager, OrderRecipe recipe, AssemblyType asm, Station station, long now) {
        // An out-of-range stepIndex, for example after the recipe's steps changed, ends the batch.
        List<AssemblyType.Step> steps = AssemblyType.steps(server, recipe);
        if (steps == null || stepIndex >= steps.size()) {
            failBatch(server, villager);
            return;
        }
        // The first step is flagged because it starts from the supply ingredients; an empty result
        // means the station did not take the step.
        ItemStack placed = asm.feedStep(server, station, recipe, steps.get(stepIndex), stepIndex == 0, carried, collected, empties);
        if (placed.isEmpty()) {
            status = Status.STATION_BUSY;
            return;
        }
        // Remembered so assemblyWaiting can recognise this step's item at the station.
        stepInput = placed;
        hold(villager);
        phase = Phase.WAITING;
        legStart = now;
        status = Status.WORKING;
        setChanged();
    }

    private void assemblyWaiting(ServerLevel server, Villager villager, OrderRecipe recipe, AssemblyType asm, long now) {
        Station station = currentStation(server);
        if (station == null) {
            failBatch(server, villager);
            return;
        }
        if (!standAtStation(server, villager, station, now)) {
            return;
        }
        List<AssemblyType.Step> steps = AssemblyType.steps(server, recipe);
        if (steps == null) {
            failBatch(server, villager);
            return;
        }
        // Not done yet: either still running, or the input is no longer at the station at all.
        if (!asm.stepDone(server, station, stepInput)) {
            if (!asm.stepPending(server, station, stepInput)) {
                // The step's input is gone from the station.
                status = Status.STATION_EMPTIED;
                failBatch(server, villager);
                return;
            }
            status = Status.WORKING;
            if (now % 40 == 0) {
                gesture(server, villager, SoundEvents.UI_STONECUTTER_TAKE_RESULT);
            }
            return;
        }
        // collected is cleared and then refilled with what the station holds after this step.
        collected.clear();
        asm.collectAll(server, station, collected);
        // Frees the station before the chain moves on, so the next step may use the same station.
        asm.releaseStep(server, station);
        gesture(server, villager, SoundEvents.ITEM_PICKUP);
        stepIndex++;
        stepInput = ItemStack.EMPTY;

        if (stepIndex < steps.size()) {
            AssemblyType.Found next = asm.stationFor(server, refreshStations(false), recipe, stepIndex);
            // A free station is preferred; an occupied one is still targeted, and
            // atAssemblyStation keeps reporting STATION_BUSY there until it frees up.
            Station target = next.free() != null ? next.free() : next.match();
            if (target == null) {
                abortAssembly(server); // no station for the next step
                return;
            }
            stationDepot = target.dropOff();
            hold(villager);
            phase = Phase.TO_STATION;
            legStart = now;
            arrivedAt = Long.MIN_VALUE;
            status = Status.DELIVERING_TO_STATION;
            BehaviorUtils.setWalkAndLookTargetMemories(villager, target.standCellForDropOff(server), 0.6f, 1);
            setChanged();
            return;
        }
        // Chain finished: leftovers go back as empties, the results go to delivery.
        empties.moveFrom(carried);
        carried.moveFrom(collected);
        // Reset so the next batch of the order starts at the first step.
        stepIndex = 0;
        hold(villager);
        phase = Phase.TO_DELIVERY;
        legStart = now;
        arrivedAt = Long.MIN_VALUE;
        status = Status.DELIVERING;
        walkTo(villager, delivery, deliveryFace);
        setChanged();
    }

    /** Returns everything from a broken assembly chain to storage and resets the batch. */
    private void abortAssembly(ServerLevel server) {
        // Station contents are recovered before finishStation, and both run before stationDepot is
        // cleared.
        recoverStationGoods(server);
        finishStation(server);
        giveBackCarried(server);
        giveBackCollected(server);
        // Only a loaded villager's hand can be cleared; the UUID is dropped either way.
        if (worker != null && server.getEntity(worker) instanceof Villager v) {
            v.setItemSlot(EquipmentSlot.MAINHAND, ItemStack.EMPTY);
        }
        worker = null;
        batch = 0;
        stepIndex = 0;
        stepInput = ItemStack.EMPTY;
        phase = Phase.IDLE;
        stationDepot = null;
        // The next act finds phase IDLE and plans a fresh batch from step 0 with whichever worker
        // it can find.
        status = Status.NO_WORKER;
        setChanged();
    }

    /** Keeps the worker at the station facing the machine; true once in reach. */
    private boolean standAtStation(ServerLevel server, Villager villager, Station station, long now) {
        // The worker stands at the pick-up stand cell but faces the machine block.
        BlockPos stand = station.standCellForPickUp(server);
        villager.getLookControl().setLookAt(Vec3.atCenterOf(station.machine()));
        if (villager.position().distanceTo(Vec3.atCenterOf(station.pickUp())) > REACH) {
            // legTimeout is one shared mutable static, so a change applies to every workshop; the
            // timer counts only time spent out of reach.
            if (now - legStart > legTimeout) {
                villager.teleportTo(stand.getX() + 0.5, stand.getY(), stand.getZ() + 0.5);
                legStart = now;
            } else if (now % 20 == 0) {
                BehaviorUtils.setWalkAndLookTargetMemories(villager, stand, 0.6f, 1);
            }
            return false;
        }
        // Resetting on every in-reach act keeps a long wait at the station from counting toward
        // the timeout.
        legStart = now; // holding the spot is not stalling
        return true;
    }

    /** Small hop, arm swing and sound so the work is visible. */
    private void gesture(ServerLevel server, Villager villager, SoundEvent sound) {
        // The small upward kick is given only on the ground, so repeated gestures never stack
        // while airborne.
        if (villager.onGround()) {
            villager.setDeltaMovement(villager.getDeltaMovement().x, 0.2, villager.getDeltaMovement().z);
        }
        villager.swing(InteractionHand.MAIN_HAND);
        // Pitch varies randomly between 0.9 and 1.1.
        server.playSound(null, villager, sound, SoundSource.NEUTRAL, 0.6f, 0.9f + server.random.nextFloat() * 0.2f);
    }

    private void atDelivery(ServerLevel server, Villager villager, long now) {
        // A missing or unloaded delivery container leaves everything in carried, which reads as
        // DELIVERY_FULL.
        IItemHandler to = handlerAt(delivery, deliveryFace);
        if (to != null) {
            // insertInto leaves whatever did not fit in carried, so the isEmpty check below sees
            // the remainder.
            carried.insertInto(to);
        }
        if (!carried.isEmpty()) {
            status = Status.DELIVERY_FULL;
            hold(villager); // the rest is held, not dropped; the order resumes once there is room
            setChanged();
            return;
        }
        // Empties go back only after all product is in, so a full delivery keeps them with the
        // worker.
        giveBackEmpties(server);
        // done grows by the batch's craft count: total 12, done 8, batch 4 gives 12 and the order
        // finishes.
        done += batch;
        batch = 0;
        villager.setItemSlot(EquipmentSlot.MAINHAND, ItemStack.EMPTY);
        worker = null;
        phase = Phase.IDLE;
        // An autocraft order ends after each batch.
        boolean finished = done >= total || autoOrder;
        if (finished) {
            // The station is released only when the order ends; between batches of the same order
            // it is not finished here.
            finishStation(server);
        }
        stationDepot = null;
        if (finished) {
            recipeId = null;
            autoOrder = false;
            done = 0;
            total = 0;
            status = Status.DONE;
        } else {
            status = Status.NO_WORKER;
        }
        setChanged();
    }

    // --- villager ferrying

    /** Walks the worker to {@code target} and runs {@code onArrive} after a short pause there. */
    private void walkLeg(ServerLevel server, Villager villager, BlockPos target, Direction face, @Nullable BlockPos stand, long now, Runnable onArrive) {
        // The given stand cell, or else the cell in front of the target's face.
        BlockPos goal = stand != null ? stand : target.relative(face);
        // Reach point is the target's centre moved half a block toward the face: with UP it is the
        // middle of the top face.
        Vec3 spot = Vec3.atCenterOf(target).add(face.getStepX() * 0.5, face.getStepY() * 0.5, face.getStepZ() * 0.5);
        // Reach is measured to the target, not to the stand cell the worker is sent to.
        if (villager.position().distanceTo(spot) <= REACH) {
            // The first act in reach only records the arrival, turns the worker and gestures; the
            // action waits for a later act.
            if (arrivedAt == Long.MIN_VALUE) {
                arrivedAt = now;
                villager.getLookControl().setLookAt(Vec3.atCenterOf(target));
                gesture(server, villager, SoundEvents.ITEM_PICKUP);
                return;
            }
            if (now - arrivedAt < ACT_TICKS) {
                return; // short pause before acting
            }
            // Cleared before running the callback so the next leg starts with a fresh arrival.
            arrivedAt = Long.MIN_VALUE;
            onArrive.run();
            return;
        }
        // Moving out of reach cancels a pending arrival, and the pause starts over on return.
        arrivedAt = Long.MIN_VALUE;
        // The timeout counts from the leg's start, not from the last progress, and restarts after
        // each teleport.
        if (now - legStart > legTimeout) {
            // No progress within the timeout: teleport to the goal.
            villager.teleportTo(goal.getX() + 0.5, goal.getY(), goal.getZ() + 0.5);
            legStart = now;
        } else if (now % 20 == 0) {
            BehaviorUtils.setWalkAndLookTargetMemories(villager, goal, 0.6f, 1);
        }
    }

    private void walkTo(Villager villager, BlockPos target, Direction face) {
        // Aims at the cell in front of the given face rather than at the block itself.
        BehaviorUtils.setWalkAndLookTargetMemories(villager, target.relative(face), 0.6f, 1);
    }

    private void hold(Villager villager) {
        // Show what the worker is carrying.
        ItemStack shown = !carried.isEmpty() ? carried.first() : (!collected.isEmpty() ? collected.first() : empties.first());
        // A copy is equipped so the shown stack never aliases one held in the loads.
        villager.setItemSlot(EquipmentSlot.MAINHAND, shown.copy());
        // Zero drop chance keeps the display item from dropping as loot if the villager dies.
        villager.setDropChance(EquipmentSlot.MAINHAND, 0f);
    }

    @Nullable
    private Villager findWorker(ServerLevel server) {
        // The search box spans 16 blocks each way from the workshop, independent of RANGE.
        AABB area = new AABB(worldPosition).inflate(16.0);
        // Distance is measured from the workshop's centre, so the closest candidate wins.
        Comparator<Villager> nearest = Comparator.comparingDouble(v -> v.distanceToSqr(Vec3.atCenterOf(worldPosition)));
        // Prefer the nearest on-shift engineer or porter.
        Villager engineer = server.getEntitiesOfClass(Villager.class, area,
                v -> v.isAlive() && !v.isBaby() && isWorkerProfession(v) && Crew.onShift(v)).stream().min(nearest).orElse(null);
        // Any villager chosen, including a porter, is made an engineer by secureJob.
        if (engineer != null) {
            secureJob(server, engineer);
            return engineer;
        }
        // Otherwise hire the nearest unemployed adult.
        Villager hired = server.getEntitiesOfClass(Villager.class, area,
                v -> v.isAlive() && !v.isBaby() && v.getVillagerData().getProfession() == VillagerProfession.NONE && Crew.onShift(v))
            .stream().min(nearest).orElse(null);
        // Hiring happens through secureJob: the unemployed villager becomes an engineer tied to
        // this workshop.
        if (hired != null) {
            secureJob(server, hired);
        }
        return hired;
    }

    private static boolean isWorkerProfession(Villager v) {
        VillagerProfession p = v.getVillagerData().getProfession();
        // Porters count as workers here but are turned into engineers as soon as they are picked.
        return p == ModVillagers.ENGINEER.get() || p == ModVillagers.PORTER.get();
    }

    /** Makes the villager an engineer with some XP and a job site at this workshop. */
    private void secureJob(ServerLevel server, Villager villager) {
        if (villager.getVillagerData().getProfession() != ModVillagers.ENGINEER.get()) {
            // setProfession returns new villager data, which has to be set back on the villager.
            villager.setVillagerData(villager.getVillagerData().setProfession(ModVillagers.ENGINEER.get()));
        }
        // With XP the profession is kept.
        if (villager.getVillagerXp() < 1) {
            // Raising XP only when it is below 1 leaves experienced workers untouched.
            villager.setVillagerXp(1);
        }
        Brain<Villager> brain = villager.getBrain();
        // An existing job site is kept, so a worker already tied elsewhere keeps that memory.
        if (brain.getMemory(MemoryModuleType.JOB_SITE).isEmpty()) {
            brain.setMemory(MemoryModuleType.JOB_SITE, GlobalPos.of(server.dimension(), worldPosition));
        }
    }

    private void lostWorker(ServerLevel server) {
        // Losing a worker on the way to delivery still completes the batch.
        if (phase == Phase.TO_DELIVERY) {
            // The carried goods are finished product: they go to delivery and count as done.
            releaseWorker(server, true);
            // Counted even if delivery lacks room; putInStorage then tries supply and finally
            // drops the rest at the block.
            done += batch;
            if (done >= total || autoOrder) {
                finishStation(server);
                clearOrderState();
                status = Status.DONE;
                setChanged();
                return;
            }
        }
        // Assembly chains cannot be handed over mid-chain, so they are unwound completely.
        if (recipeId != null && StationTypes.find(server, recipeId) instanceof OrderRecipe r && r.type() instanceof AssemblyType) {
            abortAssembly(server);
            return;
        }
        // Only what was already fed still counts toward the batch.
        if (phase == Phase.WAITING) {
            // Unfed items are not product: a batch of 6 with 2 carried items still unfed counts as
            // 4.
            batch = Math.max(0, batch - carried.total());
        }
        // In WAITING the remaining ingredients return to supply first, since only TO_DELIVERY
        // marks carried goods as product.
        giveBackCarried(server);
        worker = null;
        // A waiting station keeps its work, so a replacement is hired into the same WAITING phase
        // rather than restarting the batch.
        if (phase == Phase.WAITING) {
            // The station keeps working; find a replacement to collect.
            Villager next = findWorker(server);
            // The new worker takes over the wait; legStart restarts so its walk to the station
            // gets a full timeout.
            if (next != null) {
                worker = next.getUUID();
                legStart = server.getGameTime();
            } else {
                status = Status.NO_WORKER;
            }
            return;
        }
        // In the other phases the batch is dropped and the next act plans a new one.
        batch = 0;
        phase = Phase.IDLE;
        stationDepot = null;
        status = Status.NO_WORKER;
        setChanged();
    }

    /** A batch cannot proceed: hand back whatever the worker carried and free the station. */
    private void failBatch(ServerLevel server, Villager villager) {
        // Status is left for the caller, which may already have set STATION_EMPTIED.
        finishStation(server);
        giveBackCarried(server);
        giveBackCollected(server);
        villager.setItemSlot(EquipmentSlot.MAINHAND, ItemStack.EMPTY);
        worker = null;
        batch = 0;
        stepIndex = 0;
        stepInput = ItemStack.EMPTY;
        phase = Phase.IDLE;
        stationDepot = null;
        setChanged();
    }

    /**
     * The station is gone, so unlike failBatch no finishStation call is made.
     */
    private void giveBack(ServerLevel server, Villager villager) {
        giveBackCarried(server);
        giveBackCollected(server);
        stepIndex = 0;
        stepInput = ItemStack.EMPTY;
        villager.setItemSlot(EquipmentSlot.MAINHAND, ItemStack.EMPTY);
        worker = null;
        batch = 0;
        phase = Phase.IDLE;
        stationDepot = null;
        // The next act's startBatch sets a new status once it looks for a station again.
        status = Status.NO_STATION;
        setChanged();
    }

    // --- return and destruction

    /** Returns carried goods and empties to storage. */
    private void giveBackCarried(ServerLevel server) {
        // Goods already heading to delivery are product.
        boolean product = phase == Phase.TO_DELIVERY;
        // Ingredients go supply-first; product during TO_DELIVERY goes delivery-first.
        for (ItemStack s : carried.stacks()) {
            putInStorage(server, s, product);
        }
        carried.clear();
        // Empties are always returned along with carried goods.
        giveBackEmpties(server);
    }

    private void giveBackCollected(ServerLevel server) {
        for (ItemStack s : collected.stacks()) {
            // Collected items are treated as product and go delivery-first.
            putInStorage(server, s, true);
        }
        collected.clear();
    }

    private void giveBackEmpties(ServerLevel server) {
        for (ItemStack s : empties.stacks()) {
            // Empties are feed-side containers, so supply is tried before delivery.
            putInStorage(server, s, false);
        }
        empties.clear();
    }

    private ItemStack putInStorage(ServerLevel server, ItemStack stack, boolean deliveryFirst) {
        // Empty stacks are skipped so nothing tries to insert or drop them.
        if (stack.isEmpty()) {
            return ItemStack.EMPTY;
        }
        // Product tries delivery first, feed tries supply first; whatever fits nowhere is dropped.
        IItemHandler first = deliveryFirst ? handlerAt(delivery, deliveryFace) : supplyHandler();
        // The second target is the other side, so every stack tries both containers before being
        // dropped.
        IItemHandler second = deliveryFirst ? supplyHandler() : handlerAt(delivery, deliveryFace);
        if (first != null) {
            // insertItemStacked returns the part that did not fit, which then goes on to the next
            // target.
            stack = ItemHandlerHelper.insertItemStacked(first, stack, false);
        }
        if (!stack.isEmpty() && second != null) {
            stack = ItemHandlerHelper.insertItemStacked(second, stack, false);
        }
        if (!stack.isEmpty()) {
            // Leftovers are dropped one block above the workshop's base.
            Containers.dropItemStack(server, worldPosition.getX() + 0.5, worldPosition.getY() + 1, worldPosition.getZ() + 0.5, stack);
        }
        return ItemStack.EMPTY;
    }

    /** Empties the station's contents back into storage. */
    private void recoverStationGoods(ServerLevel server) {
        Station station = currentStation(server);
        if (station == null) {
            return;
        }
        OrderRecipe recipe = recipeId == null ? null : StationTypes.find(server, recipeId);
        // At most 20 stacks are taken per call, so a station that keeps returning items cannot
        // loop forever.
        for (int i = 0; i < 20; i++) {
            ItemStack goods = station.type().takeAnything(server, station);
            if (goods.isEmpty()) {
                break;
            }
            // Output-side goods are product; everything the order's recipe considers feed comes back as feed.
            boolean product = recipe != null && ItemStack.isSameItem(goods, recipe.output()) && !recipe.ingredient().test(goods);
            // Product goes delivery-first and feed supply-first, the same rule putInStorage
            // applies everywhere.
            putInStorage(server, goods, product);
        }
    }

    private void finishStation(ServerLevel server) {
        Station station = currentStation(server);
        if (station != null) {
            // Lets the station type release whatever it holds for this batch.
            station.type().finish(server, station);
        }
    }

    private void releaseWorker(ServerLevel server, boolean putBack) {
        // The hand is cleared only on a loaded villager; carried items are never taken from the
        // entity itself.
        if (worker != null && server.getEntity(worker) instanceof Villager v) {
            v.setItemSlot(EquipmentSlot.MAINHAND, ItemStack.EMPTY);
        }
        // Without putBack the loads stay as they are for the caller to return or drop.
        if (putBack) {
            giveBackCarried(server);
        }
        worker = null;
    }

    /**
     * Drops all three loads at the block's centre instead of returning them to storage; on a
     * client only the loads are cleared.
     */
    public void dropCarried() {
        if (level instanceof ServerLevel server) {
            releaseWorker(server, false);
            for (Load load : new Load[]{carried, collected, empties}) {
                for (ItemStack s : load.stacks()) {
                    Containers.dropItemStack(server, worldPosition.getX() + 0.5, worldPosition.getY() + 0.5, worldPosition.getZ() + 0.5, s);
                }
            }
        }
        carried.clear();
        collected.clear();
        empties.clear();
    }

    // --- containers

    /** Combined storage of every usable neighbour plus the linked remote supply. */
    @Nullable
    private IItemHandler supplyHandler() {
        if (level == null) {
            return null;
        }
        List<IItemHandler> found = new ArrayList<>();
        // Each of the six neighbours can add its handler when it qualifies as supply.
        for (Direction d : Direction.values()) {
            BlockPos n = worldPosition.relative(d);
            if (isInputCandidate(n)) {
                // The capability is asked from the side that faces the workshop.
                addHandler(found, n, d.getOpposite());
            }
        }
        // An adjacent supply link is already covered by the neighbour scan, so only a remote one
        // is added here.
        if (supply != null && !isAdjacent(supply)) {
            // A remote pick only needs to be a handler to count as storage.
            addHandler(found, supply, supplyFace);
        }
        if (found.isEmpty()) {
            return null;
        }
        // A single source is used directly; several are wrapped so extraction and planning see one
        // combined inventory.
        return found.size() == 1 ? found.get(0) : new CombinedHandler(found);
    }

    /** Adds a handler once, even if several positions answer with the same one. */
    private void addHandler(List<IItemHandler> into, BlockPos pos, Direction face) {
        IItemHandler h = handlerAt(pos, face);
        // contains compares with equals, so a handler reached from two positions is listed once.
        if (h != null && !into.contains(h)) {
            into.add(h);
        }
    }

    private boolean isAdjacent(BlockPos pos) {
        // Manhattan distance 1 holds only for the six face-touching neighbours.
        return pos.distManhattan(worldPosition) == 1;
    }

    /** Whether a neighbour can serve as supply: loaded, not the delivery, not another workshop and not a station port. */
    private boolean isInputCandidate(BlockPos n) {
        // Unloaded positions, the delivery block and other workshops never count as supply.
        if (level == null || !level.isLoaded(n) || n.equals(delivery) || level.getBlockEntity(n) instanceof WorkshopBlockEntity) {
            return false;
        }
        // Uses the cached station list, so a station placed since the last scan is not yet
        // excluded.
        for (Station s : stations) {
            if (n.equals(s.dropOff()) || n.equals(s.pickUp())) {
                return false;
            }
        }
        return true;
    }

    /** Whether any supply storage is reachable. */
    boolean hasSupply() {
        // Builds the full handler list on every call; null means no supply anywhere.
        return supplyHandler() != null;
    }

    /** Where the crew stands to work the supply: the workshop itself, or a remote supply. */
    private BlockPos supplyStand() {
        // An adjacent supply is worked from the workshop block itself.
        return supply != null && !isAdjacent(supply) ? supply : worldPosition;
    }

    private Direction supplyStandFace() {
        if (supply != null && !isAdjacent(supply)) {
            return supplyFace;
        }
        if (level != null) {
            // First horizontal side a villager can stand on.
            for (Direction d : Direction.Plane.HORIZONTAL) {
                // The first horizontal neighbour with no collision shape is the side the worker is
                // sent to.
                if (level.getBlockState(worldPosition.relative(d)).getCollisionShape(level, worldPosition.relative(d)).isEmpty()) {
                    return d;
                }
            }
        }
        // Fallback when every horizontal side is blocked: the worker is sent on top of the
        // workshop.
        return Direction.UP;
    }

    @Nullable
    private IItemHandler handlerAt(@Nullable BlockPos pos, Direction face) {
        // Null for an unlinked or unloaded position, which callers treat as no container.
        if (pos == null || level == null || !level.isLoaded(pos)) {
            return null;
        }
        IItemHandler handler = level.getCapability(Capabilities.ItemHandler.BLOCK, pos, face);
        // Falls back to the side-less capability for blocks that do not answer on that face.
        return handler != null ? handler : level.getCapability(Capabilities.ItemHandler.BLOCK, pos, null);
    }

    // --- persistence

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        // Positions are stored packed into longs and faces by their 3D data value.
        if (supply != null) {
            tag.putLong("Supply", supply.asLong());
            tag.putInt("SupplyFace", supplyFace.get3DDataValue());
        }
        if (delivery != null) {
            tag.putLong("Delivery", delivery.asLong());
            tag.putInt("DeliveryFace", deliveryFace.get3DDataValue());
        }
        // The order fields are written only while an order is active; loadAdditional drops
        // AutoOrder without a recipe.
        if (recipeId != null) {
            tag.putString("Recipe", recipeId.toString());
            tag.putInt("Total", total);
            tag.putInt("Done", done);
            tag.putBoolean("AutoOrder", autoOrder);
        }
        if (autoRecipe != null) {
            tag.putString("AutoRecipe", autoRecipe.toString());
        }
        tag.putBoolean("Auto", auto);
        if (!queue.isEmpty()) {
            ListTag list = new ListTag();
            for (Queued q : queue) {
                CompoundTag entry = new CompoundTag();
                entry.putString("Id", q.id().toString());
                entry.putInt("Count", q.count());
                list.add(entry);
            }
            tag.put("Queue", list);
        }
        // Phase is stored by ordinal, matching the bounds check on load.
        tag.putInt("Phase", phase.ordinal());
        tag.putInt("Batch", batch);
        tag.putInt("Step", stepIndex);
        // The step input is written only when present, so an absent key loads as empty.
        if (!stepInput.isEmpty()) {
            tag.put("StepInput", stepInput.save(registries));
        }
        if (stationDepot != null) {
            tag.putLong("Depot", stationDepot.asLong());
        }
        if (worker != null) {
            tag.putUUID("Worker", worker);
        }
        // Each load is saved only when non-empty; loading reads a missing key through Load.load.
        if (!carried.isEmpty()) {
            tag.put("Carried", carried.save(registries));
        }
        if (!collected.isEmpty()) {
            tag.put("Collected", collected.save(registries));
        }
        if (!empties.isEmpty()) {
            tag.put("Empties", empties.save(registries));
        }
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        supply = tag.contains("Supply") ? BlockPos.of(tag.getLong("Supply")) : null;
        // A missing face reads 0, which from3DDataValue maps to DOWN, not the UP the field starts
        // with.
        supplyFace = Direction.from3DDataValue(tag.getInt("SupplyFace"));
        delivery = tag.contains("Delivery") ? BlockPos.of(tag.getLong("Delivery")) : null;
        deliveryFace = Direction.from3DDataValue(tag.getInt("DeliveryFace"));

        // tryParse yields null for an unreadable id, which loads as no active order.
        recipeId = tag.contains("Recipe") ? ResourceLocation.tryParse(tag.getString("Recipe")) : null;
        total = tag.getInt("Total");
        done = tag.getInt("Done");
        // AutoOrder counts only alongside a valid order.
        autoOrder = recipeId != null && tag.getBoolean("AutoOrder");
        autoRecipe = tag.contains("AutoRecipe") ? ResourceLocation.tryParse(tag.getString("AutoRecipe")) : null;
        // Autocraft cannot load as on without a recipe to run.
        auto = tag.getBoolean("Auto") && autoRecipe != null;
        queue.clear();
        for (Tag t : tag.getList("Queue", Tag.TAG_COMPOUND)) {
            CompoundTag entry = (CompoundTag) t;
            ResourceLocation id = ResourceLocation.tryParse(entry.getString("Id"));
            // Entries with an unreadable id or a count below 1 are skipped.
            if (id != null && entry.getInt("Count") > 0) {
                queue.add(new Queued(id, entry.getInt("Count")));
            }
        }
        if (tag.contains("Queued") && queue.isEmpty()) {
            // A single queued order stored under the older keys migrates into the queue.
            ResourceLocation id = ResourceLocation.tryParse(tag.getString("Queued"));
            // Applies only when the list form yielded no entries.
            if (id != null && tag.getInt("QueuedCount") > 0) {
                queue.add(new Queued(id, tag.getInt("QueuedCount")));
            }
        }

        int p = tag.getInt("Phase");
        // An ordinal outside the enum's range falls back to IDLE.
        phase = p >= 0 && p < Phase.values().length ? Phase.values()[p] : Phase.IDLE;
        batch = tag.getInt("Batch");
        stepIndex = tag.getInt("Step");
        stepInput = tag.contains("StepInput") ? ItemStack.parse(registries, tag.getCompound("StepInput")).orElse(ItemStack.EMPTY) : ItemStack.EMPTY;
        stationDepot = tag.contains("Depot") ? BlockPos.of(tag.getLong("Depot")) : null;
        worker = tag.hasUUID("Worker") ? tag.getUUID("Worker") : null;
        carried.load(registries, tag.get("Carried"));
        collected.load(registries, tag.get("Collected"));
        empties.load(registries, tag.get("Empties"));

        // Without an order there is no batch to resume.
        if (recipeId == null) {
            // With no order, leftover batch state in the tag is ignored.
            phase = Phase.IDLE;
            status = Status.NO_ORDER;
        } else if (worker == null && phase != Phase.WAITING) {
            // No worker outside the waiting phase: restart the batch.
            phase = Phase.IDLE;
        }
        // The leg timer restarts on the first tick after loading.
        legStart = Long.MIN_VALUE;
    }
}
