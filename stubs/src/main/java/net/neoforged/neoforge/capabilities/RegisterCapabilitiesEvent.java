// Stand-in for NeoForge's RegisterCapabilitiesEvent: registers block entity capability providers.
package net.neoforged.neoforge.capabilities;

import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

/**
 * Takes only block entity providers, while NeoForge's event also takes block, entity and item
 * providers.
 */
public class RegisterCapabilitiesEvent extends Event implements IModBusEvent {
    @SuppressWarnings("unchecked")
    public <T, C, BE extends BlockEntity> void registerBlockEntity(BlockCapability<T, C> capability,
            BlockEntityType<BE> blockEntityType, ICapabilityProvider<? super BE, C, T> provider) {
        capability.register(blockEntityType, (be, context) -> provider.getCapability((BE) be, context));
    }
}
