/*
 * Drives each job of the mod end to end in a HostLauncher world. The test places blocks at fixed
 * positions, right-clicks or GUI-clicks as the player, and ticks the level so villagers act.
 * Helpers build the standard press setup, spawn villagers with a profession, wait up to a tick
 * budget for a condition, and count dropped item entities. Most checks read back the last chat
 * message, a block entity's links or what lies on the ground. Two tests lower a static legTimeout
 * and restore it in finally, since that value is shared by every test in the JVM.
 */
package com.bravoto.mechanicalworkshop;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bravoto.mechanicalworkshop.client.OrderScreen;
import com.bravoto.mechanicalworkshop.logistics.PorterPostBlockEntity;
import com.bravoto.mechanicalworkshop.order.Crew;
import com.bravoto.mechanicalworkshop.order.McaVillagers;
import com.bravoto.mechanicalworkshop.order.OrderNet;
import com.bravoto.mechanicalworkshop.order.WorkshopBlock;
import com.bravoto.mechanicalworkshop.order.WorkshopBlockEntity;
import com.bravoto.mechanicalworkshop.registry.ModBlocks;
import com.bravoto.mechanicalworkshop.registry.ModVillagers;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import net.conczin.mca.entity.VillagerEntityMCA;
import net.conczin.mca.entity.ai.brain.VillagerBrain;
import net.createmod.ponder.foundation.PonderIndex;
import net.createmod.ponder.foundation.PonderScene;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.phys.AABB;
import net.neoforged.fml.loading.HostLauncher;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import org.junit.jupiter.api.Test;

/** One test a job, each driven through the host launcher as the game drives the mod. */
class JobsTest {
    /**
     * SUPPLY, WORKSHOP and DELIVERY stand in a row along x, one block apart. DEPOT is three blocks
     * off along z.
     */
    private static final BlockPos SUPPLY = new BlockPos(2, 64, 0);
    private static final BlockPos WORKSHOP = new BlockPos(3, 64, 0);
    private static final BlockPos DELIVERY = new BlockPos(4, 64, 0);
    private static final BlockPos DEPOT = new BlockPos(3, 64, 3);
    /**
     * FAR is 13 blocks along z from WORKSHOP, one past the 12-block limit that the messages name,
     * so it exercises the out-of-range path.
     */
    private static final BlockPos FAR = new BlockPos(3, 64, 13);

    /**
     * JUnit makes a new instance for each test method, so each test starts its own host.
     */
    private final HostLauncher host = HostLauncher.start();

    /**
     * Fails with an index error if no message has been sent yet. Call it only after an action that
     * replies in chat.
     */
    private String lastMessage() {
        List<Component> messages = host.player.messages;
        return messages.get(messages.size() - 1).getString();
    }

    /**
     * Keeps only this mod's paths. A TreeSet compared with Set.equals makes the assertions
     * independent of order.
     */
    private Set<String> ids(Iterable<ResourceLocation> ids) {
        Set<String> found = new java.util.TreeSet<>();
        ids.forEach(id -> {
            if (id.getNamespace().equals("mechanicalworkshop")) found.add(id.getPath());
        });
        return found;
    }

    /**
     * An unchecked cast. A wrong block entity type only fails with a ClassCastException where the
     * caller assigns the result.
     */
    private <T> T at(BlockPos pos) {
        @SuppressWarnings("unchecked") T be = (T) host.level.getBlockEntity(pos);
        return be;
    }

    private void setBlock(BlockPos pos, Block block) {
        // Flag 3 both notifies neighbours and sends the change to clients, as a normal placement
        // would.
        host.level.setBlock(pos, block.defaultBlockState(), 3);
    }

