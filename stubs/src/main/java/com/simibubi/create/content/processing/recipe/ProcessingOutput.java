// Stand-in for Create's ProcessingOutput: an item result with the chance of it being produced.
package com.simibubi.create.content.processing.recipe;

import com.google.gson.JsonObject;

import net.minecraft.world.item.ItemStack;

public class ProcessingOutput {
    private final ItemStack stack;
    private final float chance;

    public ProcessingOutput(ItemStack stack, float chance) {
        this.stack = stack;
        this.chance = chance;
    }

    public ItemStack getStack() {
        return stack;
    }

    public float getChance() {
        return chance;
    }

    /** {"id", "count"?, "chance"?} */
    public static ProcessingOutput fromJson(JsonObject json) {
        return new ProcessingOutput(ItemStack.fromJson(json), json.has("chance") ? json.get("chance").getAsFloat() : 1);
    }
}
