/*
 * Checks the rules the jobs depend on directly against a HostLauncher level, with no player or
 * villager involved. Load tests cover merging stacks up to their stack size and restoring from a
 * save, from a single saved stack or from null. CombinedHandler tests cover how slot numbers map
 * onto the handlers inside it and what happens past the last slot. The mixer tests build a basin
 * over a smouldering blaze burner, with a chest at the origin as supply, and ask MixerType for
 * batch plans. A last test covers how fluid results are rounded to whole tanks.
 */
package com.bravoto.mechanicalworkshop.order;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.simibubi.create.AllItems;
import com.simibubi.create.content.processing.burner.BlazeBurnerBlock;
import com.simibubi.create.content.processing.recipe.HeatCondition;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.fml.loading.HostLauncher;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.ItemStackHandler;

import org.junit.jupiter.api.Test;

/** The rules the jobs rest on: loads, combined inventories and the mixer's batch plans. */
class RulesTest {
    /**
     * Each test method runs on a new instance, and so on its own host.
     */
    private final HostLauncher host = HostLauncher.start();

    @Test
    void aLoadMergesUpToTheStackSizeAndSurvivesASave() {
        Load load = new Load();
        load.add(new ItemStack(Items.IRON_INGOT, 40));
        load.add(new ItemStack(Items.DIRT, 3));
        load.add(new ItemStack(Items.IRON_INGOT, 40));
        // The second 40 iron tops up the first stack to 64. The remaining 16 go to a new stack
        // after the dirt, so 40 + 3 + 40 gives 83 in three stacks.
        assertEquals(List.of("64 iron_ingot", "3 dirt", "16 iron_ingot"), describe(load));
        assertEquals(83, load.total());

        Load copy = new Load();
        // A save followed by a load reproduces the same stacks in the same order.
        copy.load(RegistryAccess.EMPTY, load.save(RegistryAccess.EMPTY));
        assertEquals(describe(load), describe(copy));
        CompoundTag single = (CompoundTag) new ItemStack(Items.DIRT, 2).save(RegistryAccess.EMPTY);
        // Loading a tag written by ItemStack.save replaces the contents with that one stack.
        copy.load(RegistryAccess.EMPTY, single);
        assertEquals(List.of("2 dirt"), describe(copy));
        // Loading null leaves the load empty.
        copy.load(RegistryAccess.EMPTY, null);
        assertTrue(copy.isEmpty());
    }

    private static List<String> describe(Load load) {
        // The "minecraft:" prefix is removed, so a stack reads as, for example, "64 iron_ingot".
        return load.stacks().stream().map(s -> s.getCount() + " " + s.getItem().toString().replace("minecraft:", "")).toList();
    }

    @Test
    void aCombinedHandlerNumbersSlotsAcrossItsParts() {
        ItemStackHandler first = new ItemStackHandler(2);
        ItemStackHandler second = new ItemStackHandler(3);
        CombinedHandler combined = new CombinedHandler(List.of(first, second));
        // 2 + 3 slots: combined slots 0 and 1 are first's, and slots 2 to 4 are second's.
        assertEquals(5, combined.getSlots());
        // Combined slot 3 is slot 3 − 2 = 1 in second, which the next two assertions confirm.
        assertTrue(combined.insertItem(3, new ItemStack(Items.DIRT, 4), false).isEmpty());
        assertEquals(4, second.getStackInSlot(1).getCount());
        assertEquals(4, combined.getStackInSlot(3).getCount());
        assertEquals(1, combined.extractItem(3, 1, false).getCount());
        assertEquals(3, second.getStackInSlot(1).getCount());
        ItemStack outside = new ItemStack(Items.DIRT, 2);
        // Slot 5 is past the end. Insert hands back the very same stack, extract gives nothing,
        // the limit is 0 and no item is valid there.
        assertSame(outside, combined.insertItem(5, outside, false));
        assertTrue(combined.extractItem(5, 1, false).isEmpty());
        assertEquals(0, combined.getSlotLimit(5));
        assertEquals(false, combined.isItemValid(5, outside));
    }

