// Stand-in for Minecraft's RegistryOps: a DynamicOps that carries the registries.
package net.minecraft.resources;

import com.google.gson.JsonElement;
import com.mojang.serialization.DynamicOps;
import net.minecraft.core.HolderLookup;

public class RegistryOps<T> implements DynamicOps<T> {
    private final DynamicOps<T> delegate;

    private RegistryOps(DynamicOps<T> delegate) { this.delegate = delegate; }

    /**
     * The registries argument is ignored; the game's RegistryOps keeps them for codecs that look
     * up registry entries.
     */
    public static <T> RegistryOps<T> create(DynamicOps<T> delegate, HolderLookup.Provider registries) {
        return new RegistryOps<>(delegate);
    }

    @Override
    public JsonElement toJson(T input) { return delegate.toJson(input); }

    @Override
    public T fromJson(JsonElement json) { return delegate.fromJson(json); }

    @Override
    public <U> U convertTo(DynamicOps<U> outOps, T input) { return delegate.convertTo(outOps, input); }
}
