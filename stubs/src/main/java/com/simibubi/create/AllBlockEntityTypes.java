// Stand-in for Create's AllBlockEntityTypes: the block entity types of the Create machines the mod uses.
package com.simibubi.create;

import com.simibubi.create.content.fluids.spout.SpoutBlockEntity;
import com.simibubi.create.content.kinetics.deployer.DeployerBlockEntity;
import com.simibubi.create.content.kinetics.fan.EncasedFanBlockEntity;
import com.simibubi.create.content.kinetics.millstone.MillstoneBlockEntity;
import com.simibubi.create.content.kinetics.mixer.MechanicalMixerBlockEntity;
import com.simibubi.create.content.kinetics.press.MechanicalPressBlockEntity;
import com.simibubi.create.content.kinetics.saw.SawBlockEntity;
import com.simibubi.create.content.logistics.depot.DepotBlockEntity;
import com.simibubi.create.content.processing.basin.BasinBlockEntity;
import com.simibubi.create.content.processing.burner.BlazeBurnerBlockEntity;

import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;

public class AllBlockEntityTypes {
    public static final BlockEntityType<DepotBlockEntity> DEPOT = type("depot", DepotBlockEntity::new, AllBlocks.DEPOT);
    public static final BlockEntityType<MechanicalPressBlockEntity> MECHANICAL_PRESS = type("mechanical_press", MechanicalPressBlockEntity::new, AllBlocks.MECHANICAL_PRESS);
    public static final BlockEntityType<MechanicalMixerBlockEntity> MECHANICAL_MIXER = type("mechanical_mixer", MechanicalMixerBlockEntity::new, AllBlocks.MECHANICAL_MIXER);
    public static final BlockEntityType<SawBlockEntity> SAW = type("saw", SawBlockEntity::new, AllBlocks.MECHANICAL_SAW);
    public static final BlockEntityType<MillstoneBlockEntity> MILLSTONE = type("millstone", MillstoneBlockEntity::new, AllBlocks.MILLSTONE);
    public static final BlockEntityType<BasinBlockEntity> BASIN = type("basin", BasinBlockEntity::new, AllBlocks.BASIN);
    public static final BlockEntityType<BlazeBurnerBlockEntity> HEATER = type("blaze_heater", BlazeBurnerBlockEntity::new, AllBlocks.BLAZE_BURNER);
    public static final BlockEntityType<SpoutBlockEntity> SPOUT = type("spout", SpoutBlockEntity::new, AllBlocks.SPOUT);
    public static final BlockEntityType<DeployerBlockEntity> DEPLOYER = type("deployer", DeployerBlockEntity::new, AllBlocks.DEPLOYER);
    public static final BlockEntityType<EncasedFanBlockEntity> ENCASED_FAN = type("encased_fan", EncasedFanBlockEntity::new, AllBlocks.ENCASED_FAN);

    /**
     * Registers straight into the built-in registry when the class loads and returns the type
     * itself, where Create hands out Registrate BlockEntityEntry objects that are filled in during
     * registry events.
     */
    private static <T extends BlockEntity> BlockEntityType<T> type(String id, BlockEntityType.BlockEntitySupplier<T> factory,
                                                                   Supplier<? extends Block> block) {
        return Registry.register(BuiltInRegistries.BLOCK_ENTITY_TYPE, Create.asResource(id),
            BlockEntityType.Builder.<T>of(factory, block.get()).build(null));
    }

    public static void register() {
    }
}
