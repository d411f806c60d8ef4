// Stand-in for Create's main class: loads Create's content and registers its machines' capabilities.
package com.simibubi.create;

import com.simibubi.create.content.kinetics.fan.processing.AllFanProcessingTypes;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;

public class Create {
    public static final String ID = "create";

    public static ResourceLocation asResource(String path) {
        return ResourceLocation.fromNamespaceAndPath(ID, path);
    }

    /** Loads the All* classes, whose static initializers register Create's content. */
    public static void init() {
        AllBlocks.register();
        AllItems.register();
        AllFluids.register();
        AllBlockEntityTypes.register();
        AllRecipeTypes.register();
        AllDataComponents.register();
        AllFanProcessingTypes.register();
    }

    /**
     * Every side, null included, gets the same handler, and the basin exposes only its input tank,
     * while Create's basin fluid capability also reaches its output tank.
     */
    public static void registerCapabilities(RegisterCapabilitiesEvent event) {
        var items = Capabilities.ItemHandler.BLOCK;
        event.registerBlockEntity(items, AllBlockEntityTypes.DEPOT, (be, side) -> be.itemHandler);
        event.registerBlockEntity(items, AllBlockEntityTypes.SAW, (be, side) -> be.inventory);
        event.registerBlockEntity(items, AllBlockEntityTypes.BASIN, (be, side) -> be.itemCapability);
        event.registerBlockEntity(items, AllBlockEntityTypes.MILLSTONE, (be, side) -> be.capability);
        event.registerBlockEntity(items, AllBlockEntityTypes.DEPLOYER, (be, side) -> be.hand);
        var fluids = Capabilities.FluidHandler.BLOCK;
        event.registerBlockEntity(fluids, AllBlockEntityTypes.SPOUT, (be, side) -> be.tank.getCapability());
        event.registerBlockEntity(fluids, AllBlockEntityTypes.BASIN, (be, side) -> be.inputTank.getCapability());
    }
}
