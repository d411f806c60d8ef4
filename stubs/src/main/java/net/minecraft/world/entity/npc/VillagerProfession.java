// Stand-in for Minecraft's VillagerProfession record; NONE acquires any job site in #minecraft:acquirable_job_site.
package net.minecraft.world.entity.npc;

import com.google.common.collect.ImmutableSet;

import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.ai.village.poi.PoiType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

public record VillagerProfession(String name, Predicate<Holder<PoiType>> heldJobSite,
        Predicate<Holder<PoiType>> acquirableJobSite, ImmutableSet<Item> requestedItems,
        ImmutableSet<Block> secondaryPoi, @Nullable SoundEvent workSound) {
    public static final TagKey<PoiType> ACQUIRABLE_JOB_SITE =
            TagKey.create(Registries.POINT_OF_INTEREST_TYPE, ResourceLocation.withDefaultNamespace("acquirable_job_site"));
    public static final Predicate<Holder<PoiType>> ALL_ACQUIRABLE_JOBS = holder -> holder.is(ACQUIRABLE_JOB_SITE);
    /**
     * Only NONE is defined here; Minecraft also registers the working professions such as farmer
     * and librarian.
     */
    public static final VillagerProfession NONE = Registry.register(BuiltInRegistries.VILLAGER_PROFESSION,
            ResourceLocation.withDefaultNamespace("none"),
            new VillagerProfession("none", PoiType.NONE, ALL_ACQUIRABLE_JOBS, ImmutableSet.of(), ImmutableSet.of(), null));

    @Override
    public String toString() {
        return name;
    }
}
