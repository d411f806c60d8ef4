/*
 * Sets the mod up with NeoForge when it loads. The constructor attaches the deferred registers for
 * blocks, items, block entities, villager job-site POIs, professions and creative tabs to the mod
 * bus. It registers the network payloads through OrderNet once the payload event fires. It adds
 * three right-click-block listeners to the game bus, and on the client only it adds the Ponder
 * plugin at client setup. id is the shared helper for resource locations in this mod's namespace.
 */
package com.bravoto.mechanicalworkshop;

import com.bravoto.mechanicalworkshop.client.ponder.WorkshopPonderPlugin;
import com.bravoto.mechanicalworkshop.logistics.PorterPostItem;
import com.bravoto.mechanicalworkshop.order.LinkToolItem;
import com.bravoto.mechanicalworkshop.order.OrderNet;
import com.bravoto.mechanicalworkshop.order.WorkshopBlockItem;
import com.bravoto.mechanicalworkshop.registry.ModBlockEntities;
import com.bravoto.mechanicalworkshop.registry.ModBlocks;
import com.bravoto.mechanicalworkshop.registry.ModCreativeTabs;
import com.bravoto.mechanicalworkshop.registry.ModItems;
import com.bravoto.mechanicalworkshop.registry.ModVillagers;

import net.createmod.ponder.foundation.PonderIndex;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

@Mod(MechanicalWorkshop.MOD_ID)
public class MechanicalWorkshop {
    public static final String MOD_ID = "mechanicalworkshop";

    public MechanicalWorkshop(IEventBus modBus) {
        ModBlocks.BLOCKS.register(modBus);
        ModItems.ITEMS.register(modBus);
        ModBlockEntities.BLOCK_ENTITIES.register(modBus);
        ModVillagers.POI_TYPES.register(modBus);
        ModVillagers.PROFESSIONS.register(modBus);
        ModCreativeTabs.TABS.register(modBus);
        // The registrar is created with the version string "1", and OrderNet.register adds every
        // order payload to it.
        modBus.addListener(RegisterPayloadHandlersEvent.class, event -> OrderNet.register(event.registrar("1")));

        // Each of the three items reacts to RightClickBlock on the game bus. The three listeners
        // share the default priority, so they are called in the order they are added here.
        NeoForge.EVENT_BUS.addListener(PlayerInteractEvent.RightClickBlock.class, LinkToolItem::onRightClickBlock);
        NeoForge.EVENT_BUS.addListener(PlayerInteractEvent.RightClickBlock.class, WorkshopBlockItem::onRightClickBlock);
        NeoForge.EVENT_BUS.addListener(PlayerInteractEvent.RightClickBlock.class, PorterPostItem::onRightClickBlock);

        // This check keeps PonderIndex and the plugin class from being touched outside the client.
        // The lambda body only runs later, at client setup.
        if (FMLEnvironment.dist == Dist.CLIENT) {
            modBus.addListener(FMLClientSetupEvent.class, event -> PonderIndex.addPlugin(new WorkshopPonderPlugin()));
        }
    }

    /**
     * For example, id("main") gives mechanicalworkshop:main, the key under which the tests look up
     * the creative tab.
     */
    public static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath(MOD_ID, path);
    }
}
