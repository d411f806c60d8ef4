// Stand-in for Minecraft's PoiTypes: finds the registered point of interest of a block state.
package net.minecraft.world.entity.ai.village.poi;

import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.state.BlockState;

public class PoiTypes {
    public static Optional<Holder<PoiType>> forState(BlockState state) {
        Registry<PoiType> registry = BuiltInRegistries.POINT_OF_INTEREST_TYPE;
        for (PoiType type : registry) {
            if (type.is(state)) {
                return registry.getHolder(registry.getKey(type)).map(holder -> holder);
            }
        }
        return Optional.empty();
    }
}
