/*
 * Registers two points of interest and two villager professions bound to them: the Engineer works
 * at any machine block, and the Porter at a porter post. Each POI is built from every block state
 * of its blocks, so rotation or other properties never stop a block from counting. Each profession
 * finds its job site by comparing a POI holder against a resource key, so each key must name the
 * same id as its POI registration.
 */
package com.bravoto.mechanicalworkshop.registry;

import com.bravoto.mechanicalworkshop.MechanicalWorkshop;
import com.google.common.collect.ImmutableSet;

import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.ai.village.poi.PoiType;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModVillagers {
    public static final DeferredRegister<PoiType> POI_TYPES =
            DeferredRegister.create(Registries.POINT_OF_INTEREST_TYPE, "mechanicalworkshop");
    public static final DeferredRegister<VillagerProfession> PROFESSIONS =
            DeferredRegister.create(Registries.VILLAGER_PROFESSION, "mechanicalworkshop");

    // Any machine block counts as a workshop the Engineer can claim.
    public static final DeferredHolder<PoiType, PoiType> WORKSHOP_POI = POI_TYPES.register("workshop",
            () -> new PoiType(Stream.of(
                    ModBlocks.WORKSHOP_PRESS.get(), ModBlocks.WORKSHOP_SAW.get(), ModBlocks.WORKSHOP_MIXER.get(),
                    ModBlocks.WORKSHOP_COMPACTOR.get(), ModBlocks.WORKSHOP_MILL.get(),
                    ModBlocks.WORKSHOP_PROCESSOR.get(), ModBlocks.WORKSHOP_SPOUT.get(),
                    ModBlocks.WORKSHOP_DEPLOYER.get(), ModBlocks.WORKSHOP_ASSEMBLY.get())
                    .flatMap(b -> b.getStateDefinition().getPossibleStates().stream())
                    .collect(Collectors.toUnmodifiableSet()), 1, 1));
    /**
     * The professions match by this key rather than by the holder, so
     * MechanicalWorkshop.id("workshop") has to resolve to the same location as the "workshop"
     * entry registered above.
     */
    private static final ResourceKey<PoiType> WORKSHOP_KEY =
            ResourceKey.create(Registries.POINT_OF_INTEREST_TYPE, MechanicalWorkshop.id("workshop"));

    /**
     * Both predicates, the held job site and the acquirable job site, accept only the workshop
     * POI. The empty sets mean no requested items and no secondary POI, and the sound plays when
     * the villager works.
     */
    public static final DeferredHolder<VillagerProfession, VillagerProfession> ENGINEER =
            PROFESSIONS.register("engineer", () -> new VillagerProfession("engineer",
                    holder -> holder.is(WORKSHOP_KEY), holder -> holder.is(WORKSHOP_KEY),
                    ImmutableSet.of(), ImmutableSet.of(), SoundEvents.VILLAGER_WORK_TOOLSMITH));

    // The Porter claims a porter post.
    public static final DeferredHolder<PoiType, PoiType> PORTER_POST_POI = POI_TYPES.register("porter_post",
            () -> new PoiType(ModBlocks.PORTER_POST.get().getStateDefinition()
                    .getPossibleStates().stream().collect(Collectors.toUnmodifiableSet()), 1, 1));
    /**
     * Like WORKSHOP_KEY, this must resolve to the "porter_post" POI id, or Porters never find a
     * job site.
     */
    private static final ResourceKey<PoiType> PORTER_POST_KEY =
            ResourceKey.create(Registries.POINT_OF_INTEREST_TYPE, MechanicalWorkshop.id("porter_post"));
    /**
     * The Porter mirrors the Engineer's setup, keyed to the porter post POI and using a different
     * work sound.
     */
    public static final DeferredHolder<VillagerProfession, VillagerProfession> PORTER =
            PROFESSIONS.register("porter", () -> new VillagerProfession("porter",
                    holder -> holder.is(PORTER_POST_KEY), holder -> holder.is(PORTER_POST_KEY),
                    ImmutableSet.of(), ImmutableSet.of(), SoundEvents.VILLAGER_WORK_CARTOGRAPHER));
}
