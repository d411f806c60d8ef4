// Stand-in for DataFixerUpper's DynamicOps: a data form (JSON, NBT), converted via JSON.
package com.mojang.serialization;

import com.google.gson.JsonElement;

public interface DynamicOps<T> {
    JsonElement toJson(T input);

    T fromJson(JsonElement json);

    @SuppressWarnings("unchecked")
    default <U> U convertTo(DynamicOps<U> outOps, T input) {
        return outOps == this ? (U) input : outOps.fromJson(toJson(input));
    }
}
