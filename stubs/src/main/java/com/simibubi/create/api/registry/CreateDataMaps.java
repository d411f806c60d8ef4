// Stand-in for Create's CreateDataMaps: the data map of items that superheat a blaze burner (no values are loaded).
package com.simibubi.create.api.registry;

import com.simibubi.create.Create;
import com.simibubi.create.api.data.datamaps.BlazeBurnerFuel;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.Item;
import net.neoforged.neoforge.registries.datamaps.DataMapType;

public class CreateDataMaps {
    public static final DataMapType<Item, BlazeBurnerFuel> SUPERHEATED_BLAZE_BURNER_FUELS =
        DataMapType.<BlazeBurnerFuel, Item>builder(Create.asResource("superheated_blaze_burner_fuels"), Registries.ITEM, null).build();
}
