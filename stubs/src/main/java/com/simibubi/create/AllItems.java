// Stand-in for Create's AllItems: the plain Create items the mod and its tests use.
package com.simibubi.create;

import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Item;

public class AllItems {
    public static final Supplier<Item> IRON_SHEET = item("iron_sheet");
    public static final Supplier<Item> WHEAT_FLOUR = item("wheat_flour");
    public static final Supplier<Item> DOUGH = item("dough");
    public static final Supplier<Item> ANDESITE_ALLOY = item("andesite_alloy");
    public static final Supplier<Item> INCOMPLETE_TRACK = item("incomplete_track");
    public static final Supplier<Item> BLAZE_CAKE = item("blaze_cake");

    /**
     * Every entry is a plain Item, though Create's incomplete track is a sequenced-assembly item.
     */
    static Supplier<Item> item(String id) {
        Item item = Registry.register(BuiltInRegistries.ITEM, Create.asResource(id), new Item(new Item.Properties()));
        return () -> item;
    }

    public static void register() {
    }
}
