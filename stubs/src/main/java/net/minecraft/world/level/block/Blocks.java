// Stand-in for Minecraft's Blocks: the few vanilla blocks the host needs, registered on class load.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.material.Fluids;

public class Blocks {
    public static final Block AIR = register("air", new Block(Properties.of().air().replaceable().noCollission()));
    public static final Block WATER = register("water",
            new LiquidBlock(Fluids.WATER, Properties.of().replaceable().noCollission()));
    public static final Block LAVA = register("lava",
            new LiquidBlock(Fluids.LAVA, Properties.of().replaceable().noCollission()));
    public static final Block CHEST = register("chest", new ChestBlock(Properties.of()));

    private static Block register(String id, Block block) {
        return Registry.register(BuiltInRegistries.BLOCK, ResourceLocation.withDefaultNamespace(id), block);
    }
}
