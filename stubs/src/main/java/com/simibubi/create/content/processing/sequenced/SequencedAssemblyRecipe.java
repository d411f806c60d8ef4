// Stand-in for Create's SequencedAssemblyRecipe: an ingredient taken through a looped sequence of processing steps.
package com.simibubi.create.content.processing.sequenced;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.JsonOps;
import com.simibubi.create.AllRecipeTypes;
import com.simibubi.create.content.processing.recipe.ProcessingOutput;
import com.simibubi.create.content.processing.recipe.ProcessingRecipe;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeInput;
import net.minecraft.world.item.crafting.RecipeType;

public class SequencedAssemblyRecipe implements Recipe<RecipeInput> {
    protected Ingredient ingredient;
    protected final List<SequencedRecipe<?>> sequence = new ArrayList<>();
    protected int loops = 5;
    protected ProcessingOutput transitionalItem;
    public final List<ProcessingOutput> resultPool = new ArrayList<>();

    /** Create 6 JSON; the "sequence" holds processing recipes with their own "type". */
    public static SequencedAssemblyRecipe fromJson(JsonObject json) {
        SequencedAssemblyRecipe r = new SequencedAssemblyRecipe();
        r.ingredient = Ingredient.fromJson(json.get("ingredient"));
        r.transitionalItem = ProcessingOutput.fromJson(json.getAsJsonObject("transitional_item"));
        if (json.has("loops")) r.loops = json.get("loops").getAsInt();
        for (JsonElement e : json.getAsJsonArray("results"))
            r.resultPool.add(ProcessingOutput.fromJson(e.getAsJsonObject()));
        for (JsonElement e : json.getAsJsonArray("sequence")) {
            if (!(Recipe.CODEC.parse(JsonOps.INSTANCE, e).getOrThrow() instanceof ProcessingRecipe<?, ?> step))
                throw new IllegalArgumentException("Not a processing recipe in a sequence: " + e);
            r.sequence.add(new SequencedRecipe<>(step));
        }
        return r;
    }

    public Ingredient getIngredient() {
        return ingredient;
    }

    public List<SequencedRecipe<?>> getSequence() {
        return sequence;
    }

    public int getLoops() {
        return loops;
    }

    @Override
    public RecipeType<?> getType() {
        return AllRecipeTypes.SEQUENCED_ASSEMBLY.getType();
    }

    /** Data component create:sequenced_assembly of a partly assembled item. */
    public record SequencedAssembly(ResourceLocation id, int step, float progress) {
    }
}
