// Stand-in for Create's AllRecipeTypes: one typed constant per Create recipe type, each with its serializer.
package com.simibubi.create;

import com.simibubi.create.content.fluids.transfer.FillingRecipe;
import com.simibubi.create.content.kinetics.deployer.DeployerApplicationRecipe;
import com.simibubi.create.content.kinetics.deployer.ItemApplicationRecipe;
import com.simibubi.create.content.kinetics.fan.processing.HauntingRecipe;
import com.simibubi.create.content.kinetics.fan.processing.SplashingRecipe;
import com.simibubi.create.content.kinetics.millstone.MillingRecipe;
import com.simibubi.create.content.kinetics.mixer.CompactingRecipe;
import com.simibubi.create.content.kinetics.mixer.MixingRecipe;
import com.simibubi.create.content.kinetics.press.PressingRecipe;
import com.simibubi.create.content.kinetics.saw.CuttingRecipe;
import com.simibubi.create.content.processing.recipe.ProcessingRecipeParams;
import com.simibubi.create.content.processing.sequenced.SequencedAssemblyRecipe;

import java.util.function.Function;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;

/** Real Create has an enum implementing IRecipeTypeInfo; typed constants keep {@code getType()} precise. */
public final class AllRecipeTypes {
    public static final Entry<PressingRecipe> PRESSING = processing("pressing", PressingRecipe::new);
    public static final Entry<CuttingRecipe> CUTTING = processing("cutting", CuttingRecipe::new);
    public static final Entry<MixingRecipe> MIXING = processing("mixing", MixingRecipe::new);
    public static final Entry<CompactingRecipe> COMPACTING = processing("compacting", CompactingRecipe::new);
    public static final Entry<MillingRecipe> MILLING = processing("milling", MillingRecipe::new);
    public static final Entry<SplashingRecipe> SPLASHING = processing("splashing", SplashingRecipe::new);
    public static final Entry<HauntingRecipe> HAUNTING = processing("haunting", HauntingRecipe::new);
    public static final Entry<FillingRecipe> FILLING = processing("filling", FillingRecipe::new);
    public static final Entry<DeployerApplicationRecipe> DEPLOYING = processing("deploying", DeployerApplicationRecipe::new);
    public static final Entry<ItemApplicationRecipe> ITEM_APPLICATION =
        processing("item_application", p -> new ItemApplicationRecipe(AllRecipeTypes.ITEM_APPLICATION, p));
    public static final Entry<SequencedAssemblyRecipe> SEQUENCED_ASSEMBLY = new Entry<>("sequenced_assembly", SequencedAssemblyRecipe::fromJson);

    private AllRecipeTypes() {
    }

    private static <R extends Recipe<?>> Entry<R> processing(String id, Function<ProcessingRecipeParams, R> factory) {
        return new Entry<>(id, json -> factory.apply(ProcessingRecipeParams.fromJson(json)));
    }

    public static void register() {
    }

    /** A recipe type and its serializer, both registered as create:<name>. */
    public static final class Entry<R extends Recipe<?>> {
        private final RecipeType<R> type;

        Entry(String name, RecipeSerializer<R> serializer) {
            // RecipeType.simple only creates the type, so it is never put in the recipe type
            // registry here, unlike Create, which registers its recipe types.
            type = RecipeType.simple(Create.asResource(name));
            Registry.register(BuiltInRegistries.RECIPE_SERIALIZER, Create.asResource(name), serializer);
        }

        public RecipeType<R> getType() {
            return type;
        }
    }
}
