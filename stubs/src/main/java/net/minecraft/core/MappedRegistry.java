// Stand-in for Minecraft's MappedRegistry: registration order, tags read lazily.
package net.minecraft.core;

import com.google.gson.JsonElement;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import javax.annotation.Nullable;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.tags.TagKey;

public class MappedRegistry<T> implements Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, Holder.Reference<T>> byId = new LinkedHashMap<>();
    private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();
    @Nullable
    private Map<ResourceLocation, List<Holder<T>>> tags;

    public MappedRegistry(ResourceKey<? extends Registry<T>> key) { this.key = key; }

    /**
     * There is no freeze check here, so registering works at any time, unlike the game's
     * registries, which throw once frozen.
     */
    public Holder.Reference<T> register(ResourceKey<T> id, T value) {
        Holder.Reference<T> old = byId.get(id.location());
        if (old != null && old.value() == value) return old;
        if (old != null || byValue.containsKey(value)) {
            throw new IllegalStateException("Duplicate registration of " + id + " (" + value + ")");
        }
        Holder.Reference<T> ref = new Holder.Reference<>(this, id, value);
        byId.put(id.location(), ref);
        byValue.put(value, ref);
        tags = null;
        return ref;
    }

    @Override
    public ResourceKey<? extends Registry<T>> key() { return key; }

    @Nullable
    @Override
    public ResourceLocation getKey(T value) {
        Holder.Reference<T> ref = byValue.get(value);
        return ref == null ? null : ref.key().location();
    }

    @Override
    public Optional<ResourceKey<T>> getResourceKey(T value) {
        return Optional.ofNullable(byValue.get(value)).map(Holder.Reference::key);
    }

    @Nullable
    @Override
    public T get(@Nullable ResourceLocation id) {
        Holder.Reference<T> ref = byId.get(id);
        return ref == null ? null : ref.value();
    }

    @Override
    public boolean containsKey(ResourceLocation id) { return byId.containsKey(id); }

    @Override
    public Optional<Holder.Reference<T>> getHolder(ResourceLocation id) {
        return Optional.ofNullable(byId.get(id));
    }

    @Override
    public Set<ResourceLocation> keySet() { return Collections.unmodifiableSet(byId.keySet()); }

    @Override
    public Iterator<T> iterator() { return byId.values().stream().map(Holder::value).toList().iterator(); }

    @Override
    public Iterable<Holder<T>> getTagOrEmpty(TagKey<T> tag) {
        if (tags == null) {
            // Tag files are merged from every root on first lookup. A "replace" field is ignored
            // here. An entry naming an unknown id is dropped silently, where the game fails to
            // load the tag unless that entry is marked not required.
            Map<ResourceLocation, List<JsonElement>> files = ResourceManager.listJsonStack("tags/" + key.location().getPath());
            tags = new HashMap<>();
            for (ResourceLocation id : files.keySet()) resolveTag(id, files);
        }
        return tags.getOrDefault(tag.location(), List.of());
    }

    /** {"values": ["ns:id", "#ns:tag"]} from every root, in order; unknown ids are skipped. */
    private List<Holder<T>> resolveTag(ResourceLocation id, Map<ResourceLocation, List<JsonElement>> files) {
        if (tags.containsKey(id) || !files.containsKey(id)) return tags.getOrDefault(id, List.of());
        tags.put(id, List.of());
        LinkedHashSet<Holder<T>> members = new LinkedHashSet<>();
        for (JsonElement file : files.get(id)) {
            for (JsonElement value : file.getAsJsonObject().getAsJsonArray("values")) {
                String entry = value.getAsString();
                if (entry.startsWith("#")) {
                    members.addAll(resolveTag(ResourceLocation.parse(entry.substring(1)), files));
                } else if (byId.containsKey(ResourceLocation.parse(entry))) {
                    members.add(byId.get(ResourceLocation.parse(entry)));
                }
            }
        }
        tags.put(id, List.copyOf(members));
        return tags.get(id);
    }
}
