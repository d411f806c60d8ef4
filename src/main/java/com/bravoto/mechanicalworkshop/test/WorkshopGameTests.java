/*
 * In-game tests that build small layouts of chests, Create machines and workshop or porter-post
 * blocks, then check that goods travel from a supply chest to a station and on to a delivery
 * chest. Each test places blocks at structure-relative positions and links the workshop to world
 * positions through absolutePos. It spawns a villager with its AI off and places an order, then
 * asserts inventory counts from callbacks scheduled at fixed ticks. The machines never actually
 * process anything: at those ticks the tests swap the inputs for the finished products, which they
 * call test gifts. The static legTimeout fields are shared by every test; each test lowers them to
 * 20 while it runs and sets them back to 400 inside its final callback.
 */
package com.bravoto.mechanicalworkshop.test;

import com.bravoto.mechanicalworkshop.logistics.PorterPostBlockEntity;
import com.bravoto.mechanicalworkshop.order.AssemblyType;
import com.bravoto.mechanicalworkshop.order.OrderRecipe;
import com.bravoto.mechanicalworkshop.order.StationTypes;
import com.bravoto.mechanicalworkshop.order.WorkshopBlockEntity;
import com.bravoto.mechanicalworkshop.registry.ModBlocks;
import com.bravoto.mechanicalworkshop.registry.ModVillagers;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;
import com.simibubi.create.AllBlocks;
import com.simibubi.create.AllDataComponents;
import com.simibubi.create.AllItems;
import com.simibubi.create.content.fluids.spout.SpoutBlockEntity;
import com.simibubi.create.content.kinetics.fan.EncasedFanBlockEntity;
import com.simibubi.create.content.kinetics.millstone.MillstoneBlockEntity;
import com.simibubi.create.content.kinetics.saw.SawBlockEntity;
import com.simibubi.create.content.logistics.depot.DepotBlockEntity;
import com.simibubi.create.content.processing.basin.BasinBlockEntity;
import com.simibubi.create.content.processing.burner.BlazeBurnerBlock;
import com.simibubi.create.content.processing.recipe.HeatCondition;
import com.simibubi.create.content.processing.sequenced.SequencedAssemblyRecipe;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;
import com.simibubi.create.foundation.blockEntity.behaviour.filtering.FilteringBehaviour;
import com.simibubi.create.foundation.blockEntity.behaviour.fluid.SmartFluidTankBehaviour;

import java.util.ArrayList;
import java.util.Optional;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.resources.RegistryOps;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.village.poi.PoiType;
import net.minecraft.world.entity.ai.village.poi.PoiTypes;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;
import net.neoforged.neoforge.items.IItemHandler;

/** The villager ⇄ workshop ⇄ station loop, end to end, in-game. */
@GameTestHolder("mechanicalworkshop")
@PrefixGameTestTemplate(false)
public class WorkshopGameTests {

    /** The item capability at a structure-relative position. */
    private static IItemHandler handler(GameTestHelper helper, BlockPos rel) {
        // Converts the relative position to a world position before the lookup, because the level
        // works in absolute coordinates. A null side asks for the handler that does not depend on
        // a face, and the result is null if the block exposes no item capability.
        return helper.getLevel().getCapability(
                Capabilities.ItemHandler.BLOCK, helper.absolutePos(rel), null);
    }

    /** Spawn a villager with its AI off, with a profession. */
    private static Villager villager(GameTestHelper helper, BlockPos rel, VillagerProfession profession) {
        // The villager is spawned at a structure-relative position, so callers pass the same kind
        // of coordinates they use for setBlock.
        Villager villager = helper.spawn(EntityType.VILLAGER, rel);
        // With AI off, the vanilla brain cannot move the villager or pick a different job, so the
        // test only sees what the workshop or porter post does.
        villager.setNoAi(true);
        // VillagerData is immutable, so setProfession returns a new copy, and that copy must be
        // written back through setVillagerData for the profession to take effect.
        villager.setVillagerData(villager.getVillagerData().setProfession(profession));
        return villager;
    }

    /** A porter carries goods between two chests, tick by tick. Shortened leg
     *  timeouts make a lost path fail fast instead of hanging the suite. */
    @GameTest(template = "empty", timeoutTicks = 400, batch = "porter")
    public static void porterCarriesGoodsBetweenChests(GameTestHelper helper) {
        // The pickup chest at (6,1,6) and the drop-off chest at (3,1,3) are three blocks apart on
        // both horizontal axes, so the goods have to travel across the structure.
        BlockPos fromPos = new BlockPos(6, 1, 6);
        BlockPos toPos = new BlockPos(3, 1, 3);
        helper.setBlock(fromPos, Blocks.CHEST);
        helper.setBlock(toPos, Blocks.CHEST);
        ChestBlockEntity from = helper.getBlockEntity(fromPos);
        ChestBlockEntity to = helper.getBlockEntity(toPos);
        // There are two stacks of different items, so the final check shows that the porter moves
        // every stack and not just the first slot.
        from.setItem(0, new ItemStack(Items.SUGAR_CANE, 3));
        from.setItem(1, new ItemStack(Items.DIRT, 5));
        // The post links the pickup chest to the drop-off chest; all checks are
        // about the goods, not where the porter ends up.
        BlockPos postPos = new BlockPos(6, 1, 8);
        // The post goes in through setBlock, so its block entity exists by the next line and can
        // be fetched and linked.
        helper.setBlock(postPos, ModBlocks.PORTER_POST.get().defaultBlockState());
        PorterPostBlockEntity post = helper.getBlockEntity(postPos);
        // link takes world positions, which is why both chests pass through absolutePos.
        // Direction.UP is the face used for both the pickup and the drop-off chest.
        post.link(helper.absolutePos(fromPos), Direction.UP, helper.absolutePos(toPos), Direction.UP);

        // No porter yet -> nobody walks.
        helper.assertTrue(!post.hasPorter(), "nobody walks without a porter villager");

        // The porter is only spawned after the first assertion, so that assertion really tests the
        // case with no porter. hasPorter then has to find this villager by its profession.
        Villager porter = villager(helper, new BlockPos(6, 1, 5), ModVillagers.PORTER.get());
        helper.assertTrue(post.hasPorter(), "the porter villager is found");

        // This static timeout is shared with every other porter post. It is lowered here so that a
        // stuck leg gives up within 20 ticks.
        PorterPostBlockEntity.legTimeout = 20;
        // The round trip: walk + grab + walk + put down + walk home.
        helper.runAfterDelay(200L, () -> {
            // The timeout is set back before any assertion runs, because a failing assertTrue
            // throws and would skip any code after it, leaving 20 in place for later tests.
            PorterPostBlockEntity.legTimeout = 400;
            helper.assertTrue(porter.getItemBySlot(EquipmentSlot.MAINHAND).isEmpty(),
                    "the porter put the goods down, its hand is empty");
            // Both the cane count of 3 and the dirt count of 5 must match the stacks placed at the
            // start, and the source chest must have no cane left. The message prints the counts it
            // actually found.
            helper.assertTrue(to.countItem(Items.SUGAR_CANE) == 3 && to.countItem(Items.DIRT) == 5
                            && from.countItem(Items.SUGAR_CANE) == 0,
                    "everything arrived: " + to.countItem(Items.SUGAR_CANE) + " cane, "
                            + to.countItem(Items.DIRT) + " dirt");
            helper.succeed();
        });
    }

    /** Villager -> order -> press -> finished goods, end to end: iron ingots
     *  from the supply chest go onto a depot under a press, the sheets end up
     *  in the delivery chest. */
    @GameTest(template = "empty", timeoutTicks = 700, batch = "order1")
    public static void workshopOrderCarriesGoodsThroughThePress(GameTestHelper helper) {
        // supply and delivery chests on opposite sides of the workshop.
        BlockPos supplyRel = new BlockPos(3, 1, 3);
        // Delivery is three blocks east of the workshop and supply three blocks west, so the two
        // chests are on opposite sides of it.
        BlockPos deliveryRel = new BlockPos(9, 1, 3);
        BlockPos depotRel = new BlockPos(6, 1, 6);
        BlockPos workshopRel = new BlockPos(6, 1, 3);
        helper.setBlock(supplyRel, Blocks.CHEST);
        helper.setBlock(deliveryRel, Blocks.CHEST);
        helper.setBlock(depotRel, AllBlocks.DEPOT.get().defaultBlockState());
        // The press stands two blocks above the depot, with one empty block between them.
        helper.setBlock(depotRel.above(2), AllBlocks.MECHANICAL_PRESS.get().defaultBlockState());
        // The workshop variant decides which station kinds it looks for. Here it is the press
        // workshop, which should pick up the depot under the press.
        helper.setBlock(workshopRel, ModBlocks.WORKSHOP_PRESS.get().defaultBlockState());

        ChestBlockEntity supply = helper.getBlockEntity(supplyRel);
        ChestBlockEntity delivery = helper.getBlockEntity(deliveryRel);
        // the supply chest: what the engineer needs, and some dirt he must NOT take.
        supply.setItem(0, new ItemStack(Items.IRON_INGOT, 5));
        // The dirt is a decoy. The later check requires all 3 dirt to still be in the supply, so
        // only the recipe ingredient may be taken.
        supply.setItem(1, new ItemStack(Items.DIRT, 3));

        WorkshopBlockEntity workshop = helper.getBlockEntity(workshopRel);
        // Both links take a world position and a face. Direction.UP is the side used to reach the
        // chest inventory.
        workshop.setSupply(helper.absolutePos(supplyRel), Direction.UP);
        workshop.setDelivery(helper.absolutePos(deliveryRel), Direction.UP);

        // The engineer stands at (6,1,4), right next to the workshop at (6,1,3).
        villager(helper, new BlockPos(6, 1, 4), ModVillagers.ENGINEER.get());

        // Stations and the recipes built from them are only recomputed when this is called.
        // Without it, availableRecipes would not reflect the blocks just placed.
        workshop.refreshStations(true);
        // The first offered recipe whose output is an iron sheet is used. Nothing else about the
        // recipe is checked, so the test relies on the pressing recipe being among the offers.
        Optional<OrderRecipe> sheet = workshop.availableRecipes().stream()
                .filter(c -> c.output().is(AllItems.IRON_SHEET.get()))
                .findFirst();
        helper.assertTrue(sheet.isPresent(), "Create has a plain pressing recipe for the iron sheet");
        // StationTypes.at returns null when nothing at that position counts as a station, and the
        // fan test later relies on this.
        helper.assertTrue(StationTypes.at(helper.getLevel(), helper.absolutePos(depotRel)) != null,
                "depot + press is a station");

        // placeOrder returns whether the order was accepted. A count of 5 matches the 5 ingots in
        // the supply, one ingot per sheet.
        helper.assertTrue(workshop.placeOrder(sheet.get().id(), 5), "the order is accepted");

        // A short timeout per leg, so a lost path fails fast.
        WorkshopBlockEntity.legTimeout = 20;
        // The depot is fetched once, outside the callbacks, and both scheduled lambdas capture it.
        DepotBlockEntity depot = helper.getBlockEntity(depotRel);

        // After leg 1: the ingredients lie on the depot, none missing, dirt untouched.
        helper.runAfterDelay(220L, () -> {
            // By tick 220 the whole stack of 5 ingots must lie on the depot as one held item, and
            // the message prints what is there instead if not.
            helper.assertTrue(depot.getHeldItem().is(Items.IRON_INGOT)
                            && depot.getHeldItem().getCount() == 5,
                    "the ingredients lie on the depot, got " + depot.getHeldItem());
            // Supply ingots drop from 5 to 0 while the 3 dirt stay in place.
            helper.assertTrue(supply.countItem(Items.IRON_INGOT) == 0
                            && supply.countItem(Items.DIRT) == 3,
                    "only the ingredient left the supply");
            // At this point the depot still holds raw ingots, so nothing may have reached the
            // delivery chest yet.
            helper.assertTrue(delivery.isEmpty(), "nothing is delivered before the press has run");

            // The press "runs" (test gift): 5 sheets on the depot.
            depot.setHeldItem(new ItemStack(AllItems.IRON_SHEET.get(), 5));
        });

        // After leg 2: the finished goods are in the delivery chest.
        helper.runAfterDelay(520L, () -> {
            // The timeout is restored before the assertions so that a failure cannot leave the
            // short value behind.
            WorkshopBlockEntity.legTimeout = 400;
            helper.assertTrue(delivery.countItem(AllItems.IRON_SHEET.get()) == 5,
                    "the sheets were delivered, got " + delivery.countItem(AllItems.IRON_SHEET.get()));
            // A finished order shows as hasOrder false and an empty depot, which means the sheets
            // were picked up as well as delivered.
            helper.assertTrue(!workshop.hasOrder() && depot.getHeldItem().isEmpty(),
                    "the order is complete and the depot is empty");
            helper.succeed();
        });
    }

