// Stand-in for Minecraft's Fluids: empty, water and lava (source and flowing), registered on class load.
package net.minecraft.world.level.material;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.fluids.FluidType;

public class Fluids {
    private static final FluidType EMPTY_TYPE = new FluidType(FluidType.Properties.create().descriptionId("block.minecraft.air"));
    private static final FluidType WATER_TYPE = new FluidType(FluidType.Properties.create().descriptionId("block.minecraft.water"));
    private static final FluidType LAVA_TYPE = new FluidType(FluidType.Properties.create().descriptionId("block.minecraft.lava"));

    public static final Fluid EMPTY = register("empty", new SimpleFluid(false, Fluids::noBucket, EMPTY_TYPE));
    /**
     * Flowing water and lava give Items.AIR as their bucket here, while Minecraft's give the water
     * or lava bucket.
     */
    public static final Fluid FLOWING_WATER = register("flowing_water", new SimpleFluid(false, Fluids::noBucket, WATER_TYPE));
    public static final Fluid WATER = register("water", new SimpleFluid(true, () -> Items.WATER_BUCKET, WATER_TYPE));
    public static final Fluid FLOWING_LAVA = register("flowing_lava", new SimpleFluid(false, Fluids::noBucket, LAVA_TYPE));
    public static final Fluid LAVA = register("lava", new SimpleFluid(true, () -> Items.LAVA_BUCKET, LAVA_TYPE));

    private static Item noBucket() {
        return Items.AIR;
    }

    private static Fluid register(String id, Fluid fluid) {
        return Registry.register(BuiltInRegistries.FLUID, ResourceLocation.withDefaultNamespace(id), fluid);
    }
}
