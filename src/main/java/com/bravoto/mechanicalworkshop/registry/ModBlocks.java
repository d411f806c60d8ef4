/*
 * Declares the mod's blocks in one deferred block register, which MechanicalWorkshop attaches to
 * the mod bus. There are nine workshop blocks, each a nested subclass of WorkshopBlock, plus the
 * porter post. Every block is built from BlockBehaviour.Properties.of() with no further settings.
 * The holders resolve only once the block registry has been filled, so get() may only be called
 * after that. JobsTest checks this exact set of registry names, so adding, removing or renaming an
 * entry means updating that test.
 */
package com.bravoto.mechanicalworkshop.registry;

import com.bravoto.mechanicalworkshop.logistics.PorterPostBlock;
import com.bravoto.mechanicalworkshop.order.WorkshopBlock;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModBlocks {
    /**
     * The namespace is spelled out here rather than taken from MechanicalWorkshop.MOD_ID. The two
     * must stay equal, or MechanicalWorkshop.id and the test's namespace filter would miss these
     * blocks.
     */
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(Registries.BLOCK, "mechanicalworkshop");

    /**
     * The workshop holders are typed as WorkshopBlock, so callers see only the base type, even
     * though each supplier builds a specific subclass such as Press.
     */
    public static final DeferredHolder<Block, WorkshopBlock> WORKSHOP_PRESS =
            BLOCKS.register("press_workshop", () -> new WorkshopBlock.Press(BlockBehaviour.Properties.of()));
    public static final DeferredHolder<Block, WorkshopBlock> WORKSHOP_SAW =
            BLOCKS.register("saw_workshop", () -> new WorkshopBlock.Saw(BlockBehaviour.Properties.of()));
    public static final DeferredHolder<Block, WorkshopBlock> WORKSHOP_MIXER =
            BLOCKS.register("mixer_workshop", () -> new WorkshopBlock.Mixer(BlockBehaviour.Properties.of()));
    public static final DeferredHolder<Block, WorkshopBlock> WORKSHOP_COMPACTOR =
            BLOCKS.register("compactor_workshop", () -> new WorkshopBlock.Compactor(BlockBehaviour.Properties.of()));
    public static final DeferredHolder<Block, WorkshopBlock> WORKSHOP_PROCESSOR =
            BLOCKS.register("processor_workshop", () -> new WorkshopBlock.Processor(BlockBehaviour.Properties.of()));
    public static final DeferredHolder<Block, WorkshopBlock> WORKSHOP_SPOUT =
            BLOCKS.register("spout_workshop", () -> new WorkshopBlock.Spout(BlockBehaviour.Properties.of()));
    /**
     * The deployer workshop is the one workshop that the Ponder test expects to be missing from
     * the Ponder index.
     */
    public static final DeferredHolder<Block, WorkshopBlock> WORKSHOP_DEPLOYER =
            BLOCKS.register("deployer_workshop", () -> new WorkshopBlock.Deployer(BlockBehaviour.Properties.of()));
    public static final DeferredHolder<Block, WorkshopBlock> WORKSHOP_ASSEMBLY =
            BLOCKS.register("assembly_workshop", () -> new WorkshopBlock.Assembly(BlockBehaviour.Properties.of()));
    public static final DeferredHolder<Block, WorkshopBlock> WORKSHOP_MILL =
            BLOCKS.register("mill_workshop", () -> new WorkshopBlock.Mill(BlockBehaviour.Properties.of()));
    /**
     * The porter post is the only block here that is not a workshop. Its holder keeps the concrete
     * PorterPostBlock type.
     */
    public static final DeferredHolder<Block, PorterPostBlock> PORTER_POST =
            BLOCKS.register("porter_post", () -> new PorterPostBlock(BlockBehaviour.Properties.of()));
}