    /** No input link is needed: a chest standing next to the workshop is the
     *  supply. */
    @GameTest(template = "empty", timeoutTicks = 400, batch = "orderadj")
    public static void workshopTakesInputFromAdjacentChests(GameTestHelper helper) {
        // The chest at (5,1,3) touches the workshop at (6,1,3) on its west face, and that contact
        // alone is what should make it the supply.
        BlockPos supplyRel = new BlockPos(5, 1, 3);   // adjacent to the workshop at (6,1,3)
        BlockPos deliveryRel = new BlockPos(9, 1, 3); // the delivery stays a link
        BlockPos depotRel = new BlockPos(6, 1, 6);
        BlockPos workshopRel = new BlockPos(6, 1, 3);
        helper.setBlock(supplyRel, Blocks.CHEST);
        helper.setBlock(deliveryRel, Blocks.CHEST);
        helper.setBlock(depotRel, AllBlocks.DEPOT.get().defaultBlockState());
        helper.setBlock(depotRel.above(2), AllBlocks.MECHANICAL_PRESS.get().defaultBlockState());
        helper.setBlock(workshopRel, ModBlocks.WORKSHOP_PRESS.get().defaultBlockState());

        ChestBlockEntity supply = helper.getBlockEntity(supplyRel);
        // Four ingots are placed, and the order below asks for 4, so the whole stack should leave.
        supply.setItem(0, new ItemStack(Items.IRON_INGOT, 4));

        WorkshopBlockEntity workshop = helper.getBlockEntity(workshopRel);
        // No setSupply: the adjacency is the input.
        workshop.setDelivery(helper.absolutePos(deliveryRel), Direction.UP);
        villager(helper, new BlockPos(6, 1, 4), ModVillagers.ENGINEER.get());

        workshop.refreshStations(true);
        Optional<OrderRecipe> sheet = workshop.availableRecipes().stream()
                .filter(c -> c.output().is(AllItems.IRON_SHEET.get()))
                .findFirst();
        // The && short-circuits, so placeOrder only runs once a sheet recipe has been found, and
        // sheet.get() cannot throw.
        helper.assertTrue(sheet.isPresent() && workshop.placeOrder(sheet.get().id(), 4),
                "the order is accepted without a supply link");

        WorkshopBlockEntity.legTimeout = 20;
        DepotBlockEntity depot = helper.getBlockEntity(depotRel);
        helper.runAfterDelay(220L, () -> {
            // The timeout is reset at the start of the only callback, before any assertion can
            // fail.
            WorkshopBlockEntity.legTimeout = 400;
            // An ingot on the depot together with an empty supply chest proves that the
            // neighbouring chest fed the order.
            helper.assertTrue(depot.getHeldItem().is(Items.IRON_INGOT)
                            && supply.countItem(Items.IRON_INGOT) == 0,
                    "the ingots came from the touching chest");
            helper.succeed();
        });
    }

    /** An empty supply does not switch auto mode off - the workshop waits,
     *  and as soon as the chest is filled it makes goods. */
    @GameTest(template = "empty", timeoutTicks = 800, batch = "order3")
    public static void workshopAutoModeMakesGoodsWhenTheSupplyFills(GameTestHelper helper) {
        BlockPos supplyRel = new BlockPos(3, 1, 3);
        BlockPos deliveryRel = new BlockPos(9, 1, 3);
        BlockPos depotRel = new BlockPos(6, 1, 6);
        BlockPos workshopRel = new BlockPos(6, 1, 3);
        helper.setBlock(supplyRel, Blocks.CHEST);
        helper.setBlock(deliveryRel, Blocks.CHEST);
        helper.setBlock(depotRel, AllBlocks.DEPOT.get().defaultBlockState());
        helper.setBlock(depotRel.above(2), AllBlocks.MECHANICAL_PRESS.get().defaultBlockState());
        helper.setBlock(workshopRel, ModBlocks.WORKSHOP_PRESS.get().defaultBlockState());

        ChestBlockEntity supply = helper.getBlockEntity(supplyRel);
        ChestBlockEntity delivery = helper.getBlockEntity(deliveryRel);
        // The supply chest is left empty at first. It is filled inside the first callback, so auto
        // mode starts with nothing to take.
        WorkshopBlockEntity workshop = helper.getBlockEntity(workshopRel);
        workshop.setSupply(helper.absolutePos(supplyRel), Direction.UP);
        workshop.setDelivery(helper.absolutePos(deliveryRel), Direction.UP);
        villager(helper, new BlockPos(6, 1, 4), ModVillagers.ENGINEER.get());

        workshop.refreshStations(true);
        Optional<OrderRecipe> sheet = workshop.availableRecipes().stream()
                .filter(c -> c.output().is(AllItems.IRON_SHEET.get()))
                .findFirst();
        helper.assertTrue(sheet.isPresent(), "Create has a plain pressing recipe for the iron sheet");

        // Auto mode on with an empty supply: no order, but not off either.
        helper.assertTrue(workshop.setAuto(true, sheet.get().id()) && workshop.autoOn(),
                "auto mode switches on");
        WorkshopBlockEntity.legTimeout = 20;
        DepotBlockEntity depot = helper.getBlockEntity(depotRel);

        // At tick 40 auto mode is on but nothing can be taken, so no order exists and the status
        // must be AUTO_WAITING.
        helper.runAfterDelay(40L, () -> {
            helper.assertTrue(!workshop.hasOrder(), "an empty supply starts nothing");
            helper.assertTrue(workshop.status() == WorkshopBlockEntity.Status.AUTO_WAITING,
                    "it waits, got " + workshop.status());
            // The chest is filled: goods for 5 sheets.
            supply.setItem(0, new ItemStack(Items.IRON_INGOT, 5));
        });

        // By tick 300 the batch has moved all 5 ingots onto the depot. This run ends at 5 because
        // the supply held 5, and the manual order below is added while it runs.
        helper.runAfterDelay(300L, () -> {
            helper.assertTrue(depot.getHeldItem().is(Items.IRON_INGOT)
                            && depot.getHeldItem().getCount() == 5,
                    "the auto batch put the ingredients on the depot, got " + depot.getHeldItem());
            // A manual order queues behind the running auto batch instead of
            // interrupting it.
            helper.assertTrue(workshop.placeOrder(sheet.get().id(), 3) && workshop.queue().size() == 1,
                    "a manual order queues behind the running auto batch");
            // The machine "runs" (test gift): 5 sheets on the depot.
            depot.setHeldItem(new ItemStack(AllItems.IRON_SHEET.get(), 5));
        });

        // By tick 620 the 5 sheets from the auto batch are delivered. The queued manual order for
        // 3 has then moved out of the queue and become the current order, as total() == 3 shows.
        helper.runAfterDelay(620L, () -> {
            WorkshopBlockEntity.legTimeout = 400;
            helper.assertTrue(delivery.countItem(AllItems.IRON_SHEET.get()) == 5,
                    "the sheets were delivered, got " + delivery.countItem(AllItems.IRON_SHEET.get()));
            // The manual order is running now; the test then cancels it.
            helper.assertTrue(workshop.queue().isEmpty() && workshop.hasOrder()
                            && workshop.total() == 3,
                    "the queued manual order took over after the auto batch");
            // Auto mode stays on after a manual order has taken over.
            helper.assertTrue(workshop.autoOn(), "auto stays on");
            // This stops the manual order that took over, which has no ingots to work with, before
            // the test reports success.
            workshop.cancelOrder();
            helper.succeed();
        });
    }

