// Stand-in for Minecraft's FluidState: the fluid in a block.
package net.minecraft.world.level.material;

/**
 * Holds no amount or height, unlike Minecraft's FluidState.
 */
public final class FluidState {
    private final Fluid fluid;

    FluidState(Fluid fluid) {
        this.fluid = fluid;
    }

    public Fluid getType() {
        return fluid;
    }

    public boolean is(Fluid other) {
        return fluid == other;
    }

    public boolean isSource() {
        return fluid.isSource(this);
    }

    public boolean isEmpty() {
        return fluid == Fluids.EMPTY;
    }
}
