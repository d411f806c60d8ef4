// Stand-in for Create's SmartFluidTank: a NeoForge FluidTank used by Create's machines.
package com.simibubi.create.foundation.fluid;

import net.neoforged.neoforge.fluids.capability.templates.FluidTank;

public class SmartFluidTank extends FluidTank {
    public SmartFluidTank(int capacity) {
        super(capacity);
    }
}