    /** A press workshop linked to a supply and a delivery chest, with a depot under a press. */
    private WorkshopBlockEntity pressWorkshop() {
        // The links are set directly on the block entity here, not through the link tool, so tests
        // can start from a linked workshop.
        host.place(SUPPLY, "minecraft:chest");
        host.place(DELIVERY, "minecraft:chest");
        host.place(DEPOT, "create:depot");
        host.place(DEPOT.above(2), "create:mechanical_press");
        setBlock(WORKSHOP, ModBlocks.WORKSHOP_PRESS.get());
        WorkshopBlockEntity be = at(WORKSHOP);
        be.setSupply(SUPPLY, Direction.UP);
        be.setDelivery(DELIVERY, Direction.UP);
        return be;
    }

    private Villager villager(BlockPos pos, VillagerProfession profession) {
        Villager villager = new Villager(EntityType.VILLAGER, host.level);
        // The villager is centred on the block in x and z, and its profession is set before it
        // joins the level.
        villager.setPos(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5);
        villager.setVillagerData(villager.getVillagerData().setProfession(profession));
        host.level.addFreshEntity(villager);
        return villager;
    }

    private void tickUntil(BooleanSupplier done, String what) {
        // Ticks at most 600 times and stops as soon as done holds. A condition that never holds
        // fails the assertion with the given text.
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) host.tick(1);
        assertTrue(done.getAsBoolean(), what);
    }

    private int dropped(Item item, BlockPos near) {
        // AABB(near) is the block's unit cube. inflate(2) widens it to 5×5×5, and the counts of
        // all matching item entities inside are summed.
        return host.level.getEntitiesOfClass(ItemEntity.class, new AABB(near).inflate(2), e -> e.getItem().is(item))
                .stream().mapToInt(e -> e.getItem().getCount()).sum();
    }

    @Test
    void theHostLoadsTheMod() {
        assertInstanceOf(WorkshopBlock.Press.class, ModBlocks.WORKSHOP_PRESS.get());
        // Exactly ten blocks in the mod's namespace. Entries from other namespaces are dropped by
        // ids, so they do not count.
        assertEquals(Set.of("press_workshop", "saw_workshop", "mixer_workshop", "compactor_workshop", "mill_workshop",
                "processor_workshop", "spout_workshop", "deployer_workshop", "assembly_workshop", "porter_post"),
                ids(BuiltInRegistries.BLOCK.keySet()));
        Set<String> items = ids(BuiltInRegistries.ITEM.keySet());
        // Checks three named items plus a total of 11 items in the namespace.
        assertTrue(items.containsAll(Set.of("link_tool", "porter_post", "deployer_workshop")) && items.size() == 11);
        assertEquals(Set.of("workshop", "porter_post"), ids(BuiltInRegistries.BLOCK_ENTITY_TYPE.keySet()));
        assertEquals(Set.of("workshop", "porter_post"), ids(BuiltInRegistries.POINT_OF_INTEREST_TYPE.keySet()));
        assertEquals(Set.of("engineer", "porter"), ids(BuiltInRegistries.VILLAGER_PROFESSION.keySet()));
        assertEquals(11, BuiltInRegistries.CREATIVE_MODE_TAB.get(MechanicalWorkshop.id("main")).getDisplayItems().size());
        // All five order payload types must be registered with the registrar.
        assertEquals(Set.of("order_request", "order_place", "order_cancel", "order_auto", "order_info"),
                ids(PayloadRegistrar.REGISTERED.keySet().stream().map(t -> t.id()).collect(Collectors.toList())));
    }

    @Test
    void theLinkToolLinksSupplyThenDeliveryWithinRange() {
        WorkshopBlockEntity be = pressWorkshop();
        // A supply is pointed at DEPOT first, so the later assertion shows the link tool replacing
        // it.
        be.setSupply(DEPOT, Direction.UP);
        host.place(FAR, "minecraft:chest");
        host.hold("mechanicalworkshop:link_tool", 1);
        // Before a workshop is selected, clicking an inventory only sends the hint.
        host.rightClick(SUPPLY, Direction.UP);
        assertEquals("Select a workshop first", lastMessage());
        assertEquals(InteractionResult.CONSUME, host.rightClick(WORKSHOP, Direction.UP));
        assertEquals("Workshop selected: now click its supply, then its delivery inventory", lastMessage());
        // The first inventory clicked becomes the supply, whatever the chest. Here DELIVERY turns
        // into the supply and SUPPLY into the delivery, as the next assertions confirm.
        host.rightClick(DELIVERY, Direction.UP);
        assertEquals("Supply linked at 4, 64, 0", lastMessage());
        host.rightClick(SUPPLY, Direction.UP);
        assertEquals("Delivery linked at 2, 64, 0", lastMessage());
        assertEquals(DELIVERY, be.supply());
        assertEquals(SUPPLY, be.delivery());
        // The out-of-range click sends a message and leaves the supply link unchanged.
        host.rightClick(FAR, Direction.UP);
        assertEquals("Too far from the workshop (max 12 blocks)", lastMessage());
        assertEquals(DELIVERY, be.supply());
        ItemStack tool = host.player.getItemInHand(InteractionHand.MAIN_HAND);
        List<Component> tooltip = new ArrayList<>();
        tool.getItem().appendHoverText(tool, Item.TooltipContext.EMPTY, tooltip, TooltipFlag.NORMAL);
        assertEquals("Right-click a workshop, then its supply and delivery inventories", tooltip.get(0).getString());
    }

    @Test
    void theWorkshopItemPicksAnOutputAndPlacesTheWorkshopLinkedToIt() {
        host.place(DELIVERY, "minecraft:chest");
        // Two items are held, so the final placement's use of one leaves a count of one.
        ItemStack stack = host.hold("mechanicalworkshop:press_workshop", 2);
        host.rightClick(DELIVERY, Direction.UP);
        assertEquals("Output set to 4, 64, 0", lastMessage());
        // Clicking the same chest again clears the output, and a third click sets it back. So the
        // clicks toggle rather than overwrite.
        host.rightClick(DELIVERY, Direction.UP);
        assertEquals("Output cleared", lastMessage());
        host.rightClick(DELIVERY, Direction.UP);
        List<Component> tooltip = new ArrayList<>();
        stack.getItem().appendHoverText(stack, Item.TooltipContext.EMPTY, tooltip, TooltipFlag.NORMAL);
        assertEquals("Output: 4, 64, 0", tooltip.get(tooltip.size() - 1).getString());

        // Placing out of range returns FAIL and leaves FAR as air.
        assertEquals(InteractionResult.FAIL, host.rightClick(FAR, Direction.UP));
        assertEquals("Too far from the output (max 12 blocks)", lastMessage());
        assertTrue(host.level.getBlockState(FAR).isAir());
        // The placed workshop takes the chosen output as its delivery link.
        host.rightClick(WORKSHOP, Direction.UP);
        WorkshopBlockEntity be = at(WORKSHOP);
        assertEquals(DELIVERY, be.delivery());
        assertEquals(1, stack.getCount());
    }

    @Test
    void thePorterPostItemPicksInputThenOutputAndPlacesWithinRange() {
        host.place(SUPPLY, "minecraft:chest");
        host.place(DELIVERY, "minecraft:chest");
        host.hold("mechanicalworkshop:porter_post", 1);
        BlockPos post = new BlockPos(3, 64, 2);
        // Placing before both inventories are chosen fails with a hint.
        assertEquals(InteractionResult.FAIL, host.rightClick(post, Direction.UP));
        assertEquals("Click the pickup and the drop-off inventory first", lastMessage());
        host.rightClick(SUPPLY, Direction.UP);
        assertEquals("Pickup inventory set at 2, 64, 0: now click the drop-off inventory", lastMessage());
        // Choosing the same chest twice is refused, and the pickup stays set.
        host.rightClick(SUPPLY, Direction.UP);
        assertEquals("Pickup and drop-off must be different inventories", lastMessage());
        host.rightClick(DELIVERY, Direction.UP);
        assertEquals("Drop-off inventory set at 4, 64, 0", lastMessage());
        // Out of range, the post is not placed. The later click within range still uses the stored
        // pickup and drop-off.
        assertEquals(InteractionResult.FAIL, host.rightClick(FAR, Direction.UP));
        assertEquals("Both inventories must be within 12 blocks of the post", lastMessage());
        host.rightClick(post, Direction.UP);
        PorterPostBlockEntity be = at(post);
        assertEquals(SUPPLY, be.getInput());
        assertEquals(DELIVERY, be.getOutput());
    }

    @Test
    void theOrderScreenOpensAndItsOrdersReachTheWorkshop() {
        WorkshopBlockEntity be = pressWorkshop();
        host.rightClick(WORKSHOP, Direction.UP);
        // The click opens OrderScreen on the client side, and OrderNet.latest is then expected to
        // report the workshop as open.
        assertInstanceOf(OrderScreen.class, host.client.screen);
        assertTrue(OrderNet.latest.open());
        host.tick(10);
        // The click coordinates are screen pixels tied to OrderScreen's layout. Moving its widgets
        // means updating these numbers.
        host.click(140, 50, false); // the first grid cell: the iron sheet
        host.tick(1);
        host.click(136 + 112, 183 + 45, true); // plus, with shift: 16 more
        host.click(300, 230, false); // Order
        assertEquals("create:pressing/iron_ingot", String.valueOf(be.recipeId()));
        assertEquals(32, be.total());
        host.tick(1);
        host.click(300, 135, false); // Auto
        assertTrue(be.autoOn());
        assertEquals(be.recipeId(), be.autoRecipe());
        host.tick(1);
        // Shift on Cancel clears the queue as well. With auto still on, the workshop then reports
        // auto_waiting.
        host.click(300, 150, true); // Cancel, with shift: the queue too
        assertFalse(be.hasOrder());
        host.tick(10);
        assertEquals("auto_waiting", OrderNet.latest.status());

        // A chest touching the workshop is its supply without a link; with neither, it is not linked.
        BlockPos touching = new BlockPos(0, 64, -3), millPos = new BlockPos(1, 64, -3);
        // The chest and the mill sit side by side along x. The mill has only a delivery link, so
        // its linked state comes from the touching chest alone.
        host.place(touching, "minecraft:chest");
        setBlock(millPos, ModBlocks.WORKSHOP_MILL.get());
        WorkshopBlockEntity mill = at(millPos);
        mill.setDelivery(DELIVERY, Direction.UP);
        host.rightClick(millPos, Direction.UP);
        assertTrue(OrderNet.latest.linked());
        // With the touching chest removed and no supply link, the next info report shows the mill
        // as unlinked.
        host.level.removeBlock(touching, false);
        host.rightClick(millPos, Direction.UP);
        assertFalse(OrderNet.latest.linked());
    }

    @Test
    void breakingAWorkshopDropsWhatItsEngineerCarries() {
        pressWorkshop();
        ChestBlockEntity supply = at(SUPPLY);
        supply.setItem(0, new ItemStack(Items.IRON_INGOT, 5));
        Villager engineer = villager(new BlockPos(5, 64, 2), ModVillagers.ENGINEER.get());
        WorkshopBlockEntity be = at(WORKSHOP);
        // A short legTimeout shortens the wait. It is static, so finally restores 400 even if the
        // wait fails, and later tests never see 20.
        WorkshopBlockEntity.legTimeout = 20;
        try {
            assertTrue(be.placeOrder(ResourceLocation.parse("create:pressing/iron_ingot"), 5));
            tickUntil(() -> !engineer.getItemBySlot(EquipmentSlot.MAINHAND).isEmpty(), "the engineer fetches the ingots");
        } finally {
            WorkshopBlockEntity.legTimeout = 400;
        }
        // Breaking the block puts the five ingots on the ground by the workshop. The supply stays
        // at zero, so nothing goes back into the chest.
        host.breakBlock(WORKSHOP);
        assertEquals(5, dropped(Items.IRON_INGOT, WORKSHOP));
        assertEquals(0, supply.countItem(Items.IRON_INGOT));
    }

    @Test
    void breakingAPorterPostDropsWhatItsPorterCarries() {
        host.place(SUPPLY, "minecraft:chest");
        host.place(DELIVERY, "minecraft:chest");
        ChestBlockEntity supply = at(SUPPLY);
        supply.setItem(0, new ItemStack(Items.DIRT, 5));
        BlockPos postPos = new BlockPos(3, 64, 2);
        setBlock(postPos, ModBlocks.PORTER_POST.get());
        PorterPostBlockEntity post = at(postPos);
        // Pickup and drop-off are linked directly on the block entity, not through the post item.
        post.link(SUPPLY, Direction.UP, DELIVERY, Direction.UP);
        Villager porter = villager(new BlockPos(5, 64, 2), ModVillagers.PORTER.get());
        PorterPostBlockEntity.legTimeout = 20;
        try {
            // getCarried on the post turns non-empty once the porter has taken the dirt from the
            // supply.
            tickUntil(() -> !post.getCarried().isEmpty(), "the porter picks up the dirt");
        } finally {
            PorterPostBlockEntity.legTimeout = 400;
        }
        host.breakBlock(postPos);
        assertEquals(5, dropped(Items.DIRT, postPos));
        // After the break the dirt lies on the ground and the porter's main hand is empty, so the
        // carried stack is dropped only once.
        assertTrue(porter.getItemBySlot(EquipmentSlot.MAINHAND).isEmpty());
    }

    @Test
    void thePonderSceneIsRegisteredForTheEightWorkshopsAndRuns() {
        // Eight components: the deployer workshop and the porter post have no scene.
        assertEquals(Set.of("press_workshop", "saw_workshop", "mixer_workshop", "compactor_workshop", "mill_workshop",
                "processor_workshop", "spout_workshop", "assembly_workshop"), ids(PonderIndex.getComponents()));
        // The first scene registered for the press workshop is run by the host. The test expects
        // it to finish and to show five texts.
        PonderScene scene = host.ponder("mechanicalworkshop:press_workshop").get(0);
        assertEquals("Workshops", scene.title);
        assertEquals(5, scene.texts.size());
        assertTrue(scene.finished);
    }

    @Test
    void mcaMoodAndPersonalitySetTheWorkFactorAndPanicEndsTheShift() {
        Villager plain = villager(new BlockPos(0, 64, 4), VillagerProfession.NONE);
        // A plain vanilla villager has a work factor of exactly 1.0 and is on shift.
        assertEquals(1.0f, McaVillagers.workFactor(plain));
        assertTrue(Crew.onShift(plain));
        Villager happy = new VillagerEntityMCA(EntityType.VILLAGER, host.level,
                new VillagerBrain(15, ResourceLocation.parse("mca:upbeat"), false));
        // The expected value is the product of the two factors, 1.2 × 1.1 ≈ 1.32. The 1e-5
        // tolerance allows for float rounding.
        assertEquals(1.2f * 1.1f, McaVillagers.workFactor(happy), 1e-5);
        assertTrue(Crew.onShift(happy));
        Villager panicking = new VillagerEntityMCA(EntityType.VILLAGER, host.level,
                new VillagerBrain(-30, ResourceLocation.parse("mca:relaxed"), true));
        // 0.7 × 0.9 ≈ 0.63. The panicking flag passed to the brain also takes this villager off
        // shift.
        assertEquals(0.7f * 0.9f, McaVillagers.workFactor(panicking), 1e-5);
        assertFalse(Crew.onShift(panicking));
    }
}
