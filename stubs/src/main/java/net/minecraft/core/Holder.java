// Stand-in for Minecraft's Holder: a registry entry.
package net.minecraft.core;

import java.util.Optional;
import javax.annotation.Nullable;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.neoforged.neoforge.registries.datamaps.DataMapType;

public interface Holder<T> {
    T value();

    boolean is(ResourceLocation id);

    boolean is(ResourceKey<T> key);

    boolean is(TagKey<T> tag);

    Optional<ResourceKey<T>> unwrapKey();

    /** NeoForge data maps: the stand-in loads no data map values. */
    @Nullable
    default <V> V getData(DataMapType<T, V> type) { return null; }

    class Reference<T> implements Holder<T> {
        private final Registry<T> owner;
        private final ResourceKey<T> key;
        private final T value;

        public Reference(Registry<T> owner, ResourceKey<T> key, T value) {
            this.owner = owner;
            this.key = key;
            this.value = value;
        }

        public ResourceKey<T> key() { return key; }

        @Override
        public T value() { return value; }

        @Override
        public boolean is(ResourceLocation id) { return key.location().equals(id); }

        @Override
        public boolean is(ResourceKey<T> other) { return key == other; }

        @Override
        public boolean is(TagKey<T> tag) {
            // Scans the owning registry's tag list on each call, so tags load lazily from files;
            // in the game, a holder carries the tags bound to it when data loads.
            for (Holder<T> h : owner.getTagOrEmpty(tag)) {
                if (h == this) return true;
            }
            return false;
        }

        @Override
        public Optional<ResourceKey<T>> unwrapKey() { return Optional.of(key); }
    }
}
