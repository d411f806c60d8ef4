// Stand-in for DataFixerUpper's JsonOps: the JSON form.
package com.mojang.serialization;

import com.google.gson.JsonElement;

/**
 * Only identity conversion here, unlike DataFixerUpper's full JsonOps.
 */
public class JsonOps implements DynamicOps<JsonElement> {
    public static final JsonOps INSTANCE = new JsonOps();

    protected JsonOps() {}

    @Override
    public JsonElement toJson(JsonElement input) { return input; }

    @Override
    public JsonElement fromJson(JsonElement json) { return json; }
}
