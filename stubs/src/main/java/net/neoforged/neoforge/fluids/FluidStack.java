// Stand-in for NeoForge's FluidStack: a fluid and an amount in mB.
package net.neoforged.neoforge.fluids;

import com.google.gson.JsonObject;
import javax.annotation.Nullable;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;

public final class FluidStack {
    public static final FluidStack EMPTY = new FluidStack(null, 0);
    @Nullable
    private final Fluid fluid;
    private int amount;

    public FluidStack(Fluid fluid, int amount) {
        this.fluid = fluid;
        this.amount = amount;
    }

    public boolean isEmpty() { return fluid == null || fluid == Fluids.EMPTY || amount <= 0; }
    public Fluid getFluid() { return isEmpty() ? Fluids.EMPTY : fluid; }
    public FluidType getFluidType() { return getFluid().getFluidType(); }
    public int getAmount() { return isEmpty() ? 0 : amount; }
    public void grow(int n) { amount += n; }
    public void shrink(int n) { amount -= n; }
    public FluidStack copy() { return copyWithAmount(getAmount()); }
    public FluidStack copyWithAmount(int n) { return isEmpty() ? EMPTY : new FluidStack(fluid, n); }
    public boolean is(Fluid other) { return getFluid() == other; }

    /** FluidStacks carry no components in the stand-in: same fluid is enough. */
    public static boolean isSameFluidSameComponents(FluidStack a, FluidStack b) { return a.getFluid() == b.getFluid(); }

    /** Stand-in plumbing for recipe JSON: {"id" or "fluid": id, "amount": mB}. */
    public static FluidStack fromJson(JsonObject json) {
        ResourceLocation id = ResourceLocation.parse(json.get(json.has("id") ? "id" : "fluid").getAsString());
        if (!BuiltInRegistries.FLUID.containsKey(id)) throw new IllegalArgumentException("Unknown fluid '" + id + "'");
        return new FluidStack(BuiltInRegistries.FLUID.get(id), json.get("amount").getAsInt());
    }

    @Override
    public String toString() { return getAmount() + " " + getFluid(); }
}
