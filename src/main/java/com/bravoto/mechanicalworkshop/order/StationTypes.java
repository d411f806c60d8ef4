package com.bravoto.mechanicalworkshop.order;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;

/**
 * Holds the fixed list of station types and the lookups over it. Order matters: the earlier type
 * wins both a position and a recipe id.
 */
public final class StationTypes {

    private StationTypes() {}

    /** Every station type, in lookup order. */
    public static final List<StationType> ALL = List.of(
        PressType.INSTANCE, SawType.INSTANCE, MixerType.INSTANCE, CompactorType.INSTANCE,
        MillType.INSTANCE, ProcessorType.INSTANCE, SpoutType.INSTANCE, DeployerType.INSTANCE,
        AssemblyType.INSTANCE);

    /**
     * Every station in the cube around the center, skipping unloaded blocks, sorted nearest
     * first; ties keep scan order.
     */
    public static List<Station> scan(Level level, BlockPos center, int radius) {
        List<Station> out = new ArrayList<>();
        // The cube has 2r+1 blocks per side, so radius 2 scans 125 positions. The positions handed
        // out are reused, so a type must store immutable copies.
        for (BlockPos pos : BlockPos.betweenClosed(
            center.offset(-radius, -radius, -radius), center.offset(radius, radius, radius))) {
            // Unloaded positions are skipped rather than read.
            if (!level.isLoaded(pos)) {
                continue;
            }
            Station station = at(level, pos);
            if (station != null) {
                out.add(station);
            }
        }
        // List.sort is stable, so equally distant stations keep scan order.
        out.sort(Comparator.comparingDouble(s -> s.dropOff().distSqr(center)));
        return out;
    }

    /** The station at this position from the first type that finds one, or null. */
    @Nullable
    public static Station at(Level level, BlockPos dropOff) {
        // When two types match the same position, the one earlier in ALL wins.
        for (StationType type : ALL) {
            Station station = type.at(level, dropOff);
            if (station != null) {
                return station;
            }
        }
        return null;
    }

    /** Every recipe of every type by id, in type order; the first type to claim an id keeps it. */
    private static Map<ResourceLocation, OrderRecipe> all(Level level) {
        Map<ResourceLocation, OrderRecipe> map = new LinkedHashMap<>();
        for (StationType type : ALL) {
            for (OrderRecipe recipe : type.recipes(level)) {
                // A later type with the same id is dropped.
                map.putIfAbsent(recipe.id(), recipe);
            }
        }
        return map;
    }

    /** Rebuilt on each call. */
    @Nullable
    public static OrderRecipe find(Level level, ResourceLocation id) {
        // Every call rebuilds every type's recipes, including the spout's pass over every vessel
        // and fluid.
        return all(level).get(id);
    }

    /** The recipes the given stations offer, sorted by output name. */
    public static List<OrderRecipe> recipesFor(Level level, List<Station> stations) {
        List<OrderRecipe> out = new ArrayList<>();
        for (OrderRecipe recipe : all(level).values()) {
            if (recipe.type().offeredBy(level, stations, recipe)) {
                out.add(recipe);
            }
        }
        // Sorted by the display name string, so names that tie keep type order.
        out.sort(Comparator.comparing(r -> r.output().getHoverName().getString()));
        return out;
    }
}
