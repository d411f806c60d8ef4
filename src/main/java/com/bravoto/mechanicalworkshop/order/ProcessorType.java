package com.bravoto.mechanicalworkshop.order;

import com.simibubi.create.AllBlocks;
import com.simibubi.create.AllRecipeTypes;
import com.simibubi.create.content.kinetics.fan.AirCurrent;
import com.simibubi.create.content.kinetics.fan.EncasedFanBlockEntity;
import com.simibubi.create.content.kinetics.fan.processing.AllFanProcessingTypes;
import com.simibubi.create.content.kinetics.fan.processing.FanProcessingType;
import com.simibubi.create.content.processing.recipe.ProcessingOutput;
import com.simibubi.create.content.processing.recipe.StandardProcessingRecipe;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.AbstractCookingRecipe;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SingleRecipeInput;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;

/**
 * Workstation at a depot that sits in the air current of a running encased
 * fan. The process applied at the depot (washing, smoking, blasting,
 * haunting) decides which recipes the station offers.
 */
public final class ProcessorType implements StationType {
    /**
     * The only instance; the constructor is private, so callers share this one.
     */
    public static final ProcessorType INSTANCE = new ProcessorType();

    private ProcessorType() {
    }

    @Override
    public String id() {
        return "processor";
    }

    //#region the fan stream at the depot

    /** Farthest distance, in blocks, searched for a fan blowing onto the depot. */
    static final int MAX_FAN_DISTANCE = 20;

    /** Path prefix of this station's recipe ids. */
    private static final String PREFIX = "processor/";

    /** A fan blowing onto the depot, and the process applied there. */
    record Stream(BlockPos fan, FanProcessingType type) {}

    /**
     * Finds a spinning fan whose current reaches the depot, looking along
     * every direction and, for horizontal flows, also one layer up.
     */
    @Nullable
    static Stream streamAt(Level level, BlockPos depot) {
        // The first match wins. Directions go in Direction.values() order, then nearer fans before
        // farther ones, then the depot's row before the row above.
        for (Direction flow : Direction.values()) {
            for (int i = 1; i <= MAX_FAN_DISTANCE; i++) {
                // A vertical flow is checked only in line with the depot. A horizontal flow also
                // accepts a fan one block above that line.
                for (int up = 0; up <= (flow.getAxis().isVertical() ? 0 : 1); up++) {
                    BlockPos fanPos = depot.relative(flow.getOpposite(), i).above(up);
                    if (!(level.getBlockEntity(fanPos) instanceof EncasedFanBlockEntity fan)) continue;
                    AirCurrent air = fan.getAirCurrent();
                    // The current must point along this flow toward the depot. A fan that isn't
                    // spinning is ignored even if it still has a current.
                    if (air == null || air.direction != flow || fan.getSpeed() == 0) continue;
                    // The reach is rounded up, so a maxDistance of 4.5 still accepts a fan 5
                    // blocks away.
                    if (i > Math.ceil(air.maxDistance)) continue;
                    // the processing type at the depot itself takes precedence
                    // over the one the current carries
                    FanProcessingType type = FanProcessingType.getAt(level, depot);
                    // The depot is i blocks from the fan, so the current is queried at offset i -
                    // 1.
                    if (type == null) type = air.getTypeAt(i - 1);
                    if (type != null) return new Stream(fanPos.immutable(), type);
                }
            }
        }
        return null;
    }

    /**
     * The kind of processing currently applied at the station's depot, or an
     * empty string when no fan reaches it.
     */
    public static String currentKind(Level level, Station station) {
        Stream stream = streamAt(level, station.dropOff());
        // With no fan, offers() tests the prefix "processor//". No generated id has an empty kind,
        // so nothing is offered.
        if (stream == null) return "";
        return kind(stream.type());
    }

    /** The kind name used in recipe ids for a fan processing type. */
    static String kind(FanProcessingType type) {
        if (type == AllFanProcessingTypes.SPLASHING) return "washing";
        if (type == AllFanProcessingTypes.SMOKING) return "smoking";
        if (type == AllFanProcessingTypes.BLASTING) return "blasting";
        if (type == AllFanProcessingTypes.HAUNTING) return "haunting";
        // Recipes are only generated for the four kinds above, so a depot under any other process
        // offers nothing.
        return "other";
    }

    //#endregion

    @Override
    @Nullable
    public Station at(Level level, BlockPos pos) {
        // Only a depot can host this station, and only while a fan reaches it.
        if (!level.getBlockState(pos).is(AllBlocks.DEPOT.get())) return null;
        Stream stream = streamAt(level, pos);
        // The depot is both drop-off and pick-up, and the fan's position is kept as the third
        // position.
        return stream == null ? null : new Station(this, pos.immutable(), pos.immutable(), stream.fan());
    }

    @Override
    public boolean offers(Level level, Station station, OrderRecipe recipe) {
        // Ids look like processor/washing/<namespace>/<path>. The trailing slash makes the whole
        // kind segment match, not just its start.
        return recipe.id().getPath().startsWith(PREFIX + currentKind(level, station) + "/");
    }

