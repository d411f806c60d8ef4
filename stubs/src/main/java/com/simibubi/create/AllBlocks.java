// Stand-in for Create's AllBlocks: the Create blocks the mod uses, each registered with its block item.
package com.simibubi.create;

import com.simibubi.create.content.fluids.spout.SpoutBlock;
import com.simibubi.create.content.kinetics.deployer.DeployerBlock;
import com.simibubi.create.content.kinetics.fan.EncasedFanBlock;
import com.simibubi.create.content.kinetics.millstone.MillstoneBlock;
import com.simibubi.create.content.kinetics.mixer.MechanicalMixerBlock;
import com.simibubi.create.content.kinetics.press.MechanicalPressBlock;
import com.simibubi.create.content.kinetics.saw.SawBlock;
import com.simibubi.create.content.logistics.depot.DepotBlock;
import com.simibubi.create.content.processing.basin.BasinBlock;
import com.simibubi.create.content.processing.burner.BlazeBurnerBlock;

import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class AllBlocks {
    public static final Supplier<DepotBlock> DEPOT = block("depot", DepotBlock::new);
    public static final Supplier<MechanicalPressBlock> MECHANICAL_PRESS = block("mechanical_press", MechanicalPressBlock::new);
    public static final Supplier<SawBlock> MECHANICAL_SAW = block("mechanical_saw", SawBlock::new);
    public static final Supplier<MechanicalMixerBlock> MECHANICAL_MIXER = block("mechanical_mixer", MechanicalMixerBlock::new);
    public static final Supplier<BasinBlock> BASIN = block("basin", BasinBlock::new);
    public static final Supplier<BlazeBurnerBlock> BLAZE_BURNER = block("blaze_burner", BlazeBurnerBlock::new);
    public static final Supplier<MillstoneBlock> MILLSTONE = block("millstone", MillstoneBlock::new);
    public static final Supplier<SpoutBlock> SPOUT = block("spout", SpoutBlock::new);
    public static final Supplier<DeployerBlock> DEPLOYER = block("deployer", DeployerBlock::new);
    public static final Supplier<EncasedFanBlock> ENCASED_FAN = block("encased_fan", EncasedFanBlock::new);
    /**
     * Plain blocks here, where Create's andesite casing and track are blocks of their own classes.
     */
    public static final Supplier<Block> ANDESITE_CASING = block("andesite_casing", Block::new);
    public static final Supplier<Block> TRACK = block("track", Block::new);

    /**
     * Every block gets default properties and a plain BlockItem, registered at class load, where
     * Create gives its blocks their own properties and items through Registrate.
     */
    private static <B extends Block> Supplier<B> block(String id, Function<BlockBehaviour.Properties, B> factory) {
        B block = Registry.register(BuiltInRegistries.BLOCK, Create.asResource(id), factory.apply(BlockBehaviour.Properties.of()));
        Registry.register(BuiltInRegistries.ITEM, Create.asResource(id), new BlockItem(block, new Item.Properties()));
        return () -> block;
    }

    public static void register() {
    }
}
