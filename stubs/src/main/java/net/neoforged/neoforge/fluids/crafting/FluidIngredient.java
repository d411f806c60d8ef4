// Stand-in for NeoForge's FluidIngredient: the fluids a recipe accepts.
package net.neoforged.neoforge.fluids.crafting;

import com.google.gson.JsonObject;
import java.util.List;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.stream.StreamSupport;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.neoforge.fluids.FluidStack;

public abstract class FluidIngredient implements Predicate<FluidStack> {
    /** The accepted fluids as 1000 mB stacks, in tag order. */
    public abstract FluidStack[] getStacks();

    @Override
    public boolean test(FluidStack stack) {
        for (FluidStack s : getStacks()) {
            if (s.is(stack.getFluid())) return true;
        }
        return false;
    }

    private static FluidIngredient of(Supplier<List<Fluid>> fluids) {
        return new FluidIngredient() {
            @Override
            public FluidStack[] getStacks() {
                // Builds a new array on every call, so a tag is re-read each time; NeoForge builds
                // the stacks once and caches them.
                return fluids.get().stream().map(f -> new FluidStack(f, 1000)).toArray(FluidStack[]::new);
            }
        };
    }

    /**
     * The empty fluid is accepted here, whereas NeoForge's single ingredient rejects it.
     */
    public static FluidIngredient single(Fluid fluid) { return of(() -> List.of(fluid)); }
    public static FluidIngredient single(FluidStack stack) { return single(stack.getFluid()); }

    public static FluidIngredient tag(TagKey<Fluid> tag) {
        return of(() -> StreamSupport.stream(BuiltInRegistries.FLUID.getTagOrEmpty(tag).spliterator(), false).map(Holder::value).toList());
    }

    /** Stand-in plumbing for recipe JSON: {"fluid": id} or {"tag"|"fluid_tag": id}, optionally nested in "ingredient". */
    public static FluidIngredient fromJson(JsonObject json) {
        if (json.has("ingredient")) return fromJson(json.getAsJsonObject("ingredient"));
        String tag = json.has("tag") ? "tag" : json.has("fluid_tag") ? "fluid_tag" : null;
        if (tag != null) return tag(TagKey.create(Registries.FLUID, ResourceLocation.parse(json.get(tag).getAsString())));
        ResourceLocation id = ResourceLocation.parse(json.get("fluid").getAsString());
        if (!BuiltInRegistries.FLUID.containsKey(id)) throw new IllegalArgumentException("Unknown fluid '" + id + "'");
        return single(BuiltInRegistries.FLUID.get(id));
    }
}