    @Override
    public List<OrderRecipe> recipes(Level level) {
        List<OrderRecipe> out = new ArrayList<>();
        // One set is shared by all five loops, so loop order decides which duplicate survives.
        // Smelting runs before blasting, and both map to "blasting", so a blasting recipe with the
        // same input and product as a smelting one is dropped.
        Set<String> seen = new HashSet<>();
        for (RecipeHolder<? extends StandardProcessingRecipe<SingleRecipeInput>> holder
                : level.getRecipeManager().getAllRecipesFor(AllRecipeTypes.SPLASHING.getType())) {
            addProcessing(level, out, seen, AllFanProcessingTypes.SPLASHING, holder);
        }
        for (RecipeHolder<? extends StandardProcessingRecipe<SingleRecipeInput>> holder
                : level.getRecipeManager().getAllRecipesFor(AllRecipeTypes.HAUNTING.getType())) {
            addProcessing(level, out, seen, AllFanProcessingTypes.HAUNTING, holder);
        }
        for (RecipeHolder<? extends AbstractCookingRecipe> holder
                : level.getRecipeManager().getAllRecipesFor(RecipeType.SMOKING)) {
            addCooking(level, out, seen, AllFanProcessingTypes.SMOKING, holder);
        }
        // smelting and blasting recipes both become fan blasting
        for (RecipeHolder<? extends AbstractCookingRecipe> holder
                : level.getRecipeManager().getAllRecipesFor(RecipeType.SMELTING)) {
            addCooking(level, out, seen, AllFanProcessingTypes.BLASTING, holder);
        }
        for (RecipeHolder<? extends AbstractCookingRecipe> holder
                : level.getRecipeManager().getAllRecipesFor(RecipeType.BLASTING)) {
            addCooking(level, out, seen, AllFanProcessingTypes.BLASTING, holder);
        }
        return out;
    }

    //#region discovery

    /**
     * Single-ingredient processing recipes; the first guaranteed, non-empty
     * result is the product.
     */
    private void addProcessing(Level level, List<OrderRecipe> out, Set<String> seen,
                               FanProcessingType type, RecipeHolder<? extends StandardProcessingRecipe<SingleRecipeInput>> holder) {
        StandardProcessingRecipe<SingleRecipeInput> recipe = holder.value();
        // Recipes with zero or several ingredients can't be fed from a single depot and are
        // skipped.
        if (recipe.getIngredients().size() != 1) return;
        ItemStack product = ItemStack.EMPTY;
        for (ProcessingOutput result : recipe.getRollableResults()) {
            // Only the first output that is guaranteed and non-empty counts. If every output is
            // chance-based, the product stays empty and add() rejects the recipe.
            if (product.isEmpty() && result.getChance() >= 1f && !result.getStack().isEmpty())
                product = result.getStack().copy();
        }
        add(level, out, seen, type, holder.id(), recipe.getIngredients().get(0), product);
    }

    /** Single-ingredient cooking recipes, with the recipe result as the product. */
    private void addCooking(Level level, List<OrderRecipe> out, Set<String> seen,
                            FanProcessingType type, RecipeHolder<? extends AbstractCookingRecipe> holder) {
        AbstractCookingRecipe recipe = holder.value();
        if (recipe.getIngredients().size() != 1) return;
        add(level, out, seen, type, holder.id(), recipe.getIngredients().get(0),
                recipe.getResultItem(level.registryAccess()).copy());
    }

    /**
     * The ingredient without the items matching {@code product}, so a recipe
     * isn't an order on its own result; null when nothing else remains.
     */
    @Nullable
    static Ingredient withoutProduct(Ingredient ingredient, ItemStack product) {
        // The ingredient comes back unchanged when the product is empty or isn't one of its items.
        if (product.isEmpty() || !ingredient.test(product)) return ingredient;
        // The ingredient is rebuilt from distinct item types. For example, an ingredient matching
        // {A, B} with product A becomes one matching only B.
        ItemLike[] rest = Arrays.stream(ingredient.getItems())
                .filter(s -> !ItemStack.isSameItem(s, product))
                .map(ItemStack::getItem).distinct().toArray(ItemLike[]::new);
        return rest.length == 0 ? null : Ingredient.of(rest);
    }

    private void add(Level level, List<OrderRecipe> out, Set<String> seen, FanProcessingType type,
                     ResourceLocation original, Ingredient ingredient, ItemStack product) {
        ingredient = withoutProduct(ingredient, product);
        // Every item of the ingredient was the product itself, so no real order exists.
        if (ingredient == null) return;
        ItemStack[] options = ingredient.getItems();
        if (product.isEmpty() || options.length == 0) return;
        // The first remaining item, at count 1, is used both for the fan test and in the duplicate
        // key.
        ItemStack example = options[0].copyWithCount(1);
        // The recipe is kept only if this fan process accepts the example input.
        if (!type.canProcess(example, level)) return;
        String kind = kind(type);
        // The key joins kind, example input item and product item. Ids and components play no part
        // in it.
        if (!seen.add(kind + "|" + example.getItem() + "|" + product.getItem())) return; // same kind, input and product
        // The original namespace and path go into the new id, so recipes from different namespaces
        // stay distinct within a kind.
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath("mechanicalworkshop",
                PREFIX + kind + "/" + original.getNamespace() + "/" + original.getPath());
        out.add(new OrderRecipe(id, this, ingredient, example, product));
    }

    //#endregion

    //#region items — handled like a press station's depot

    @Override
    public boolean canAccept(Level level, Station station) {
        // The depot is both drop-off and pick-up here, so item handling is the press station's
        // depot logic unchanged.
        return PressType.INSTANCE.canAccept(level, station);
    }

    @Override
    public ItemStack insert(Level level, Station station, ItemStack stack) {
        return PressType.INSTANCE.insert(level, station, stack);
    }

    @Override
    public boolean hasGoods(Level level, Station station) {
        return PressType.INSTANCE.hasGoods(level, station);
    }

    @Override
    public boolean canFeed(Level level, Station station) {
        return PressType.INSTANCE.canFeed(level, station);
    }

    @Override
    public ItemStack takeReady(Level level, Station station, OrderRecipe recipe) {
        return PressType.INSTANCE.takeReady(level, station, recipe);
    }

    @Override
    public ItemStack takeAnything(Level level, Station station) {
        return PressType.INSTANCE.takeAnything(level, station);
    }

    //#endregion
}
