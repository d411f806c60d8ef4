// Stand-in for Create's AllDataComponents: the item component a partly assembled item carries.
package com.simibubi.create;

import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import com.mojang.serialization.JsonOps;
import com.simibubi.create.content.processing.sequenced.SequencedAssemblyRecipe.SequencedAssembly;

import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public class AllDataComponents {
    public static final DataComponentType<SequencedAssembly> SEQUENCED_ASSEMBLY = Registry.register(
        BuiltInRegistries.DATA_COMPONENT_TYPE, Create.asResource("sequenced_assembly"),
        DataComponentType.<SequencedAssembly>builder().persistent(Codec.ofForm(JsonOps.INSTANCE, json -> {
            JsonObject o = json.getAsJsonObject();
            return new SequencedAssembly(ResourceLocation.parse(o.get("id").getAsString()), o.get("step").getAsInt(),
                o.get("progress").getAsFloat());
        }, data -> {
            JsonObject o = new JsonObject();
            o.addProperty("id", data.id().toString());
            o.addProperty("step", data.step());
            o.addProperty("progress", data.progress());
            return o;
        })).build());

    public static void register() {
    }
}
