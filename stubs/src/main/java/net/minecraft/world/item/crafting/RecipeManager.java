// Stand-in for Minecraft's RecipeManager.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonElement;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.JsonOps;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;

public class RecipeManager {
    private Map<ResourceLocation, RecipeHolder<?>> byName = Map.of();

    public RecipeManager(Collection<RecipeHolder<?>> recipes) { replaceRecipes(recipes); }

    /** Stand-in plumbing: reads every data/<ns>/recipe/**.json on the classpath through Recipe.CODEC, sorted by id. */
    public static List<RecipeHolder<?>> load() {
        List<RecipeHolder<?>> recipes = new ArrayList<>();
        for (Map.Entry<ResourceLocation, JsonElement> e : ResourceManager.listJson("recipe").entrySet()) {
            // Applies no NeoForge conditions, so a recipe whose conditions would fail in the game
            // is still loaded.
            DataResult<Recipe<?>> result = Recipe.CODEC.parse(JsonOps.INSTANCE, e.getValue());
            if (result.isSuccess()) {
                recipes.add(new RecipeHolder<>(e.getKey(), result.getOrThrow()));
            } else {
                System.err.println("Parsing error loading recipe " + e.getKey() + ": " + result.errorMessage().orElse(""));
            }
        }
        return recipes;
    }

    public void replaceRecipes(Iterable<RecipeHolder<?>> recipes) {
        Map<ResourceLocation, RecipeHolder<?>> map = new LinkedHashMap<>();
        for (RecipeHolder<?> holder : recipes) {
            if (map.put(holder.id(), holder) != null) throw new IllegalStateException("Duplicate recipe id " + holder.id());
        }
        byName = map;
    }

    @SuppressWarnings("unchecked")
    public <I extends RecipeInput, T extends Recipe<I>> List<RecipeHolder<T>> getAllRecipesFor(RecipeType<T> type) {
        List<RecipeHolder<T>> result = new ArrayList<>();
        for (RecipeHolder<?> holder : byName.values()) {
            if (holder.value().getType() == type) result.add((RecipeHolder<T>) holder);
        }
        return result;
    }

    public Optional<RecipeHolder<?>> byKey(ResourceLocation id) { return Optional.ofNullable(byName.get(id)); }
    /**
     * Returns a live view of the map, unlike the game's unmodifiable collection.
     */
    public Collection<RecipeHolder<?>> getRecipes() { return byName.values(); }
}
