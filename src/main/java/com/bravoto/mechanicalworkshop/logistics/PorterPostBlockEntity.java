/*
 * Runs one porter villager as a shuttle between two linked inventories, driven entirely by
 * serverTick. While IDLE it polls every INTERVAL_TICKS. Only if a simulated transfer finds items
 * the output can accept does it pick the nearest qualifying villager and send it to the input.
 * arrived extracts up to PER_TRIP items there, carries them to the output and inserts them, after
 * which reset returns to IDLE with a short cooldown. Walking phases are checked every 10 ticks for
 * arrival, loss, off-shift time and blocked paths.
 */
package com.bravoto.mechanicalworkshop.logistics;

import com.bravoto.mechanicalworkshop.order.Crew;
import com.bravoto.mechanicalworkshop.registry.ModBlockEntities;
import com.bravoto.mechanicalworkshop.registry.ModVillagers;

import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Containers;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.behavior.BehaviorUtils;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.ItemHandlerHelper;

/**
 * One porter, one item lane. The porter walks from the linked input to the
 * linked output and repeats while the input has stock the output can accept.
 * All of it is driven from this block's server tick.
 */
public class PorterPostBlockEntity extends BlockEntity {
    /**
     * PorterPostItem refuses placement unless the post is within this distance of both links; the
     * villager search below uses its own 16.
     */
    public static final int RANGE = 12;
    public static final int PER_TRIP = 16;
    /**
     * Serves as the idle polling period, the post-reset cooldown and the walk re-issue period.
     */
    public static final int INTERVAL_TICKS = 20;
    private static final double REACH = 2.5;

    /** Walk-leg timeout in ticks before the teleport fallback. */
    public static volatile int legTimeout = 400;

    /**
     * Saved by ordinal, so reordering the constants changes how saved posts load.
     */
    private enum Phase {IDLE, TO_INPUT, TO_OUTPUT}

    private Phase phase = Phase.IDLE;
    /**
     * Kept as a UUID and resolved on each check, so the assignment survives saving; a failed
     * lookup counts as a lost porter.
     */
    @Nullable
    private UUID porter;
    /**
     * The real load. The villager's hand shows a copy with drop chance zero, so a dying porter
     * drops nothing and lostPorter handles this stack instead.
     */
    private ItemStack carried = ItemStack.EMPTY;
    /**
     * Long.MIN_VALUE means the leg timer restarts at the next on-shift check.
     */
    private long legStart;
    private long cooldownUntil;

    @Nullable
    private BlockPos input;
    private Direction inputFace = Direction.UP;
    @Nullable
    private BlockPos output;
    private Direction outputFace = Direction.UP;