    /** The workshop blocks are the engineer's job blocks. The job site is the
     *  predicate, so the test probes the block, not a villager walking there. */
    @GameTest(template = "empty")
    public static void workshopBlockIsAnEngineerJobBlock(GameTestHelper helper) {
        // Only the block state is checked. No villager is spawned, because the job-site rules are
        // predicates over the point-of-interest type.
        BlockState state = ModBlocks.WORKSHOP_PRESS.get().defaultBlockState();
        // PoiTypes.forState returns the point-of-interest type registered for this exact state, or
        // an empty Optional if there is none.
        Optional<Holder<PoiType>> poi = PoiTypes.forState(state);
        helper.assertTrue(poi.isPresent(), "the workshop block is a point of interest");
        // heldJobSite is the profession's test for a job site it already holds, and it must accept
        // the workshop's type.
        helper.assertTrue(ModVillagers.ENGINEER.get().heldJobSite().test(poi.get()),
                "the engineer holds the workshop block");
        // VillagerProfession.NONE's acquirableJobSite decides which sites an unemployed villager
        // may claim, and it must accept the workshop's type too.
        helper.assertTrue(VillagerProfession.NONE.acquirableJobSite().test(poi.get()),
                "unemployed villagers can acquire the workshop block");
        helper.succeed();
    }

    /** Cancelling a running order takes the goods off the station and puts
     *  them back in the supply chest. */
    @GameTest(template = "empty", timeoutTicks = 500, batch = "order2")
    public static void cancelledOrderReturnsGoodsToStorage(GameTestHelper helper) {
        BlockPos supplyRel = new BlockPos(3, 1, 3);
        BlockPos deliveryRel = new BlockPos(9, 1, 3);
        BlockPos depotRel = new BlockPos(6, 1, 6);
        BlockPos workshopRel = new BlockPos(6, 1, 3);
        helper.setBlock(supplyRel, Blocks.CHEST);
        helper.setBlock(deliveryRel, Blocks.CHEST);
        helper.setBlock(depotRel, AllBlocks.DEPOT.get().defaultBlockState());
        helper.setBlock(depotRel.above(2), AllBlocks.MECHANICAL_PRESS.get().defaultBlockState());
        helper.setBlock(workshopRel, ModBlocks.WORKSHOP_PRESS.get().defaultBlockState());

        ChestBlockEntity supply = helper.getBlockEntity(supplyRel);
        supply.setItem(0, new ItemStack(Items.IRON_INGOT, 5));
        WorkshopBlockEntity workshop = helper.getBlockEntity(workshopRel);
        workshop.setSupply(helper.absolutePos(supplyRel), Direction.UP);
        workshop.setDelivery(helper.absolutePos(deliveryRel), Direction.UP);
        villager(helper, new BlockPos(6, 1, 4), ModVillagers.ENGINEER.get());

        workshop.refreshStations(true);
        Optional<OrderRecipe> sheet = workshop.availableRecipes().stream()
                .filter(c -> c.output().is(AllItems.IRON_SHEET.get()))
                .findFirst();
        helper.assertTrue(sheet.isPresent() && workshop.placeOrder(sheet.get().id(), 5), "order placed");

        WorkshopBlockEntity.legTimeout = 20;
        DepotBlockEntity depot = helper.getBlockEntity(depotRel);
        // Once the 5 ingots are on the depot, the order is cancelled within the same callback.
        helper.runAfterDelay(220L, () -> {
            helper.assertTrue(depot.getHeldItem().getCount() == 5,
                    "the goods lie on the depot, got " + depot.getHeldItem());
            // The assertions right after this call run in the same tick, so cancelOrder has to
            // clear the depot and refill the supply at once, not over later ticks.
            workshop.cancelOrder();
            // The timeout is reset straight after the cancel and before the assertions, so that a
            // failure does not leave the short value in place.
            WorkshopBlockEntity.legTimeout = 400;
            helper.assertTrue(depot.getHeldItem().isEmpty(), "the depot is empty again");
            // All 5 ingots must be back in the supply, so none may be lost or left on the depot.
            helper.assertTrue(supply.countItem(Items.IRON_INGOT) == 5,
                    "the ingredients are back in the supply, got " + supply.countItem(Items.IRON_INGOT));
            helper.succeed();
        });
    }

    /** A second station type in the loop: a mechanical saw with a depot at
     *  its output. */
    @GameTest(template = "empty", timeoutTicks = 700, batch = "order3")
    public static void workshopOrderUsesTheSaw(GameTestHelper helper) {
        BlockPos supplyRel = new BlockPos(3, 1, 3);
        BlockPos deliveryRel = new BlockPos(9, 1, 3);
        BlockPos sawRel = new BlockPos(6, 1, 6);
        BlockPos workshopRel = new BlockPos(6, 1, 3);
        helper.setBlock(supplyRel, Blocks.CHEST);
        helper.setBlock(deliveryRel, Blocks.CHEST);
        // The saw faces UP; the depot stands one block away in the saw's item
        // movement direction.
        helper.setBlock(sawRel, AllBlocks.MECHANICAL_SAW.get().defaultBlockState()
                .setValue(BlockStateProperties.FACING, Direction.UP));
        SawBlockEntity saw = helper.getBlockEntity(sawRel);
        // The depot's position is read from the saw instead of being hard-coded, so it follows
        // whatever horizontal direction the saw moves items.
        Vec3 move = saw.getItemMovementVec();
        // Only x and z are rounded to whole blocks, and y stays at 0. If the vector were (1,0,0),
        // the depot would go at (7,1,6), the block next to the saw.
        BlockPos depotRel = sawRel.offset((int) Math.round(move.x), 0, (int) Math.round(move.z));
        helper.setBlock(depotRel, AllBlocks.DEPOT.get().defaultBlockState());
        helper.setBlock(workshopRel, ModBlocks.WORKSHOP_SAW.get().defaultBlockState());

        ChestBlockEntity supply = helper.getBlockEntity(supplyRel);
        ChestBlockEntity delivery = helper.getBlockEntity(deliveryRel);
        supply.setItem(0, new ItemStack(Items.COBBLESTONE, 1));

        WorkshopBlockEntity workshop = helper.getBlockEntity(workshopRel);
        workshop.setSupply(helper.absolutePos(supplyRel), Direction.UP);
        workshop.setDelivery(helper.absolutePos(deliveryRel), Direction.UP);
        villager(helper, new BlockPos(6, 1, 4), ModVillagers.ENGINEER.get());

        workshop.refreshStations(true);
        // The saw and the depot at its output together must count as one station, not two.
        helper.assertTrue(workshop.stationCount() == 1,
                "the saw with a depot at its output is one station, got " + workshop.stationCount());
        // Several slab recipes may exist, so the filter requires both the slab output and an
        // ingredient that accepts cobblestone.
        Optional<OrderRecipe> slab = workshop.availableRecipes().stream()
                .filter(r -> r.output().is(Items.COBBLESTONE_SLAB)
                        && r.ingredient().test(new ItemStack(Items.COBBLESTONE)))
                .findFirst();
        // The order count of 1 matches the single cobblestone. The test later hands back 2 slabs,
        // and all 2 must be delivered, so the count is of recipe runs rather than output items.
        helper.assertTrue(slab.isPresent() && workshop.placeOrder(slab.get().id(), 1),
                "stonecutting recipe cobblestone -> slab can be ordered");

        WorkshopBlockEntity.legTimeout = 20;
        DepotBlockEntity depot = helper.getBlockEntity(depotRel);
        helper.runAfterDelay(260L, () -> {
            // The saw keeps its input in slot 0 of its inventory, and exactly the one cobblestone
            // must be there.
            helper.assertTrue(saw.inventory.getStackInSlot(0).is(Items.COBBLESTONE)
                            && saw.inventory.getStackInSlot(0).getCount() == 1,
                    "the cobblestone is in the saw, got " + saw.inventory.getStackInSlot(0));
            // The saw filter is set to the product.
            FilteringBehaviour filter = BlockEntityBehaviour.get(saw, FilteringBehaviour.TYPE);
            helper.assertTrue(filter.getFilter().is(Items.COBBLESTONE_SLAB),
                    "the saw filter is set to the product");
            helper.assertTrue(delivery.isEmpty(), "nothing is delivered before the saw has run");
            // The saw "runs" (test gift): output on the depot, input gone.
            saw.inventory.setStackInSlot(0, ItemStack.EMPTY);
            depot.setHeldItem(new ItemStack(Items.COBBLESTONE_SLAB, 2));
        });
        helper.runAfterDelay(560L, () -> {
            WorkshopBlockEntity.legTimeout = 400;
            // Both slabs must arrive, which shows that the whole output stack on the depot is
            // collected.
            helper.assertTrue(delivery.countItem(Items.COBBLESTONE_SLAB) == 2,
                    "the slabs were delivered, got " + delivery.countItem(Items.COBBLESTONE_SLAB));
            helper.assertTrue(!workshop.hasOrder() && depot.getHeldItem().isEmpty(),
                    "order complete and the depot is empty");
            helper.succeed();
        });
    }

