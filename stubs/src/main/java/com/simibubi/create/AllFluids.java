// Stand-in for Create's AllFluids: honey (source and flowing) with its bucket, create:honey_bucket.
package com.simibubi.create;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.SimpleFluid;
import net.neoforged.neoforge.fluids.FluidType;

public class AllFluids {
    private static final Item HONEY_BUCKET = Registry.register(BuiltInRegistries.ITEM, Create.asResource("honey_bucket"),
        new Item(new Item.Properties().stacksTo(1)));
    private static final FluidType HONEY_TYPE = new FluidType(FluidType.Properties.create().descriptionId("fluid.create.honey"));
    public static final Fluid HONEY = fluid("honey", new SimpleFluid(true, () -> HONEY_BUCKET, HONEY_TYPE));
    /**
     * Flowing honey has no bucket here, while in Create it shares the honey bucket with the source
     * fluid.
     */
    public static final Fluid FLOWING_HONEY = fluid("flowing_honey", new SimpleFluid(false, () -> Items.AIR, HONEY_TYPE));

    private static Fluid fluid(String id, Fluid fluid) {
        return Registry.register(BuiltInRegistries.FLUID, Create.asResource(id), fluid);
    }

    public static void register() {
    }
}
