// Stand-in for NeoForge's DataMapType (no data map values are loaded).
package net.neoforged.neoforge.registries.datamaps;

import com.mojang.serialization.Codec;
import javax.annotation.Nullable;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public record DataMapType<R, T>(ResourceLocation id, ResourceKey<Registry<R>> registryKey, @Nullable Codec<T> codec) {
    public static <T, R> Builder<T, R> builder(ResourceLocation id, ResourceKey<Registry<R>> registry, @Nullable Codec<T> codec) {
        return new Builder<>(new DataMapType<>(id, registry, codec));
    }

    /**
     * Only build() exists here; NeoForge's builder also offers synced().
     */
    public record Builder<T, R>(DataMapType<R, T> type) {
        public DataMapType<R, T> build() { return type; }
    }
}