    /** A fluid step in the loop: flour goes into a basin under a mixer, a
     *  bucket of water is poured into its tank, and the emptied bucket goes
     *  back to the supply. */
    @GameTest(template = "empty", timeoutTicks = 700, batch = "order4")
    public static void workshopOrderMixesDoughWithABucketOfWater(GameTestHelper helper) {
        BlockPos supplyRel = new BlockPos(3, 1, 3);
        BlockPos deliveryRel = new BlockPos(9, 1, 3);
        BlockPos basinRel = new BlockPos(6, 1, 6);
        BlockPos workshopRel = new BlockPos(6, 1, 3);
        helper.setBlock(supplyRel, Blocks.CHEST);
        helper.setBlock(deliveryRel, Blocks.CHEST);
        helper.setBlock(basinRel, AllBlocks.BASIN.get().defaultBlockState());
        // The mixer goes two blocks above the basin, in the same layout as the press over the
        // depot.
        helper.setBlock(basinRel.above(2), AllBlocks.MECHANICAL_MIXER.get().defaultBlockState());
        helper.setBlock(workshopRel, ModBlocks.WORKSHOP_MIXER.get().defaultBlockState());

        ChestBlockEntity supply = helper.getBlockEntity(supplyRel);
        ChestBlockEntity delivery = helper.getBlockEntity(deliveryRel);
        supply.setItem(0, new ItemStack(AllItems.WHEAT_FLOUR.get(), 1));
        // The water bucket is a separate supply item. The workshop has to pour it into the basin
        // and then return the empty bucket.
        supply.setItem(1, new ItemStack(Items.WATER_BUCKET, 1));

        WorkshopBlockEntity workshop = helper.getBlockEntity(workshopRel);
        workshop.setSupply(helper.absolutePos(supplyRel), Direction.UP);
        workshop.setDelivery(helper.absolutePos(deliveryRel), Direction.UP);
        villager(helper, new BlockPos(6, 1, 4), ModVillagers.ENGINEER.get());
        BasinBlockEntity basin = helper.getBlockEntity(basinRel);

        workshop.refreshStations(true);
        // A basin with a mixer above it is one station.
        helper.assertTrue(workshop.stationCount() == 1,
                "a basin with a mixer above it is one station, got " + workshop.stationCount());

        Optional<OrderRecipe> dough = workshop.availableRecipes().stream()
                .filter(r -> r.output().is(AllItems.DOUGH.get()))
                .findFirst();
        // mix() holds the basin details of a recipe. It must be present and report a fluid input,
        // which marks this as the water-based dough recipe.
        helper.assertTrue(dough.isPresent() && dough.get().mix() != null
                        && dough.get().mix().hasFluidIn(),
                "the mixing recipe flour + water -> dough is offered");
        // One dough needs one flour and one bucket, and those are exactly what the supply holds.
        helper.assertTrue(workshop.placeOrder(dough.get().id(), 1), "the order is accepted");

        WorkshopBlockEntity.legTimeout = 20;
        helper.runAfterDelay(260L, () -> {
            // By tick 260 the flour must be in slot 0 of the basin's input inventory. The message
            // adds the workshop status to help locate a stall.
            helper.assertTrue(basin.getInputInventory().getStackInSlot(0).is(AllItems.WHEAT_FLOUR.get()),
                    "the flour is in the basin, status " + workshop.status()
                            + " input " + basin.getInputInventory().getStackInSlot(0));
            // The basin's input tank exposes a standard fluid handler, and slot 0 of it must hold
            // the water.
            IFluidHandler tanks = basin.inputTank.getCapability();
            // 1000 millibuckets is one full bucket, so the whole bucket must have been poured.
            helper.assertTrue(tanks.getFluidInTank(0).is(Fluids.WATER)
                            && tanks.getFluidInTank(0).getAmount() == 1000,
                    "the bucket was poured into the basin tank, got " + tanks.getFluidInTank(0));
            // The full bucket has left the supply, and the delivery is still empty because the
            // mixer has not run.
            helper.assertTrue(supply.countItem(Items.WATER_BUCKET) == 0 && delivery.isEmpty(),
                    "the full bucket left the supply, nothing is delivered yet");

            // The mixer "runs" (test gift): dough in the output, basin emptied.
            basin.getInputInventory().setStackInSlot(0, ItemStack.EMPTY);
            // EXECUTE really drains the 1000 mB. SIMULATE would only report what it could drain.
            tanks.drain(1000, IFluidHandler.FluidAction.EXECUTE);
            // Dough placed in the output inventory is what the workshop collects for delivery.
            basin.getOutputInventory().setStackInSlot(0, new ItemStack(AllItems.DOUGH.get(), 1));
        });
        helper.runAfterDelay(560L, () -> {
            WorkshopBlockEntity.legTimeout = 400;
            helper.assertTrue(delivery.countItem(AllItems.DOUGH.get()) == 1,
                    "the dough was delivered, got " + delivery.countItem(AllItems.DOUGH.get()));
            // The returned empty bucket counts as Items.BUCKET. The supply had none at the start,
            // so exactly 1 means it came back.
            helper.assertTrue(supply.countItem(Items.BUCKET) == 1,
                    "the emptied bucket went back to the supply, got " + supply.countItem(Items.BUCKET));
            helper.assertTrue(!workshop.hasOrder() && basin.getOutputInventory().getStackInSlot(0).isEmpty(),
                    "order complete, basin empty");
            helper.succeed();
        });
    }

    /** Bucketing out: a honey block goes into a heated basin, the honey comes
     *  out in an empty bucket from the supply. The cold blaze burner is
     *  fuelled with coal from the supply. */
    @GameTest(template = "empty", timeoutTicks = 800, batch = "order5")
    public static void workshopOrderBucketsHoneyFromAHeatedBasin(GameTestHelper helper) {
        BlockPos supplyRel = new BlockPos(3, 1, 3);
        BlockPos deliveryRel = new BlockPos(9, 1, 3);
        // The basin sits at y=2, leaving y=1 free for the blaze burner that is added below it
        // later.
        BlockPos basinRel = new BlockPos(6, 2, 6);
        BlockPos workshopRel = new BlockPos(6, 1, 3);
        helper.setBlock(supplyRel, Blocks.CHEST);
        helper.setBlock(deliveryRel, Blocks.CHEST);
        helper.setBlock(basinRel, AllBlocks.BASIN.get().defaultBlockState());
        helper.setBlock(basinRel.above(2), AllBlocks.MECHANICAL_MIXER.get().defaultBlockState());
        helper.setBlock(workshopRel, ModBlocks.WORKSHOP_MIXER.get().defaultBlockState());

        ChestBlockEntity supply = helper.getBlockEntity(supplyRel);
        ChestBlockEntity delivery = helper.getBlockEntity(deliveryRel);
        supply.setItem(0, new ItemStack(Items.HONEY_BLOCK, 1));
        // Two empty buckets are supplied but only one honey bucket is made, so one bucket must
        // stay behind as the spare.
        supply.setItem(1, new ItemStack(Items.BUCKET, 2));
        // Two coal are supplied, and exactly one should be used to fuel the burner.
        supply.setItem(2, new ItemStack(Items.COAL, 2));

        WorkshopBlockEntity workshop = helper.getBlockEntity(workshopRel);
        workshop.setSupply(helper.absolutePos(supplyRel), Direction.UP);
        workshop.setDelivery(helper.absolutePos(deliveryRel), Direction.UP);
        villager(helper, new BlockPos(6, 1, 4), ModVillagers.ENGINEER.get());
        BasinBlockEntity basin = helper.getBlockEntity(basinRel);

        workshop.refreshStations(true);
        // Without a blaze burner the heated recipe is not offered.
        Supplier<Optional<OrderRecipe>> find = () -> workshop.availableRecipes().stream()
                .filter(r -> r.mix() != null && r.mix().hasFluidOut()
                        && r.ingredient().test(new ItemStack(Items.HONEY_BLOCK)))
                .findFirst();
        // With no burner under the basin, no heated honey recipe may be offered.
        helper.assertTrue(find.get().isEmpty(), "a basin without a blaze burner does not offer the heated honey recipe");

        // The burner starts at SMOULDERING, which the order message treats as cold, so the
        // villager must fuel it.
        helper.setBlock(basinRel.below(), AllBlocks.BLAZE_BURNER.get().defaultBlockState()
                .setValue(BlazeBurnerBlock.HEAT_LEVEL, BlazeBurnerBlock.HeatLevel.SMOULDERING));
        // Stations are rescanned so that the burner now under the basin is taken into account.
        // Without this call the old, unheated result would still be returned.
        workshop.refreshStations(true);
        Optional<OrderRecipe> honey = find.get();
        helper.assertTrue(honey.isPresent(), "with a blaze burner under the basin the honey recipe is offered");
        helper.assertTrue(workshop.placeOrder(honey.get().id(), 1),
                "the order is accepted: the villager will fuel the cold burner with coal from the supply");

        WorkshopBlockEntity.legTimeout = 20;
        helper.runAfterDelay(340L, () -> {
            helper.assertTrue(basin.getInputInventory().getStackInSlot(0).is(Items.HONEY_BLOCK),
                    "the honey block is in the basin, status " + workshop.status());
            // Coal drops from 2 to 1, so exactly one piece was put in the burner.
            helper.assertTrue(supply.countItem(Items.COAL) == 1,
                    "one coal went into the burner, got " + supply.countItem(Items.COAL));
            // Buckets drop from 2 to 1 before the mixer runs, so one empty bucket has already been
            // taken out for the output while the other stays.
            helper.assertTrue(supply.countItem(Items.BUCKET) == 1,
                    "the spare empty bucket stays, got " + supply.countItem(Items.BUCKET));

            // The mixer "runs" (test gift): honey in the output tank.
            basin.getInputInventory().setStackInSlot(0, ItemStack.EMPTY);
            // getSecond picks the second tank behaviour of the basin's pair, which the test fills
            // as the output side. It receives a copy of the recipe's fluid output.
            basin.getTanks().getSecond()
                    .getPrimaryHandler().setFluid(honey.get().mix().fluidOut().copy());
        });
        helper.runAfterDelay(640L, () -> {
            WorkshopBlockEntity.legTimeout = 400;
            // getBucket gives the filled-bucket item for the fluid, so the check does not depend
            // on a fixed item.
            Item bucket = honey.get().mix().fluidOut().getFluid().getBucket();
            helper.assertTrue(delivery.countItem(bucket) == 1,
                    "a bucket of honey was delivered, got " + delivery.countItem(bucket));
            // With the order finished, the spare empty bucket must still be in the supply, so only
            // the one bucket needed was used.
            helper.assertTrue(!workshop.hasOrder() && supply.countItem(Items.BUCKET) == 1,
                    "order complete, the spare bucket is still in the supply");
            helper.succeed();
        });
    }

