// Stand-in for DataFixerUpper's MapCodec (only the unit codec).
package com.mojang.serialization;

import com.google.gson.JsonObject;
import java.util.function.Supplier;

public abstract class MapCodec<A> {
    public abstract Codec<A> codec();

    public static <A> MapCodec<A> unit(Supplier<A> value) {
        return new MapCodec<>() {
            @Override
            public Codec<A> codec() {
                return Codec.ofForm(JsonOps.INSTANCE, json -> value.get(), a -> new JsonObject());
            }
        };
    }
}
