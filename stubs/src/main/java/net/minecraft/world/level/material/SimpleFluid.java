// Stand-in for a concrete Minecraft fluid (source or flowing) with its bucket and NeoForge fluid type; Create adds honey with it.
package net.minecraft.world.level.material;

import java.util.function.Supplier;

import net.minecraft.world.item.Item;
import net.neoforged.neoforge.fluids.FluidType;

public class SimpleFluid extends Fluid {
    private final boolean source;
    private final Supplier<? extends Item> bucket;
    private final FluidType type;

    public SimpleFluid(boolean source, Supplier<? extends Item> bucket, FluidType type) {
        this.source = source;
        this.bucket = bucket;
        this.type = type;
    }

    @Override
    public Item getBucket() {
        return bucket.get();
    }

    @Override
    public boolean isSource(FluidState state) {
        return source;
    }

    @Override
    public FluidType getFluidType() {
        return type;
    }
}
