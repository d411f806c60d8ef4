// Stand-in for NeoForge's DeferredHolder: a lazy reference to a registry entry.
package net.neoforged.neoforge.registries;

import java.util.Optional;
import java.util.function.Supplier;
import javax.annotation.Nullable;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public class DeferredHolder<R, T extends R> implements Holder<R>, Supplier<T> {
    protected final ResourceKey<R> key;
    @Nullable
    private Holder<R> holder;

    protected DeferredHolder(ResourceKey<R> key) { this.key = key; }

    public static <R, T extends R> DeferredHolder<R, T> create(ResourceKey<? extends Registry<R>> registryKey, ResourceLocation id) {
        return new DeferredHolder<>(ResourceKey.create(registryKey, id));
    }

    /** Binds to the registered entry once it exists (null before). */
    @Nullable
    @SuppressWarnings("unchecked")
    private Holder<R> bind() {
        if (holder == null) {
            Registry<R> registry = (Registry<R>) BuiltInRegistries.REGISTRY.get(key.registry());
            holder = registry == null ? null : registry.getHolder(key).orElse(null);
        }
        return holder;
    }

    @Override
    @SuppressWarnings("unchecked")
    public T value() {
        if (bind() == null) throw new NullPointerException("Trying to access unbound value: " + key);
        return (T) holder.value();
    }

    @Override
    public T get() { return value(); }

    public ResourceLocation getId() { return key.location(); }

    @Override
    public boolean is(ResourceLocation id) { return key.location().equals(id); }

    @Override
    public boolean is(ResourceKey<R> other) { return key == other; }

    @Override
    public boolean is(TagKey<R> tag) { return bind() != null && holder.is(tag); }

    @Override
    public Optional<ResourceKey<R>> unwrapKey() { return Optional.of(key); }

    /**
     * Only another DeferredHolder with the same key is equal here; NeoForge treats any reference
     * Holder with that key as equal.
     */
    @Override
    public boolean equals(Object o) { return o instanceof DeferredHolder<?, ?> h && h.key == key; }

    @Override
    public int hashCode() { return key.hashCode(); }

    @Override
    public String toString() { return "DeferredHolder{" + key + "}"; }
}
