// Stand-in for Minecraft's ByteTag.
package net.minecraft.nbt;

public final class ByteTag extends NumericTag {
    private ByteTag(byte data) { super(TAG_BYTE, data, "b"); }

    /**
     * A new tag is made on each call, where the game returns cached instances.
     */
    public static ByteTag valueOf(byte data) { return new ByteTag(data); }
}
