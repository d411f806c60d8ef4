// Stand-in for NeoForge's SizedFluidIngredient.
package net.neoforged.neoforge.fluids.crafting;

import com.google.gson.JsonObject;
import java.util.Arrays;
import net.neoforged.neoforge.fluids.FluidStack;

public final class SizedFluidIngredient {
    private final FluidIngredient ingredient;
    private final int amount;

    public SizedFluidIngredient(FluidIngredient ingredient, int amount) {
        if (amount <= 0) throw new IllegalArgumentException("Size must be positive");
        this.ingredient = ingredient;
        this.amount = amount;
    }

    public static SizedFluidIngredient of(FluidStack stack) {
        return new SizedFluidIngredient(FluidIngredient.single(stack), stack.getAmount());
    }

    /** Stand-in plumbing for recipe JSON: {"fluid"|"tag": id, "amount": mB}, "type": "neoforge:single" etc. allowed. */
    public static SizedFluidIngredient fromJson(JsonObject json) {
        return new SizedFluidIngredient(FluidIngredient.fromJson(json), json.get("amount").getAsInt());
    }

    public FluidIngredient ingredient() { return ingredient; }
    public int amount() { return amount; }

    /** The accepted fluids, each with this ingredient's amount. */
    public FluidStack[] getFluids() {
        // Makes fresh copies on every call; NeoForge caches this array.
        return Arrays.stream(ingredient.getStacks()).map(s -> s.copyWithAmount(amount)).toArray(FluidStack[]::new);
    }

    public boolean test(FluidStack stack) { return ingredient.test(stack) && stack.getAmount() >= amount; }

    @Override
    public String toString() { return amount + "x " + ingredient; }
}