    public PorterPostBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.PORTER_POST.get(), pos, state);
    }

    /**
     * Changes only the links, not the phase, porter or load.
     */
    public void link(BlockPos in, Direction inFace, BlockPos out, Direction outFace) {
        this.input = in;
        this.inputFace = inFace;
        this.output = out;
        this.outputFace = outFace;
        setChanged();
    }

    @Nullable
    public BlockPos getInput() {
        return input;
    }

    @Nullable
    public BlockPos getOutput() {
        return output;
    }

    /**
     * Returns null for unloaded positions instead of loading them; blocks that expose only an
     * unsided handler still work through the fallback.
     */
    @Nullable
    private IItemHandler handlerAt(BlockPos pos, Direction face) {
        if (level == null || !level.isLoaded(pos)) return null;
        IItemHandler side = level.getCapability(Capabilities.ItemHandler.BLOCK, pos, face);
        return side != null ? side : level.getCapability(Capabilities.ItemHandler.BLOCK, pos, null);
    }

    /** Whether an on-shift porter is nearby. */
    public boolean hasPorter() {
        // Always false on the client.
        return level instanceof ServerLevel server && findPorter(server) != null;
    }

    // ---- server tick ----

    public void serverTick() {
        if (!(level instanceof ServerLevel server)) return;
        if (input == null || output == null) return;
        long now = server.getGameTime();

        if (phase == Phase.IDLE) {
            // A reset at tick 130 sets the cooldown to 150, so tick 140 is refused and 160 is the
            // next possible start.
            if (now % INTERVAL_TICKS != 0 || now < cooldownUntil) return;
            if (!hasWork()) return; // empty input: nobody walks
            Villager villager = findPorter(server);
            if (villager == null) return;
            porter = villager.getUUID();
            phase = Phase.TO_INPUT;
            legStart = now;
            walkTo(villager, input, inputFace);
            setChanged();
            return;
        }

        if (now % 10 != 0) return; // arrival/timeout checks at 2 Hz
        // Null when no living Villager with the stored UUID is found, such as after death or
        // unloading.
        Villager villager = porter != null && server.getEntity(porter) instanceof Villager v && v.isAlive() ? v : null;
        if (villager == null) {
            lostPorter(server);
            return;
        }
        // An empty-handed porter is released; one with a load pauses the trip and stays assigned.
        if (!Crew.onShift(villager)) {
            if (carried.isEmpty()) reset(villager, now);
            else legStart = Long.MIN_VALUE; // off-shift time does not count against the leg
            return; // carried goods stay with the villager until the shift resumes
        }
        if (legStart == Long.MIN_VALUE) legStart = now; // just-loaded or resumed carried leg
        BlockPos target = phase == Phase.TO_INPUT ? input : output;
        Direction face = phase == Phase.TO_INPUT ? inputFace : outputFace;
        // The arrival point is the target centre moved half a block out through the face. A target
        // at 10,64,10 with face UP gives 10.5,65.0,10.5, which counts as reached within 2.5
        // blocks.
        if (villager.position().distanceTo(Vec3.atCenterOf(target)
                .add(face.getStepX() * 0.5, face.getStepY() * 0.5, face.getStepZ() * 0.5)) <= REACH) {
            arrived(villager, now);
        } else if (now - legStart > legTimeout) {
            // Path blocked: teleport onto the spot and continue.
            BlockPos stand = target.relative(face);
            // Lands beside the linked face and restarts the leg, giving another full timeout.
            villager.teleportTo(stand.getX() + 0.5, stand.getY(), stand.getZ() + 0.5);
            legStart = now;
        } else if (now % INTERVAL_TICKS == 0) {
            walkTo(villager, target, face); // re-issue the walk target
        }
    }

    /**
     * Extraction is redone here because stock or output room may have changed since the idle
     * check. At the output any remainder stays carried, and since the porter is still within reach
     * the next check calls this again.
     */
    private void arrived(Villager villager, long now) {
        if (phase == Phase.TO_INPUT) {
            ItemStack taken = takeFromInput();
            if (taken.isEmpty()) {
                reset(villager, now);
                return;
            }
            carried = taken;
            villager.setItemSlot(EquipmentSlot.MAINHAND, carried.copy());
            villager.setDropChance(EquipmentSlot.MAINHAND, 0.0F);
            phase = Phase.TO_OUTPUT;
            legStart = now;
            walkTo(villager, output, outputFace);
            setChanged();
        } else {
            IItemHandler to = handlerAt(output, outputFace);
            if (to != null) carried = ItemHandlerHelper.insertItemStacked(to, carried, false);
            if (carried.isEmpty()) {
                reset(villager, now);
            } else {
                setChanged(); // output full; keep carrying and retry on the next check
            }
        }
    }

    /**
     * The hand is cleared only when nothing is carried, so a shown load never vanishes while it
     * still exists.
     */
    private void reset(@Nullable Villager villager, long now) {
        if (villager != null && !villager.getItemBySlot(EquipmentSlot.MAINHAND).isEmpty() && carried.isEmpty()) {
            villager.setItemSlot(EquipmentSlot.MAINHAND, ItemStack.EMPTY);
        }
        this.phase = Phase.IDLE;
        this.porter = null;
        this.cooldownUntil = now + INTERVAL_TICKS;
        setChanged();
    }

    /** Porter lost (died or gone): put what it carried into the output and
     *  drop whatever does not fit at the post. */
    private void lostPorter(ServerLevel server) {
        // Anything the output refuses, or everything if the output is unloaded, drops one block
        // above the post.
        if (!carried.isEmpty()) {
            IItemHandler to = output == null ? null : handlerAt(output, outputFace);
            if (to != null) carried = ItemHandlerHelper.insertItemStacked(to, carried, false);
            if (!carried.isEmpty()) {
                Containers.dropItemStack(server, worldPosition.getX() + 0.5,
                        worldPosition.getY() + 1, worldPosition.getZ() + 0.5, carried);
            }
            carried = ItemStack.EMPTY;
        }
        reset(null, server.getGameTime());
    }

    /** The block broke: clear the porter's hand and drop the carried stack. */
    public void dropCarried() {
        // Server only: clears the stored porter's hand and drops the load at the post's centre.
        if (level instanceof ServerLevel server) {
            if (porter != null && server.getEntity(porter) instanceof Villager villager) {
                villager.setItemSlot(EquipmentSlot.MAINHAND, ItemStack.EMPTY);
            }
            if (!carried.isEmpty()) {
                Containers.dropItemStack(server, worldPosition.getX() + 0.5,
                        worldPosition.getY() + 0.5, worldPosition.getZ() + 0.5, carried);
            }
        }
        carried = ItemStack.EMPTY;
    }

    private void walkTo(Villager villager, BlockPos target, Direction face) {
        BehaviorUtils.setWalkAndLookTargetMemories(villager, target.relative(face), 0.6F, 1);
    }

    @Nullable
    private Villager findPorter(ServerLevel server) {
        // The box is the post grown by 16 blocks each way. Living adult PORTER villagers that pass
        // Crew.onShift qualify, and the one nearest the post's centre wins.
        List<Villager> found = server.getEntitiesOfClass(Villager.class, new AABB(worldPosition).inflate(16.0),
                v -> v.isAlive() && !v.isBaby()
                        && v.getVillagerData().getProfession() == ModVillagers.PORTER.get()
                        && Crew.onShift(v));
        return found.stream().min(Comparator.comparingDouble(v -> v.distanceToSqr(Vec3.atCenterOf(worldPosition)))).orElse(null);
    }

    private boolean hasWork() {
        return !takeFromInput(true).isEmpty();
    }

    private ItemStack takeFromInput() {
        return takeFromInput(false);
    }

    /** What one porter movement can take: the first input slot with stock that
     *  the output can accept at all, up to {@link #PER_TRIP} items. With
     *  {@code simulate} nothing moves and the would-be load is returned. */
    private ItemStack takeFromInput(boolean simulate) {
        IItemHandler from = input == null ? null : handlerAt(input, inputFace);
        IItemHandler to = output == null ? null : handlerAt(output, outputFace);
        if (from == null || to == null) return ItemStack.EMPTY;
        // Slots whose item the output cannot take are skipped, so one jammed item type does not
        // block the others.
        for (int slot = 0; slot < from.getSlots(); slot++) {
            ItemStack can = from.extractItem(slot, PER_TRIP, true);
            if (can.isEmpty()) continue;
            // Example: with 40 items in the slot and room for 10 in the output, the simulated
            // extract gives 16 and the simulated insert leaves 6, so exactly 10 are extracted.
            int accepted = can.getCount() - ItemHandlerHelper.insertItemStacked(to, can, true).getCount();
            if (accepted <= 0) continue;
            return simulate ? can.copyWithCount(accepted) : from.extractItem(slot, accepted, false);
        }
        return ItemStack.EMPTY;
    }

    public ItemStack getCarried() {
        return carried;
    }

    // ---- sync + nbt ----

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // Clients get the full save data, including the links and the carried stack.
        return saveWithoutMetadata(registries);
    }

    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        if (input != null) {
            tag.putLong("In", input.asLong());
            tag.putInt("InFace", inputFace.get3DDataValue());
        }
        if (output != null) {
            tag.putLong("Out", output.asLong());
            tag.putInt("OutFace", outputFace.get3DDataValue());
        }
        // legStart and cooldownUntil are not saved.
        tag.putInt("Phase", phase.ordinal());
        if (porter != null) tag.putUUID("Porter", porter);
        if (!carried.isEmpty()) tag.put("Carried", carried.save(registries));
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        input = tag.contains("In") ? BlockPos.of(tag.getLong("In")) : null;
        // A missing InFace reads as 0, which from3DDataValue maps to DOWN, not UP.
        inputFace = Direction.from3DDataValue(tag.getInt("InFace"));
        output = tag.contains("Out") ? BlockPos.of(tag.getLong("Out")) : null;
        outputFace = Direction.from3DDataValue(tag.getInt("OutFace"));
        int p = tag.getInt("Phase");
        phase = p >= 0 && p < Phase.values().length ? Phase.values()[p] : Phase.IDLE;
        porter = tag.hasUUID("Porter") ? tag.getUUID("Porter") : null;
        carried = tag.contains("Carried")
                ? ItemStack.parse(registries, tag.getCompound("Carried")).orElse(ItemStack.EMPTY)
                : ItemStack.EMPTY;
        // A walking phase with neither a porter nor a load has nothing to resume.
        if (porter == null && carried.isEmpty()) phase = Phase.IDLE;
        legStart = Long.MIN_VALUE; // server side fills it on the next tick
    }
}
