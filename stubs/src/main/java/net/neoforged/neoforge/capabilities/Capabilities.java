// Stand-in for NeoForge's Capabilities: the item and fluid handler block capabilities.
package net.neoforged.neoforge.capabilities;

import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.items.IItemHandler;

/**
 * Only the block item and fluid handlers, while NeoForge's also has energy, entity and item
 * capabilities.
 */
public final class Capabilities {
    public static final class ItemHandler {
        public static final BlockCapability<IItemHandler, Direction> BLOCK =
                BlockCapability.createSided(ResourceLocation.fromNamespaceAndPath("neoforge", "item_handler"), IItemHandler.class);
    }

    public static final class FluidHandler {
        public static final BlockCapability<IFluidHandler, Direction> BLOCK =
                BlockCapability.createSided(ResourceLocation.fromNamespaceAndPath("neoforge", "fluid_handler"), IFluidHandler.class);
    }
}
