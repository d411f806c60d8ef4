// Stand-in for Create's ProcessingRecipeParams: the parsed contents of a Create 6 processing recipe JSON.
package com.simibubi.create.content.processing.recipe;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Locale;

import net.minecraft.core.NonNullList;
import net.minecraft.world.item.crafting.Ingredient;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.crafting.SizedFluidIngredient;

public class ProcessingRecipeParams {
    public final NonNullList<Ingredient> ingredients = NonNullList.create();
    public final NonNullList<SizedFluidIngredient> fluidIngredients = NonNullList.create();
    public final NonNullList<ProcessingOutput> results = NonNullList.create();
    public final NonNullList<FluidStack> fluidResults = NonNullList.create();
    public HeatCondition requiredHeat = HeatCondition.NONE;
    /** Read only by item application recipes ("keep_held_item"). */
    public boolean keepHeldItem;

    /** "ingredients" and "results" mix items and fluids: an entry with an "amount" is a fluid. */
    public static ProcessingRecipeParams fromJson(JsonObject json) {
        // Reads no processing time, while Create's params also carry a processing duration from
        // the recipe JSON.
        ProcessingRecipeParams p = new ProcessingRecipeParams();
        if (json.has("ingredients"))
            for (JsonElement e : json.getAsJsonArray("ingredients")) {
                if (isFluid(e)) p.fluidIngredients.add(SizedFluidIngredient.fromJson(e.getAsJsonObject()));
                else p.ingredients.add(Ingredient.fromJson(e));
            }
        if (json.has("results"))
            for (JsonElement e : json.getAsJsonArray("results")) {
                if (isFluid(e)) p.fluidResults.add(FluidStack.fromJson(e.getAsJsonObject()));
                else p.results.add(ProcessingOutput.fromJson(e.getAsJsonObject()));
            }
        if (json.has("heat_requirement"))
            p.requiredHeat = HeatCondition.valueOf(json.get("heat_requirement").getAsString().toUpperCase(Locale.ROOT));
        p.keepHeldItem = json.has("keep_held_item") && json.get("keep_held_item").getAsBoolean();
        return p;
    }

    private static boolean isFluid(JsonElement e) {
        return e.isJsonObject() && e.getAsJsonObject().has("amount");
    }
}
