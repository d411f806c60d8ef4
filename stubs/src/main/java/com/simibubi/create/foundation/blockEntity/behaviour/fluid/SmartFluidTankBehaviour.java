// Stand-in for Create's SmartFluidTankBehaviour: a machine's fluid tanks and the handler that fills and drains them.
package com.simibubi.create.foundation.blockEntity.behaviour.fluid;

import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BehaviourType;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;
import com.simibubi.create.foundation.fluid.SmartFluidTank;

import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;

public class SmartFluidTankBehaviour extends BlockEntityBehaviour {
    public static final BehaviourType<SmartFluidTankBehaviour> TYPE = new BehaviourType<>("Tank"),
        INPUT = new BehaviourType<>("Input"), OUTPUT = new BehaviourType<>("Output");

    private final BehaviourType<SmartFluidTankBehaviour> type;
    private final SmartFluidTank[] tanks;
    private final boolean enforceVariety;
    private boolean insertionAllowed = true;

    public SmartFluidTankBehaviour(BehaviourType<SmartFluidTankBehaviour> type, SmartBlockEntity be, int tanks,
                                   int tankCapacity, boolean enforceVariety) {
        super(be);
        this.type = type;
        this.enforceVariety = enforceVariety;
        this.tanks = new SmartFluidTank[tanks];
        // These tanks take no change callback, so a fill or drain neither marks the block entity
        // changed nor syncs it; Create's tanks report each change back to their behaviour.
        for (int i = 0; i < tanks; i++) this.tanks[i] = new SmartFluidTank(tankCapacity);
    }

    public static SmartFluidTankBehaviour single(SmartBlockEntity be, int capacity) {
        return new SmartFluidTankBehaviour(TYPE, be, 1, capacity, false);
    }

    /** Outside fills are refused (a basin's output tanks); drains still work. */
    public SmartFluidTankBehaviour forbidInsertion() {
        insertionAllowed = false;
        return this;
    }

    public SmartFluidTank getPrimaryHandler() {
        return tanks[0];
    }

    public IFluidHandler getCapability() {
        return capability;
    }

    @Override
    public BehaviourType<?> getType() {
        return type;
    }

    /** Fills the tanks holding the fluid, else empty ones (only one when each fluid keeps to its own tank). */
    private final IFluidHandler capability = new IFluidHandler() {
        public int getTanks() {
            return tanks.length;
        }

        public FluidStack getFluidInTank(int tank) {
            return tanks[tank].getFluid();
        }

        public int getTankCapacity(int tank) {
            return tanks[tank].getCapacity();
        }

        public boolean isFluidValid(int tank, FluidStack stack) {
            return tanks[tank].isFluidValid(stack);
        }

        public int fill(FluidStack resource, FluidAction action) {
            if (!insertionAllowed || resource.isEmpty()) return 0;
            int filled = 0;
            for (SmartFluidTank tank : tanks)
                if (FluidStack.isSameFluidSameComponents(tank.getFluid(), resource))
                    filled += tank.fill(resource.copyWithAmount(resource.getAmount() - filled), action);
            for (SmartFluidTank tank : tanks)
                if (filled < resource.getAmount() && tank.getFluid().isEmpty() && !(enforceVariety && filled > 0)) {
                    filled += tank.fill(resource.copyWithAmount(resource.getAmount() - filled), action);
                    if (enforceVariety) break;
                }
            return filled;
        }

        public FluidStack drain(FluidStack resource, FluidAction action) {
            int drained = 0;
            for (SmartFluidTank tank : tanks)
                if (drained < resource.getAmount() && FluidStack.isSameFluidSameComponents(tank.getFluid(), resource))
                    drained += tank.drain(resource.copyWithAmount(resource.getAmount() - drained), action).getAmount();
            return drained == 0 ? FluidStack.EMPTY : resource.copyWithAmount(drained);
        }

        public FluidStack drain(int maxDrain, FluidAction action) {
            for (SmartFluidTank tank : tanks)
                if (!tank.getFluid().isEmpty()) return tank.drain(maxDrain, action);
            return FluidStack.EMPTY;
        }
    };
}