    /** A basin under a mixer over a smouldering blaze burner, and a supply chest. */
    private Station mixer(ItemStack... supply) {
        BlockPos basin = new BlockPos(0, 65, 4);
        // The burner sits under the basin and the mixer two blocks above it. The burner is forced
        // to SMOULDERING after placement.
        host.place(basin.below(), "create:blaze_burner");
        host.level.setBlock(basin.below(), host.level.getBlockState(basin.below())
                .setValue(BlazeBurnerBlock.HEAT_LEVEL, BlazeBurnerBlock.HeatLevel.SMOULDERING), 3);
        host.place(basin, "create:basin");
        host.place(basin.above(2), "create:mechanical_mixer");
        host.place(new BlockPos(0, 64, 0), "minecraft:chest");
        ChestBlockEntity chest = (ChestBlockEntity) host.level.getBlockEntity(new BlockPos(0, 64, 0));
        // Fills chest slots from 0 in argument order, so slot numbers in the plans match the
        // argument positions.
        for (int i = 0; i < supply.length; i++) chest.setItem(i, supply[i]);
        return MixerType.INSTANCE.at(host.level, basin);
    }

    private IItemHandler supply() {
        // The chest is read as an item handler with no side.
        return host.level.getCapability(Capabilities.ItemHandler.BLOCK, new BlockPos(0, 64, 0), null);
    }

    private OrderRecipe recipe(String id) {
        // Looks the recipe up by id among MixerType's recipes. orElseThrow fails the test if the
        // recipe is not found.
        return MixerType.INSTANCE.recipes(host.level).stream()
                .filter(r -> r.id().equals(ResourceLocation.parse(id))).findFirst().orElseThrow();
    }

    private static List<String> picks(StationType.Plan plan) {
        // Each pick reads "slot x count", with " empty" marking a container to be filled.
        return plan.picks().stream().map(p -> p.slot() + "x" + p.count() + (p.empty() ? " empty" : "")).toList();
    }

    @Test
    void aMixerPlanPoursFluidFromContainersAndFillsEmpties() {
        Station station = mixer(new ItemStack(Items.WATER_BUCKET, 2), new ItemStack(AllItems.WHEAT_FLOUR.get(), 3));
        StationType.Plan dough = MixerType.INSTANCE.plan(host.level, station, recipe("create:mixing/dough_by_mixing"), 3, supply());
        assertEquals(1, dough.crafts()); // one tank of water a batch
        // For the dough, the plan takes one flour from slot 1 and one water bucket from slot 0,
        // even though three crafts were asked for.
        assertEquals(List.of("1x1", "0x1"), picks(dough));

        Station honeyStation = mixer(new ItemStack(Items.HONEY_BLOCK, 2), new ItemStack(Items.BUCKET, 2),
                new ItemStack(Items.COAL, 2));
        StationType.Plan honey = MixerType.INSTANCE.plan(host.level, honeyStation, recipe("create:mixing/honey"), 2, supply());
        // the honey block, one bucket to fill, and one coal to heat the smouldering burner
        assertEquals(List.of("0x1", "1x1 empty", "2x1"), picks(honey));
    }

    @Test
    void aHeatedMixerPlanWaitsForFuel() {
        Station station = mixer(new ItemStack(Items.HONEY_BLOCK, 2), new ItemStack(Items.BUCKET, 2));
        // With no fuel in the supply, the heated honey recipe gets Plan.NONE itself, which
        // assertSame checks.
        assertSame(StationType.Plan.NONE,
                MixerType.INSTANCE.plan(host.level, station, recipe("create:mixing/honey"), 1, supply()));
    }

    @Test
    void fluidResultsAreOrderedInWholeTanks() {
        OrderRecipe quarter = new OrderRecipe(ResourceLocation.parse("test:quarter"), MixerType.INSTANCE, Ingredient.EMPTY,
                ItemStack.EMPTY, ItemStack.EMPTY, new OrderRecipe.Mix(List.of(), null,
                new FluidStack(Fluids.WATER, 250), List.of(), HeatCondition.NONE));
        // The recipe makes 250 mB of water, so 4 crafts make the 1000 mB of one tank. Both the
        // order step and the craft limit come out at 4.
        assertEquals(4, MixerType.INSTANCE.orderStep(quarter));
        assertEquals(4, MixerType.INSTANCE.maxCrafts(quarter));
    }
}
