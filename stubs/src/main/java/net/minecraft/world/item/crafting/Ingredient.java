// Stand-in for Minecraft's Ingredient: the items/item tags a recipe slot accepts.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;
import javax.annotation.Nullable;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

/**
 * No CODEC or stream codec as in the game; recipes here read ingredients through fromJson.
 */
public final class Ingredient implements Predicate<ItemStack> {
    public static final Ingredient EMPTY = new Ingredient(List.of());
    /** Each value is an ItemStack or a TagKey<Item>. */
    private final List<Object> values;
    @Nullable
    private ItemStack[] itemStacks;

    private Ingredient(List<Object> values) { this.values = values; }

    public static Ingredient of(ItemLike... items) {
        return of(Arrays.stream(items).map(ItemStack::new).toArray(ItemStack[]::new));
    }

    public static Ingredient of(ItemStack... stacks) {
        List<Object> values = Arrays.stream(stacks).filter(s -> !s.isEmpty()).map(s -> (Object) s).toList();
        return values.isEmpty() ? EMPTY : new Ingredient(values);
    }

    /** Stand-in plumbing for recipe JSON: {"item": id}, {"tag": id} or an array of those. */
    public static Ingredient fromJson(JsonElement json) {
        // Knows only item and tag objects; NeoForge's custom ingredients, chosen by a "type" key,
        // throw here.
        List<Object> values = new ArrayList<>();
        for (JsonElement e : json.isJsonArray() ? json.getAsJsonArray().asList() : List.of(json)) {
            JsonObject obj = e.getAsJsonObject();
            if (obj.has("item")) {
                ResourceLocation id = ResourceLocation.parse(obj.get("item").getAsString());
                if (!BuiltInRegistries.ITEM.containsKey(id)) throw new IllegalArgumentException("Unknown item '" + id + "'");
                values.add(new ItemStack(BuiltInRegistries.ITEM.get(id)));
            } else if (obj.has("tag")) {
                values.add(TagKey.create(Registries.ITEM, ResourceLocation.parse(obj.get("tag").getAsString())));
            } else {
                throw new IllegalArgumentException("Unsupported ingredient " + obj);
            }
        }
        return new Ingredient(values);
    }

    @SuppressWarnings("unchecked")
    public ItemStack[] getItems() {
        if (itemStacks == null) {
            List<ItemStack> items = new ArrayList<>();
            for (Object value : values) {
                if (value instanceof ItemStack stack) {
                    items.add(stack);
                } else {
                    for (Holder<Item> h : BuiltInRegistries.ITEM.getTagOrEmpty((TagKey<Item>) value)) items.add(new ItemStack(h.value()));
                }
            }
            itemStacks = items.toArray(ItemStack[]::new);
        }
        return itemStacks;
    }

    @Override
    public boolean test(@Nullable ItemStack stack) {
        if (stack == null) return false;
        if (isEmpty()) return stack.isEmpty();
        for (ItemStack item : getItems()) {
            if (item.is(stack.getItem())) return true;
        }
        return false;
    }

    public boolean isEmpty() { return values.isEmpty(); }
}
