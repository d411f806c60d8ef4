/*
 * Registers every mod item under the mod namespace. The nine machine items each wrap their block
 * in WorkshopBlockItem, so all of them share the output-delivery selection and range check. The
 * link tool and the porter post item use their own classes.
 */
package com.bravoto.mechanicalworkshop.registry;

import com.bravoto.mechanicalworkshop.logistics.PorterPostItem;
import com.bravoto.mechanicalworkshop.order.LinkToolItem;
import com.bravoto.mechanicalworkshop.order.WorkshopBlockItem;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModItems {
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("mechanicalworkshop");

    /**
     * Fields are typed as BlockItem, so code that needs the selection helpers has to cast to
     * WorkshopBlockItem. The registry path such as "press_workshop" is also what the tooltip
     * translation key is built from.
     */
    public static final DeferredItem<BlockItem> WORKSHOP_PRESS =
            ITEMS.register("press_workshop", () -> new WorkshopBlockItem(ModBlocks.WORKSHOP_PRESS.get(), new Item.Properties()));
    public static final DeferredItem<BlockItem> WORKSHOP_SAW =
            ITEMS.register("saw_workshop", () -> new WorkshopBlockItem(ModBlocks.WORKSHOP_SAW.get(), new Item.Properties()));
    public static final DeferredItem<BlockItem> WORKSHOP_MIXER =
            ITEMS.register("mixer_workshop", () -> new WorkshopBlockItem(ModBlocks.WORKSHOP_MIXER.get(), new Item.Properties()));
    public static final DeferredItem<BlockItem> WORKSHOP_COMPACTOR =
            ITEMS.register("compactor_workshop", () -> new WorkshopBlockItem(ModBlocks.WORKSHOP_COMPACTOR.get(), new Item.Properties()));
    public static final DeferredItem<BlockItem> WORKSHOP_PROCESSOR =
            ITEMS.register("processor_workshop", () -> new WorkshopBlockItem(ModBlocks.WORKSHOP_PROCESSOR.get(), new Item.Properties()));
    public static final DeferredItem<BlockItem> WORKSHOP_SPOUT =
            ITEMS.register("spout_workshop", () -> new WorkshopBlockItem(ModBlocks.WORKSHOP_SPOUT.get(), new Item.Properties()));
    public static final DeferredItem<BlockItem> WORKSHOP_DEPLOYER =
            ITEMS.register("deployer_workshop", () -> new WorkshopBlockItem(ModBlocks.WORKSHOP_DEPLOYER.get(), new Item.Properties()));
    public static final DeferredItem<BlockItem> WORKSHOP_ASSEMBLY =
            ITEMS.register("assembly_workshop", () -> new WorkshopBlockItem(ModBlocks.WORKSHOP_ASSEMBLY.get(), new Item.Properties()));
    /**
     * Mill is declared last here, but the creative tab sets its own display order.
     */
    public static final DeferredItem<BlockItem> WORKSHOP_MILL =
            ITEMS.register("mill_workshop", () -> new WorkshopBlockItem(ModBlocks.WORKSHOP_MILL.get(), new Item.Properties()));
    /**
     * The link tool is limited to one per stack.
     */
    public static final DeferredItem<LinkToolItem> LINK_TOOL =
            ITEMS.register("link_tool", () -> new LinkToolItem(new Item.Properties().stacksTo(1)));
    /**
     * Because the holder is typed DeferredItem<BlockItem>, PorterPostItem must be a BlockItem
     * subclass for this to compile.
     */
    public static final DeferredItem<BlockItem> PORTER_POST =
            ITEMS.register("porter_post", () -> new PorterPostItem(ModBlocks.PORTER_POST.get(), new Item.Properties()));
}
