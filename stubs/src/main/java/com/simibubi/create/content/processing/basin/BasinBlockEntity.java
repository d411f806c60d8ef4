// Stand-in for Create's BasinBlockEntity: 9 input and 9 output slots, two input and two output tanks of 1000 mB.
package com.simibubi.create.content.processing.basin;

import com.simibubi.create.AllBlockEntityTypes;
import com.simibubi.create.content.processing.burner.BlazeBurnerBlock;
import com.simibubi.create.content.processing.burner.BlazeBurnerBlock.HeatLevel;
import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.fluid.SmartFluidTankBehaviour;
import com.simibubi.create.foundation.item.JoinedInventory;
import com.simibubi.create.foundation.item.SmartInventory;

import net.createmod.catnip.data.Couple;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.items.IItemHandlerModifiable;

public class BasinBlockEntity extends SmartBlockEntity {
    public final SmartInventory inputInventory = new SmartInventory(9);
    public final SmartInventory outputInventory = new SmartInventory(9).forbidInsertion();
    public final IItemHandlerModifiable itemCapability = new JoinedInventory(
        new IItemHandlerModifiable[] {inputInventory, outputInventory}, new boolean[] {true, true}, new boolean[] {true, true});
    public final SmartFluidTankBehaviour inputTank =
        attach(new SmartFluidTankBehaviour(SmartFluidTankBehaviour.INPUT, this, 2, 1000, true));
    protected final SmartFluidTankBehaviour outputTank =
        attach(new SmartFluidTankBehaviour(SmartFluidTankBehaviour.OUTPUT, this, 2, 1000, true).forbidInsertion());

    public BasinBlockEntity(BlockPos pos, BlockState state) {
        super(AllBlockEntityTypes.BASIN, pos, state);
    }

    public SmartInventory getInputInventory() {
        return inputInventory;
    }

    public SmartInventory getOutputInventory() {
        return outputInventory;
    }

    public Couple<SmartFluidTankBehaviour> getTanks() {
        return Couple.create(inputTank, outputTank);
    }

    public static HeatLevel getHeatLevelOf(BlockState state) {
        // A block without the burner's heat property always gives NONE here. Create's version also
        // rates blocks tagged as passive heaters as SMOULDERING.
        return state.hasProperty(BlazeBurnerBlock.HEAT_LEVEL) ? state.getValue(BlazeBurnerBlock.HEAT_LEVEL) : HeatLevel.NONE;
    }
}
