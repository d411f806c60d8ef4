// Stand-in for Minecraft's NbtOps: the NBT form, converted to and from JSON.
package net.minecraft.nbt;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.mojang.serialization.DynamicOps;
import java.util.Map;

public class NbtOps implements DynamicOps<Tag> {
    public static final NbtOps INSTANCE = new NbtOps();

    protected NbtOps() {}

    /**
     * The game's NbtOps has no toJson or fromJson methods; there, JSON reaches NBT through
     * convertTo with JsonOps.
     */
    @Override
    public JsonElement toJson(Tag tag) {
        if (tag instanceof CompoundTag c) {
            JsonObject obj = new JsonObject();
            for (String key : c.getAllKeys()) obj.add(key, toJson(c.get(key)));
            return obj;
        }
        if (tag instanceof ListTag || tag instanceof IntArrayTag) {
            JsonArray array = new JsonArray();
            if (tag instanceof ListTag list) list.forEach(t -> array.add(toJson(t)));
            else for (int i : ((IntArrayTag) tag).getAsIntArray()) array.add(i);
            return array;
        }
        return tag instanceof NumericTag n ? new JsonPrimitive(n.getAsNumber()) : new JsonPrimitive(tag.getAsString());
    }

    @Override
    public Tag fromJson(JsonElement json) {
        if (json.isJsonObject()) {
            CompoundTag c = new CompoundTag();
            for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) c.put(e.getKey(), fromJson(e.getValue()));
            return c;
        }
        if (json.isJsonArray()) {
            ListTag list = new ListTag();
            json.getAsJsonArray().forEach(e -> list.add(fromJson(e)));
            return list;
        }
        JsonPrimitive p = json.getAsJsonPrimitive();
        if (p.isBoolean()) return ByteTag.valueOf((byte) (p.getAsBoolean() ? 1 : 0));
        if (p.isString()) return StringTag.valueOf(p.getAsString());
        double d = p.getAsDouble();
        if (d != Math.rint(d) || p.getAsString().contains(".")) return DoubleTag.valueOf(d);
        long l = p.getAsLong();
        return l == (int) l ? IntTag.valueOf((int) l) : LongTag.valueOf(l);
    }
}