    /** Compacting: a basin under a press is a station, the ingredients go
     *  into the basin and the product comes out of it. */
    @GameTest(template = "empty", timeoutTicks = 700, batch = "order6")
    public static void workshopOrderCompactsInABasinUnderAPress(GameTestHelper helper) {
        BlockPos supplyRel = new BlockPos(3, 1, 3);
        BlockPos deliveryRel = new BlockPos(9, 1, 3);
        BlockPos basinRel = new BlockPos(6, 1, 6);
        BlockPos workshopRel = new BlockPos(6, 1, 3);
        helper.setBlock(supplyRel, Blocks.CHEST);
        helper.setBlock(deliveryRel, Blocks.CHEST);
        helper.setBlock(basinRel, AllBlocks.BASIN.get().defaultBlockState());
        helper.setBlock(basinRel.above(2), AllBlocks.MECHANICAL_PRESS.get().defaultBlockState());
        helper.setBlock(workshopRel, ModBlocks.WORKSHOP_COMPACTOR.get().defaultBlockState());

        ChestBlockEntity supply = helper.getBlockEntity(supplyRel);
        ChestBlockEntity delivery = helper.getBlockEntity(deliveryRel);
        WorkshopBlockEntity workshop = helper.getBlockEntity(workshopRel);
        workshop.setSupply(helper.absolutePos(supplyRel), Direction.UP);
        workshop.setDelivery(helper.absolutePos(deliveryRel), Direction.UP);
        villager(helper, new BlockPos(6, 1, 4), ModVillagers.ENGINEER.get());
        BasinBlockEntity basin = helper.getBlockEntity(basinRel);

        workshop.refreshStations(true);
        // A basin with a press above it is one compacting station.
        helper.assertTrue(workshop.stationCount() == 1,
                "a basin with a press above it is one station, got " + workshop.stationCount());
        // Any unheated compacting recipe with a single item ingredient and no fluids.
        Optional<OrderRecipe> found = workshop.availableRecipes().stream()
                .filter(r -> r.mix() != null && !r.mix().hasFluidIn() && !r.mix().hasFluidOut()
                        && r.mix().items().size() == 1 && r.mix().heat() == HeatCondition.NONE)
                .findFirst();
        helper.assertTrue(found.isPresent(), "at least one plain compacting recipe is offered");
        OrderRecipe recipe = found.get();
        // A Part describes one ingredient through an example stack and a required count.
        OrderRecipe.Part part = recipe.mix().items().get(0);
        // The supply gets exactly the amount one run needs. If the part's count were 9, nine
        // copies of its example item would be placed.
        supply.setItem(0, part.example().copyWithCount(part.count()));
        helper.assertTrue(workshop.placeOrder(recipe.id(), 1), "the order is accepted");

        WorkshopBlockEntity.legTimeout = 20;
        helper.runAfterDelay(260L, () -> {
            helper.assertTrue(!basin.getInputInventory().getStackInSlot(0).isEmpty(),
                    "the ingredients are in the basin, status " + workshop.status());
            // The press "runs" (test gift): product in the output.
            basin.getInputInventory().setStackInSlot(0, ItemStack.EMPTY);
            // The first stack of the recipe's item output is copied into the basin output,
            // standing in for the press.
            basin.getOutputInventory().setStackInSlot(0, recipe.mix().itemsOut().get(0).copy());
        });
        helper.runAfterDelay(560L, () -> {
            WorkshopBlockEntity.legTimeout = 400;
            // Only at least 1 is required, because how many items the product stack holds depends
            // on whichever recipe was picked.
            helper.assertTrue(delivery.countItem(recipe.mix().itemsOut().get(0).getItem()) >= 1,
                    "the compacted product was delivered");
            helper.assertTrue(!workshop.hasOrder(), "order complete");
            helper.succeed();
        });
    }

    /** Milling: a millstone is a station on its own; the wheat goes in, the
     *  flour comes out. */
    @GameTest(template = "empty", timeoutTicks = 700, batch = "order7")
    public static void workshopOrderMillsWheatInAMillstone(GameTestHelper helper) {
        BlockPos supplyRel = new BlockPos(3, 1, 3);
        BlockPos deliveryRel = new BlockPos(9, 1, 3);
        BlockPos millRel = new BlockPos(6, 1, 6);
        BlockPos workshopRel = new BlockPos(6, 1, 3);
        helper.setBlock(supplyRel, Blocks.CHEST);
        helper.setBlock(deliveryRel, Blocks.CHEST);
        helper.setBlock(millRel, AllBlocks.MILLSTONE.get().defaultBlockState());
        helper.setBlock(workshopRel, ModBlocks.WORKSHOP_MILL.get().defaultBlockState());

        ChestBlockEntity supply = helper.getBlockEntity(supplyRel);
        ChestBlockEntity delivery = helper.getBlockEntity(deliveryRel);
        // Two wheat are supplied for an order of 2.
        supply.setItem(0, new ItemStack(Items.WHEAT, 2));

        WorkshopBlockEntity workshop = helper.getBlockEntity(workshopRel);
        workshop.setSupply(helper.absolutePos(supplyRel), Direction.UP);
        workshop.setDelivery(helper.absolutePos(deliveryRel), Direction.UP);
        villager(helper, new BlockPos(6, 1, 4), ModVillagers.ENGINEER.get());
        MillstoneBlockEntity mill = helper.getBlockEntity(millRel);

        workshop.refreshStations(true);
        // A millstone counts as a station on its own, with no depot beside it.
        helper.assertTrue(workshop.stationCount() == 1,
                "a millstone is one station, got " + workshop.stationCount());
        Optional<OrderRecipe> flour = workshop.availableRecipes().stream()
                .filter(r -> r.output().is(AllItems.WHEAT_FLOUR.get())
                        && r.ingredient().test(new ItemStack(Items.WHEAT)))
                .findFirst();
        helper.assertTrue(flour.isPresent() && workshop.placeOrder(flour.get().id(), 2),
                "the milling recipe wheat -> flour can be ordered");

        WorkshopBlockEntity.legTimeout = 20;
        helper.runAfterDelay(260L, () -> {
            // By tick 260 the wheat must be in slot 0 of the millstone's input inventory.
            helper.assertTrue(mill.inputInv.getStackInSlot(0).is(Items.WHEAT),
                    "the wheat is in the millstone, status " + workshop.status());
            // The millstone "runs" (test gift): flour in the output, input gone.
            mill.inputInv.setStackInSlot(0, ItemStack.EMPTY);
            // The input is emptied and 2 flour are put in the output inventory, as if both wheat
            // had been milled.
            mill.outputInv.setStackInSlot(0, new ItemStack(AllItems.WHEAT_FLOUR.get(), 2));
        });
        helper.runAfterDelay(560L, () -> {
            WorkshopBlockEntity.legTimeout = 400;
            helper.assertTrue(delivery.countItem(AllItems.WHEAT_FLOUR.get()) == 2,
                    "the flour was delivered, got " + delivery.countItem(AllItems.WHEAT_FLOUR.get()));
            helper.assertTrue(!workshop.hasOrder(), "order complete");
            helper.succeed();
        });
    }

    /** Fan processing: a depot in the stream of an encased fan blowing
     *  through water is a washing station. */
    @GameTest(template = "empty", timeoutTicks = 1000, batch = "order8")
    public static void workshopOrderWashesWoolInAFanStream(GameTestHelper helper) {
        BlockPos supplyRel = new BlockPos(3, 1, 3);
        BlockPos deliveryRel = new BlockPos(9, 1, 3);
        BlockPos fanRel = new BlockPos(6, 1, 8);
        BlockPos workshopRel = new BlockPos(6, 1, 3);
        helper.setBlock(supplyRel, Blocks.CHEST);
        helper.setBlock(deliveryRel, Blocks.CHEST);
        helper.setBlock(workshopRel, ModBlocks.WORKSHOP_PROCESSOR.get().defaultBlockState());
        // fan to the east, depot three blocks along its air flow
        helper.setBlock(fanRel, AllBlocks.ENCASED_FAN.get().defaultBlockState()
                .setValue(BlockStateProperties.FACING, Direction.EAST));
        EncasedFanBlockEntity fan = helper.getBlockEntity(fanRel);
        // The fan is given a speed of 32 directly, so it turns even though nothing drives it.
        fan.setSpeed(32.0F);
        // The air current is rebuilt so that its path matches the new speed.
        fan.getAirCurrent().rebuild();
        // The flow direction is read back from the current instead of taking the block's facing
        // for granted, and the depot is placed from it.
        Direction flow = fan.getAirCurrent().direction;
        // The depot goes three blocks downstream of the fan along that flow.
        BlockPos depotRel = fanRel.relative(flow, 3);
        // Keep the fan running: restart it whenever its speed drops to zero.
        helper.onEachTick(() -> {
            if (fan.getSpeed() == 0.0F) {
                fan.setSpeed(32.0F);
                fan.getAirCurrent().rebuild();
            }
        });
        helper.setBlock(depotRel, AllBlocks.DEPOT.get().defaultBlockState());

        ChestBlockEntity supply = helper.getBlockEntity(supplyRel);
        ChestBlockEntity delivery = helper.getBlockEntity(deliveryRel);
        supply.setItem(0, new ItemStack(Items.RED_WOOL, 3));

        WorkshopBlockEntity workshop = helper.getBlockEntity(workshopRel);
        workshop.setSupply(helper.absolutePos(supplyRel), Direction.UP);
        workshop.setDelivery(helper.absolutePos(deliveryRel), Direction.UP);
        villager(helper, new BlockPos(6, 1, 4), ModVillagers.ENGINEER.get());

        // In plain air the fan stream is no station.
        helper.assertTrue(StationTypes.at(helper.getLevel(), helper.absolutePos(depotRel)) == null,
                "plain air does nothing: no station");
        // Water one block in front of the fan lies between the fan and the depot, so the stream
        // passes through it.
        helper.setBlock(fanRel.relative(flow, 1), Blocks.WATER);
        // Rebuild the air current so it passes through the water.
        fan.getAirCurrent().rebuild();
        workshop.refreshStations(true);
        helper.assertTrue(workshop.stationCount() == 1,
                "depot in a washing stream is a station, got " + workshop.stationCount());
        Optional<OrderRecipe> wash = workshop.availableRecipes().stream()
                .filter(r -> r.output().is(Items.WHITE_WOOL)
                        && r.ingredient().test(new ItemStack(Items.RED_WOOL)))
                .findFirst();
        helper.assertTrue(wash.isPresent(), "washing red wool is offered");
        // Ingots would come from a blasting recipe, so their absence shows that only the washing
        // kind of processing is offered.
        helper.assertTrue(workshop.availableRecipes().stream()
                        .noneMatch(r -> r.output().is(Items.IRON_INGOT)),
                "no blasting recipes in a washing stream");
        helper.assertTrue(workshop.placeOrder(wash.get().id(), 3), "the order is accepted");

        WorkshopBlockEntity.legTimeout = 20;
        DepotBlockEntity depot = helper.getBlockEntity(depotRel);
        // The wool is only swapped for white wool if the red wool has reached the depot by tick
        // 220. Otherwise the final assertion fails with the status, fan speed, supply and depot
        // details in its message.
        helper.runAfterDelay(220L, () -> {
            if (depot.getHeldItem().is(Items.RED_WOOL)) {
                // The stream "runs" (test gift): washed wool on the depot.
                depot.setHeldItem(new ItemStack(Items.WHITE_WOOL, 3));
            }
        });
        helper.runAfterDelay(800L, () -> {
            WorkshopBlockEntity.legTimeout = 400;
            helper.assertTrue(delivery.countItem(Items.WHITE_WOOL) == 3,
                    "the washed wool was delivered, got " + delivery.countItem(Items.WHITE_WOOL)
                            + ", status " + workshop.status()
                            + ", fan speed " + fan.getSpeed()
                            + ", supply " + supply.countItem(Items.RED_WOOL)
                            + ", depot " + depot.getHeldItem());
            helper.assertTrue(!workshop.hasOrder(), "order complete");
            helper.succeed();
        });
    }

