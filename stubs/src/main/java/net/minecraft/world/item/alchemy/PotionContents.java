// Stand-in for Minecraft's PotionContents: here just the potion id.
package net.minecraft.world.item.alchemy;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import com.mojang.serialization.JsonOps;
import io.netty.buffer.ByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;

/**
 * Only the potion id, with no custom colour or effects and no check against the potion registry.
 */
public record PotionContents(ResourceLocation potion) {
    public static final Codec<PotionContents> CODEC = Codec.ofForm(JsonOps.INSTANCE, PotionContents::fromJson, p -> {
        JsonObject obj = new JsonObject();
        obj.addProperty("potion", p.potion.toString());
        return obj;
    });
    public static final StreamCodec<ByteBuf, PotionContents> STREAM_CODEC =
            ResourceLocation.STREAM_CODEC.map(PotionContents::new, PotionContents::potion);

    private static PotionContents fromJson(JsonElement json) {
        return new PotionContents(ResourceLocation.parse(
                json.isJsonObject() ? json.getAsJsonObject().get("potion").getAsString() : json.getAsString()));
    }
}
