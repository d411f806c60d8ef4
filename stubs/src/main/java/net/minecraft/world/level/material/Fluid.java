// Stand-in for Minecraft's Fluid (with NeoForge's getFluidType): a fluid with its bucket and default state.
package net.minecraft.world.level.material;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.neoforged.neoforge.fluids.FluidType;

public abstract class Fluid {
    private final FluidState defaultFluidState = new FluidState(this);

    public final FluidState defaultFluidState() {
        return defaultFluidState;
    }

    public abstract Item getBucket();

    public abstract boolean isSource(FluidState state);

    public abstract FluidType getFluidType();

    /**
     * Unlike Minecraft's water and lava, a source and its flowing form are never the same fluid
     * here.
     */
    public boolean isSame(Fluid fluid) {
        return fluid == this;
    }

    @Override
    public String toString() {
        ResourceLocation id = BuiltInRegistries.FLUID.getKey(this);
        return id != null ? id.toString() : super.toString();
    }
}