    /** Filling from a spout: the available recipes follow the fluid in the
     *  spout's tank - lava -> bucket of lava, water -> water bucket, water +
     *  glass bottle -> water bottle. */
    @GameTest(template = "empty", timeoutTicks = 800, batch = "order9")
    public static void workshopOrderFillsBottlesFromTheSpoutFluid(GameTestHelper helper) {
        BlockPos supplyRel = new BlockPos(3, 1, 3);
        BlockPos deliveryRel = new BlockPos(9, 1, 3);
        BlockPos depotRel = new BlockPos(6, 1, 6);
        BlockPos workshopRel = new BlockPos(6, 1, 3);
        helper.setBlock(supplyRel, Blocks.CHEST);
        helper.setBlock(deliveryRel, Blocks.CHEST);
        helper.setBlock(depotRel, AllBlocks.DEPOT.get().defaultBlockState());
        helper.setBlock(depotRel.above(2), AllBlocks.SPOUT.get().defaultBlockState());
        helper.setBlock(workshopRel, ModBlocks.WORKSHOP_SPOUT.get().defaultBlockState());

        ChestBlockEntity supply = helper.getBlockEntity(supplyRel);
        ChestBlockEntity delivery = helper.getBlockEntity(deliveryRel);
        supply.setItem(0, new ItemStack(Items.GLASS_BOTTLE, 2));

        WorkshopBlockEntity workshop = helper.getBlockEntity(workshopRel);
        workshop.setSupply(helper.absolutePos(supplyRel), Direction.UP);
        workshop.setDelivery(helper.absolutePos(deliveryRel), Direction.UP);
        villager(helper, new BlockPos(6, 1, 4), ModVillagers.ENGINEER.get());
        // The spout is two blocks above the depot, and its block entity is taken from that
        // position.
        SpoutBlockEntity spout = helper.getBlockEntity(depotRel.above(2));
        // The spout's fluid tank behaviour is fetched so the test can set its contents directly.
        SmartFluidTankBehaviour tank = BlockEntityBehaviour.get(spout, SmartFluidTankBehaviour.TYPE);

        // An empty spout fills nothing.
        workshop.refreshStations(true);
        helper.assertTrue(workshop.stationCount() == 1,
                "depot + spout is a station, got " + workshop.stationCount());
        // An empty spout is a station, but it offers no recipes at all.
        helper.assertTrue(workshop.availableRecipes().isEmpty(),
                "an empty spout offers nothing, got " + workshop.availableRecipes().size());

        // Lava in the spout: a bucket of lava.
        tank.getPrimaryHandler().setFluid(new FluidStack(Fluids.LAVA, 1000));
        workshop.refreshStations(true);
        helper.assertTrue(workshop.availableRecipes().stream().anyMatch(r -> r.output().is(Items.LAVA_BUCKET)),
                "lava in the spout: a bucket of lava can be made");
        // With lava in the spout, no water bucket may be offered, so the offers follow the fluid
        // that is actually in the tank.
        helper.assertTrue(workshop.availableRecipes().stream().noneMatch(r -> r.output().is(Items.WATER_BUCKET)),
                "lava in the spout: no water bucket");

        // Water: both the bucket and the bottle are offered.
        tank.getPrimaryHandler().setFluid(new FluidStack(Fluids.WATER, 1000));
        workshop.refreshStations(true);
        helper.assertTrue(workshop.availableRecipes().stream().anyMatch(r -> r.output().is(Items.WATER_BUCKET)),
                "water in the spout: a water bucket can be made");
        // The water bottle is picked by its glass-bottle ingredient and its potion output.
        Optional<OrderRecipe> bottle = workshop.availableRecipes().stream()
                .filter(r -> r.ingredient().test(new ItemStack(Items.GLASS_BOTTLE))
                        && r.output().is(Items.POTION))
                .findFirst();
        helper.assertTrue(bottle.isPresent(), "water in the spout: a glass bottle becomes a water bottle");
        helper.assertTrue(workshop.placeOrder(bottle.get().id(), 2), "the order is accepted");

        WorkshopBlockEntity.legTimeout = 20;
        DepotBlockEntity depot = helper.getBlockEntity(depotRel);
        // The product stack is built once before the callback, with a count of 2 to match the
        // order.
        ItemStack product = bottle.get().output().copyWithCount(2);
        helper.runAfterDelay(220L, () -> {
            if (depot.getHeldItem().is(Items.GLASS_BOTTLE)) {
                // A fresh copy is put on the depot, so the depot never holds the prepared stack
                // itself.
                depot.setHeldItem(product.copy());   // the spout "runs"
            }
        });
        helper.runAfterDelay(520L, () -> {
            WorkshopBlockEntity.legTimeout = 400;
            // Both bottles must arrive, matching the 2 glass bottles and the order count.
            helper.assertTrue(delivery.countItem(Items.POTION) == 2,
                    "the filled bottles were delivered, got " + delivery.countItem(Items.POTION));
            helper.assertTrue(!workshop.hasOrder(), "order complete");
            helper.succeed();
        });
    }

    /** Deploying: a depot under a downward deployer. The logs go on the
     *  depot, the alloy goes into the deployer's hand. */
    @GameTest(template = "empty", timeoutTicks = 900, batch = "order10")
    public static void workshopOrderDeploysAndesiteCasing(GameTestHelper helper) {
        BlockPos supplyRel = new BlockPos(3, 1, 3);
        BlockPos deliveryRel = new BlockPos(9, 1, 3);
        BlockPos depotRel = new BlockPos(6, 1, 6);
        BlockPos workshopRel = new BlockPos(6, 1, 3);
        helper.setBlock(supplyRel, Blocks.CHEST);
        helper.setBlock(deliveryRel, Blocks.CHEST);
        helper.setBlock(depotRel, AllBlocks.DEPOT.get().defaultBlockState());
        // the deployer faces DOWN onto the depot
        helper.setBlock(depotRel.above(2), AllBlocks.DEPLOYER.get().defaultBlockState()
                .setValue(BlockStateProperties.FACING, Direction.DOWN));
        helper.setBlock(workshopRel, ModBlocks.WORKSHOP_ASSEMBLY.get().defaultBlockState());

        ChestBlockEntity supply = helper.getBlockEntity(supplyRel);
        ChestBlockEntity delivery = helper.getBlockEntity(deliveryRel);
        supply.setItem(0, new ItemStack(Items.STRIPPED_OAK_LOG, 2));
        // Five andesite alloys are supplied and the order needs only 2, so the extra 3 must stay
        // behind.
        supply.setItem(1, new ItemStack(AllItems.ANDESITE_ALLOY.get(), 5));

        WorkshopBlockEntity workshop = helper.getBlockEntity(workshopRel);
        workshop.setSupply(helper.absolutePos(supplyRel), Direction.UP);
        workshop.setDelivery(helper.absolutePos(deliveryRel), Direction.UP);
        villager(helper, new BlockPos(6, 1, 4), ModVillagers.ENGINEER.get());
        DepotBlockEntity depot = helper.getBlockEntity(depotRel);

        // probe the stations after a few ticks
        helper.runAfterDelay(5L, () -> {
            workshop.refreshStations(true);
            helper.assertTrue(workshop.stationCount() == 1,
                    "depot + downward deployer is one station, got " + workshop.stationCount());
            Optional<OrderRecipe> casing = workshop.availableRecipes().stream()
                    .filter(r -> r.output().is(AllBlocks.ANDESITE_CASING.get().asItem())
                            && r.ingredient().test(new ItemStack(Items.STRIPPED_OAK_LOG)))
                    .findFirst();
            // The casing recipe's basin data must list exactly two item parts: the log and the
            // alloy.
            helper.assertTrue(casing.isPresent() && casing.get().mix() != null
                            && casing.get().mix().items().size() == 2,
                    "stripped log + alloy -> andesite casing is offered");
            // An order of 2 matches the 2 logs in the supply.
            helper.assertTrue(workshop.placeOrder(casing.get().id(), 2), "the order is accepted");

            // The short timeout is set only here, after the order has been placed, inside the
            // delayed callback.
            WorkshopBlockEntity.legTimeout = 20;
        });
        helper.runAfterDelay(260L, () -> {
            // The deployer's item capability is fetched, and the test reads its last slot as the
            // hand.
            IItemHandler hand = helper.getLevel().getCapability(Capabilities.ItemHandler.BLOCK,
                    helper.absolutePos(depotRel.above(2)), null);
            // The hand must hold 2 alloys, one for each ordered casing. The null check runs first,
            // so getSlots is never called on a missing handler.
            helper.assertTrue(hand != null
                            && hand.getStackInSlot(hand.getSlots() - 1).is(AllItems.ANDESITE_ALLOY.get())
                            && hand.getStackInSlot(hand.getSlots() - 1).getCount() == 2,
                    "two alloys are in the deployer's hand, status " + workshop.status());
            helper.assertTrue(depot.getHeldItem().is(Items.STRIPPED_OAK_LOG),
                    "the logs are on the depot");

            // The deployer "runs" (test gift): casings instead of the logs.
            depot.setHeldItem(new ItemStack(AllBlocks.ANDESITE_CASING.get().asItem(), 2));
            // Taking the 2 alloys out of the hand completes the test gift. The false argument
            // makes the extraction real rather than simulated.
            hand.extractItem(hand.getSlots() - 1, 2, false);
        });
        helper.runAfterDelay(560L, () -> {
            WorkshopBlockEntity.legTimeout = 400;
            Item casingItem = AllBlocks.ANDESITE_CASING.get().asItem();
            helper.assertTrue(delivery.countItem(casingItem) == 2,
                    "the casings were delivered, got " + delivery.countItem(casingItem));
            // The supply goes from 5 alloys down to 3, so only the 2 alloys the order needed were
            // taken.
            helper.assertTrue(supply.countItem(AllItems.ANDESITE_ALLOY.get()) == 3,
                    "only two alloys were used");
            helper.assertTrue(!workshop.hasOrder(), "order complete");
            helper.succeed();
        });
    }

