/*
 * Registers the block entity types for the mod namespace: one type shared by the nine machine
 * blocks, and one for the porter post.
 */
package com.bravoto.mechanicalworkshop.registry;

import com.bravoto.mechanicalworkshop.logistics.PorterPostBlockEntity;
import com.bravoto.mechanicalworkshop.order.WorkshopBlockEntity;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModBlockEntities {
    /**
     * Each supplier runs only when the registry event fires, so the ModBlocks holders it calls
     * get() on must already be bound by then.
     */
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "mechanicalworkshop");

    // All machine blocks share one block entity type.
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<WorkshopBlockEntity>> WORKSHOP =
            BLOCK_ENTITIES.register("workshop", () -> BlockEntityType.Builder.of(WorkshopBlockEntity::new,
                    ModBlocks.WORKSHOP_PRESS.get(), ModBlocks.WORKSHOP_SAW.get(), ModBlocks.WORKSHOP_MIXER.get(),
                    ModBlocks.WORKSHOP_COMPACTOR.get(), ModBlocks.WORKSHOP_MILL.get(),
                    ModBlocks.WORKSHOP_PROCESSOR.get(), ModBlocks.WORKSHOP_SPOUT.get(),
                    ModBlocks.WORKSHOP_DEPLOYER.get(),
                    ModBlocks.WORKSHOP_ASSEMBLY.get()).build(null));

    /**
     * A new machine block has to be added to the WORKSHOP list above as well as to WORKSHOP_POI in
     * ModVillagers, or it gets neither the shared block entity nor the Engineer's job site.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<PorterPostBlockEntity>> PORTER_POST =
            BLOCK_ENTITIES.register("porter_post", () -> BlockEntityType.Builder.of(PorterPostBlockEntity::new,
                    ModBlocks.PORTER_POST.get()).build(null));
}