    /** Sequenced assembly: the track, made across a deployer station and a
     *  press station as one order (test gifts simulate only the machines). */
    @GameTest(template = "empty", timeoutTicks = 1600, batch = "order11")
    public static void workshopOrderAssemblesATrack(GameTestHelper helper) {
        BlockPos supplyRel = new BlockPos(3, 1, 3);
        // Delivery and the workshop sit further east than in the single-station tests, which
        // leaves room for two stations.
        BlockPos deliveryRel = new BlockPos(11, 1, 3);
        BlockPos workshopRel = new BlockPos(7, 1, 3);
        BlockPos deployDepotRel = new BlockPos(5, 1, 7);
        BlockPos pressDepotRel = new BlockPos(9, 1, 7);
        helper.setBlock(supplyRel, Blocks.CHEST);
        helper.setBlock(deliveryRel, Blocks.CHEST);

        // station 1: a depot under a downward deployer - deploying steps
        helper.setBlock(deployDepotRel, AllBlocks.DEPOT.get().defaultBlockState());
        helper.setBlock(deployDepotRel.above(2), AllBlocks.DEPLOYER.get().defaultBlockState()
                .setValue(BlockStateProperties.FACING, Direction.DOWN));
        // station 2: a depot under a press
        helper.setBlock(pressDepotRel, AllBlocks.DEPOT.get().defaultBlockState());
        helper.setBlock(pressDepotRel.above(2), AllBlocks.MECHANICAL_PRESS.get().defaultBlockState());

        helper.setBlock(workshopRel, ModBlocks.WORKSHOP_ASSEMBLY.get().defaultBlockState());
        ChestBlockEntity supply = helper.getBlockEntity(supplyRel);
        ChestBlockEntity delivery = helper.getBlockEntity(deliveryRel);
        WorkshopBlockEntity workshop = helper.getBlockEntity(workshopRel);
        workshop.setSupply(helper.absolutePos(supplyRel), Direction.UP);
        workshop.setDelivery(helper.absolutePos(deliveryRel), Direction.UP);
        villager(helper, new BlockPos(7, 1, 4), ModVillagers.ENGINEER.get());

        DepotBlockEntity deployDepot = helper.getBlockEntity(deployDepotRel);
        DepotBlockEntity pressDepot = helper.getBlockEntity(pressDepotRel);
        Item trackItem = AllBlocks.TRACK.get().asItem();
        // The transitional piece is looked up by its registry id, because the test builds its
        // step-marked stacks from it.
        Item incomplete = BuiltInRegistries.ITEM.get(ResourceLocation.parse("create:incomplete_track"));

        helper.runAfterDelay(5L, () -> {
            workshop.refreshStations(true);
            // The assembly workshop has to find both stations: the deployer station and the press
            // station.
            helper.assertTrue(workshop.stationCount() == 2,
                    "a deployer station and a press station, got " + workshop.stationCount());
            Optional<OrderRecipe> track = workshop.availableRecipes().stream()
                    .filter(r -> r.output().is(trackItem))
                    .findFirst();
            // AssemblyType.INSTANCE marks the offer as a sequenced assembly.
            helper.assertTrue(track.isPresent() && track.get().type() == AssemblyType.INSTANCE,
                    "the track assembly is offered");

            // The input comes from the recipe's own example, so it is supplied only after the
            // recipe is known, inside this callback.
            supply.setItem(0, track.get().exampleInput().copyWithCount(1));
            // Three nuggets are supplied but only two deployer steps run, so one nugget is left
            // over.
            supply.setItem(1, new ItemStack(Items.IRON_NUGGET, 3));
            helper.assertTrue(workshop.placeOrder(track.get().id(), 1), "the order is accepted");

            WorkshopBlockEntity.legTimeout = 20;
        });

        // the machines "run" (test gifts): after 8 ticks with a piece and a
        // nugget in place, the deployer advances the piece one step; the press
        // turns the step-2 piece into the track.
        int[] sat = new int[2];
        helper.onEachTick(() -> {
            // The order is placed at tick 5, so nothing is simulated before tick 6.
            if (helper.getTick() < 6L) return;   // wait until the order is placed
            IItemHandler hand = helper.getLevel().getCapability(Capabilities.ItemHandler.BLOCK,
                    helper.absolutePos(deployDepotRel.above(2)), null);
            ItemStack onDeploy = deployDepot.getHeldItem();
            SequencedAssemblyRecipe.SequencedAssembly data =
                    onDeploy.get(AllDataComponents.SEQUENCED_ASSEMBLY);
            // A piece with no sequenced-assembly data is treated as step 0, the starting item.
            int step = data == null ? 0 : data.step();
            // A piece can be worked while it is present, below step 2 and not yet the finished
            // track.
            boolean workable = !onDeploy.isEmpty() && step < 2 && !onDeploy.is(trackItem);
            // Because && short-circuits, the counter only goes up on ticks where the piece is
            // workable and the hand's last slot holds a nugget. After 8 such ticks a step is made.
            if (workable && hand != null
                    && hand.getStackInSlot(hand.getSlots() - 1).is(Items.IRON_NUGGET)
                    && ++sat[0] >= 8) {
                // One nugget is taken out of the hand, standing for the one the deployer would
                // use.
                hand.extractItem(hand.getSlots() - 1, 1, false);
                ItemStack advanced = new ItemStack(incomplete, 1);
                // The next step is written onto the piece along with a progress value of
                // (step+1)/3. From step 0 that gives step 1 and 0.333, and from step 1 it gives
                // step 2 and 0.667.
                advanced.set(AllDataComponents.SEQUENCED_ASSEMBLY,
                        new SequencedAssemblyRecipe.SequencedAssembly(
                                ResourceLocation.parse("create:sequenced_assembly/track"),
                                step + 1, (step + 1) / 3f));
                deployDepot.setHeldItem(advanced);
                sat[0] = 0;
            } else if (!workable) {
                sat[0] = 0;
            }

            // the press station: only on the step-2 piece
            ItemStack onPress = pressDepot.getHeldItem();
            SequencedAssemblyRecipe.SequencedAssembly pressData =
                    onPress.get(AllDataComponents.SEQUENCED_ASSEMBLY);
            // Only a step-2 piece counts on the press. The counter has no reset branch, so it
            // keeps its value when a different item is on the depot.
            if (!onPress.isEmpty() && pressData != null && pressData.step() == 2) {
                if (++sat[1] >= 8) {
                    // After 8 counted ticks, the step-2 piece is replaced by the finished track.
                    pressDepot.setHeldItem(new ItemStack(trackItem));
                    sat[1] = 0;
                }
            }
        });

        helper.runAfterDelay(1400L, () -> {
            WorkshopBlockEntity.legTimeout = 400;
            helper.assertTrue(delivery.countItem(trackItem) == 1,
                    "the track was delivered, got " + delivery.countItem(trackItem)
                            + ", status " + workshop.status());
            // Nuggets go from 3 to 1, so exactly two were used.
            helper.assertTrue(supply.countItem(Items.IRON_NUGGET) == 1,
                    "only two nuggets are taken, got " + supply.countItem(Items.IRON_NUGGET)
                            + " left (the spare nugget returns to the supply)");
            helper.assertTrue(!workshop.hasOrder(), "order complete");
            helper.succeed();
        });
    }

    /** The complement of the track: an assembly needs all its machines, and
     *  the assembler offers no plain pressing recipes for a lone press. */
    @GameTest(template = "empty", timeoutTicks = 100, batch = "order12")
    public static void assemblyNeedsAllItsMachines(GameTestHelper helper) {
        BlockPos workshopRel = new BlockPos(7, 1, 3);
        BlockPos pressDepotRel = new BlockPos(9, 1, 7);
        helper.setBlock(pressDepotRel, AllBlocks.DEPOT.get().defaultBlockState());
        helper.setBlock(pressDepotRel.above(2), AllBlocks.MECHANICAL_PRESS.get().defaultBlockState());
        helper.setBlock(workshopRel, ModBlocks.WORKSHOP_ASSEMBLY.get().defaultBlockState());

        WorkshopBlockEntity workshop = helper.getBlockEntity(workshopRel);
        // Only a press station exists here, and the assembly workshop scans it.
        workshop.refreshStations(true);
        Item trackItem = AllBlocks.TRACK.get().asItem();
        // The track recipe needs a deployer as well, so with a lone press it must not be offered.
        helper.assertTrue(workshop.availableRecipes().stream().noneMatch(r -> r.output().is(trackItem)),
                "a press alone cannot assemble track");
        // The assembly workshop offers nothing at all here, not even the plain pressing recipes a
        // press workshop would offer.
        helper.assertTrue(workshop.availableRecipes().isEmpty(),
                "the assembler does not offer plain pressing recipes, got "
                        + workshop.availableRecipes().size());
        helper.succeed();
    }

    /** A cutting step in an assembly: the saw takes the piece, the saw filter
     *  is cleared while it cuts and restored afterwards. */
    @GameTest(template = "empty", timeoutTicks = 1600, batch = "order13")
    public static void workshopOrderAssemblesWithASawStep(GameTestHelper helper) throws Exception {
        // A test-only sequenced assembly: cut, then press.
        ResourceLocation id = ResourceLocation.parse("mechanicalworkshop:test_saw_assembly");
        // The recipe JSON describes a sequenced assembly from oak planks to one stick, through the
        // incomplete-track piece, in one loop of a cutting step and then a pressing step.
        String json = "{\"type\":\"create:sequenced_assembly\","
                + "\"ingredient\":{\"item\":\"minecraft:oak_planks\"},"
                + "\"transitional_item\":{\"id\":\"create:incomplete_track\"},"
                + "\"loops\":1,"
                + "\"results\":[{\"id\":\"minecraft:stick\"}],"
                + "\"sequence\":["
                + "{\"type\":\"create:cutting\",\"ingredients\":[{\"item\":\"create:incomplete_track\"}],"
                + "\"results\":[{\"id\":\"create:incomplete_track\"}]},"
                + "{\"type\":\"create:pressing\",\"ingredients\":[{\"item\":\"create:incomplete_track\"}],"
                + "\"results\":[{\"id\":\"create:incomplete_track\"}]}]}";
        // RegistryOps lets the codec resolve registry-backed fields such as item ids against this
        // level's registries.
        RegistryOps<JsonElement> ops =
                RegistryOps.create(JsonOps.INSTANCE, helper.getLevel().registryAccess());
        // The JSON text is parsed into a tree and decoded by the generic recipe codec. getOrThrow
        // turns a decoding error into an exception.
        Recipe<?> parsed = Recipe.CODEC.parse(ops,
                JsonParser.parseString(json)).getOrThrow();
        RecipeManager manager =
                helper.getLevel().getServer().getRecipeManager();
        // The manager's current recipes are copied into a mutable list, so the test recipe can be
        // added to them.
        ArrayList<RecipeHolder<?>> all =
                new ArrayList<>(manager.getRecipes());
        // Any earlier recipe with the same id is removed first, so a rerun replaces it instead of
        // adding a second copy.
        all.removeIf(h -> h.id().equals(id));
        all.add(new RecipeHolder<>(id, parsed));
        // The recipe manager's set is replaced with the extended list, and from then on the
        // workshop can find the test recipe by its id.
        manager.replaceRecipes(all);

        BlockPos supplyRel = new BlockPos(3, 1, 3);
        BlockPos deliveryRel = new BlockPos(11, 1, 3);
        BlockPos workshopRel = new BlockPos(7, 1, 3);
        BlockPos sawRel = new BlockPos(5, 1, 8);
        BlockPos pressDepotRel = new BlockPos(10, 1, 8);
        helper.setBlock(supplyRel, Blocks.CHEST);
        helper.setBlock(deliveryRel, Blocks.CHEST);

        // the saw faces UP; a depot in its item movement direction takes the output
        helper.setBlock(sawRel, AllBlocks.MECHANICAL_SAW.get().defaultBlockState()
                .setValue(BlockStateProperties.FACING, Direction.UP));
        SawBlockEntity saw = helper.getBlockEntity(sawRel);
        Vec3 move = saw.getItemMovementVec();
        // The saw's output depot is placed the same way as in the saw test, with x and z rounded
        // from the item movement vector.
        BlockPos sawDepotRel = sawRel.offset((int) Math.round(move.x), 0, (int) Math.round(move.z));
        helper.setBlock(sawDepotRel, AllBlocks.DEPOT.get().defaultBlockState());
        // station 2: a depot under a press
        helper.setBlock(pressDepotRel, AllBlocks.DEPOT.get().defaultBlockState());
        helper.setBlock(pressDepotRel.above(2), AllBlocks.MECHANICAL_PRESS.get().defaultBlockState());

        helper.setBlock(workshopRel, ModBlocks.WORKSHOP_ASSEMBLY.get().defaultBlockState());
        ChestBlockEntity supply = helper.getBlockEntity(supplyRel);
        ChestBlockEntity delivery = helper.getBlockEntity(deliveryRel);
        WorkshopBlockEntity workshop = helper.getBlockEntity(workshopRel);
        workshop.setSupply(helper.absolutePos(supplyRel), Direction.UP);
        workshop.setDelivery(helper.absolutePos(deliveryRel), Direction.UP);
        villager(helper, new BlockPos(7, 1, 4), ModVillagers.ENGINEER.get());

        DepotBlockEntity sawDepot = helper.getBlockEntity(sawDepotRel);
        DepotBlockEntity pressDepot = helper.getBlockEntity(pressDepotRel);
        FilteringBehaviour filter = BlockEntityBehaviour.get(saw, FilteringBehaviour.TYPE);
        // A filter that does not match the piece; it must be cleared while the
        // saw cuts and put back afterwards.
        filter.setFilter(new ItemStack(Items.IRON_INGOT));

        Item incomplete = BuiltInRegistries.ITEM.get(ResourceLocation.parse("create:incomplete_track"));
        // One plank is supplied, which is what a single run of the test recipe needs.
        supply.setItem(0, new ItemStack(Items.OAK_PLANKS, 1));
        workshop.refreshStations(true);
        helper.assertTrue(workshop.stationCount() == 2,
                "a saw station and a press station, got " + workshop.stationCount());
        // The offer is found by the exact id given to the injected recipe.
        Optional<OrderRecipe> stick = workshop.availableRecipes().stream()
                .filter(r -> r.id().equals(id))
                .findFirst();
        helper.assertTrue(stick.isPresent() && stick.get().type() == AssemblyType.INSTANCE,
                "the saw + press assembly is offered");
        helper.assertTrue(workshop.placeOrder(id, 1), "the order is accepted");

        WorkshopBlockEntity.legTimeout = 20;
        // the machines "run" (test gifts). The filter is observed while the
        // saw holds the piece.
        int[] sat = new int[2];
        // A one-element array lets the lambda record whether the filter was ever seen empty.
        boolean[] filterWasOpen = new boolean[1];
        helper.onEachTick(() -> {
            // saw: after 8 ticks the piece leaves as the step-1 piece onto its depot
            if (!saw.inventory.getStackInSlot(0).isEmpty()) {
                // The flag is set by OR and never cleared, so one tick with an empty filter while
                // the saw holds a piece is enough to make it true.
                filterWasOpen[0] |= filter.getFilter().isEmpty();
                if (++sat[0] >= 8) {
                    ItemStack advanced = new ItemStack(incomplete, 1);
                    // The piece leaves the saw marked as step 1 with progress 0.5, which is one of
                    // its two steps.
                    advanced.set(AllDataComponents.SEQUENCED_ASSEMBLY,
                            new SequencedAssemblyRecipe.SequencedAssembly(id, 1, 0.5F));
                    saw.inventory.setStackInSlot(0, ItemStack.EMPTY);
                    sawDepot.setHeldItem(advanced);
                    sat[0] = 0;
                }
            }
            // press: an incomplete piece becomes the stick
            ItemStack onPress = pressDepot.getHeldItem();
            // Because && short-circuits, the press counter only goes up while an incomplete piece
            // is on the press depot. Any such piece counts, whatever its step.
            if (onPress.is(incomplete) && ++sat[1] >= 8) {
                pressDepot.setHeldItem(new ItemStack(Items.STICK));
                sat[1] = 0;
            }
        });
        helper.runAfterDelay(1400L, () -> {
            WorkshopBlockEntity.legTimeout = 400;
            // The flag confirms the filter was cleared at least once during the cut, and the next
            // check confirms the iron ingot filter came back.
            helper.assertTrue(filterWasOpen[0], "the saw filter was empty while the saw cut the item");
            helper.assertTrue(filter.getFilter().is(Items.IRON_INGOT), "the saw filter was put back");
            helper.assertTrue(delivery.countItem(Items.STICK) == 1,
                    "the stick was delivered, got " + delivery.countItem(Items.STICK)
                            + ", status " + workshop.status());
            helper.assertTrue(!workshop.hasOrder(), "order complete");
            helper.succeed();
        });
    }

    /** Order queueing: the workshop holds up to 10 manual orders behind the
     *  running one, and the queue survives a save. */
    @GameTest(template = "empty", timeoutTicks = 200, batch = "order4")
    public static void workshopQueuesSeveralOrders(GameTestHelper helper) {
        BlockPos supplyRel = new BlockPos(3, 1, 3);
        BlockPos deliveryRel = new BlockPos(9, 1, 3);
        BlockPos depotRel = new BlockPos(6, 1, 6);
        BlockPos workshopRel = new BlockPos(6, 1, 3);
        helper.setBlock(supplyRel, Blocks.CHEST);
        helper.setBlock(deliveryRel, Blocks.CHEST);
        helper.setBlock(depotRel, AllBlocks.DEPOT.get().defaultBlockState());
        helper.setBlock(depotRel.above(2), AllBlocks.MECHANICAL_PRESS.get().defaultBlockState());
        helper.setBlock(workshopRel, ModBlocks.WORKSHOP_PRESS.get().defaultBlockState());

        // No villager is spawned here. The test only checks that orders are accepted, queued,
        // saved and cancelled, with no goods moving.
        WorkshopBlockEntity workshop = helper.getBlockEntity(workshopRel);
        workshop.setSupply(helper.absolutePos(supplyRel), Direction.UP);
        workshop.setDelivery(helper.absolutePos(deliveryRel), Direction.UP);
        workshop.refreshStations(true);
        Optional<OrderRecipe> sheet = workshop.availableRecipes().stream()
                .filter(c -> c.output().is(AllItems.IRON_SHEET.get()))
                .findFirst();
        helper.assertTrue(sheet.isPresent(), "Create has a plain pressing recipe for the iron sheet");
        ResourceLocation id = sheet.get().id();

        // The first order starts at once, the next ones wait.
        helper.assertTrue(workshop.placeOrder(id, 4) && workshop.hasOrder() && workshop.queue().isEmpty(),
                "the first order starts at once");
        // While an order is running, the next two go into the queue, making its size 2.
        helper.assertTrue(workshop.placeOrder(id, 5) && workshop.placeOrder(id, 6)
                        && workshop.queue().size() == 2,
                "the next two wait in the queue");
        // The loop adds 8 more orders, with i running from 2 to 9, which brings the queue to 10
        // entries.
        for (int i = 2; i < 10; i++) {
            helper.assertTrue(workshop.placeOrder(id, 1), "queue has room for order " + i);
        }
        // An eleventh queued order is refused, so placeOrder returns false.
        helper.assertTrue(!workshop.placeOrder(id, 1), "a full queue refuses more orders");

        // The queue survives a save.
        var saved = workshop.saveWithoutMetadata(helper.getLevel().registryAccess());
        // A separate block entity is made at the same position and state but not put into the
        // level. It only receives the loaded data.
        WorkshopBlockEntity copy = new WorkshopBlockEntity(workshop.getBlockPos(), workshop.getBlockState());
        copy.loadWithComponents(saved, helper.getLevel().registryAccess());
        // The loaded queue must equal the original. Its first entry has count 5, which is the
        // second order placed, because the first (count 4) was started and not queued.
        helper.assertTrue(copy.queue().equals(workshop.queue())
                        && copy.queue().get(0).count() == 5,
                "the queue survives a save");

        // Cancel: the running job ends, the queue stays - then cancel all empties it.
        workshop.cancelAll(false);
        helper.assertTrue(workshop.queue().size() == 10 && !workshop.hasOrder(),
                "cancelling the running order keeps the queue, got " + workshop.queue().size());
        // With true, the running order and the whole queue are both cleared.
        workshop.cancelAll(true);
        helper.assertTrue(workshop.queue().isEmpty() && !workshop.hasOrder(),
                "cancel all empties the queue and stops the order");
        helper.succeed();
    }
}
