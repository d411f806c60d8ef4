// Stand-in for Minecraft's IntTag.
package net.minecraft.nbt;

public final class IntTag extends NumericTag {
    private IntTag(int data) { super(TAG_INT, data, ""); }

    /**
     * This always makes a new tag; the game's IntTag shares cached tags for small values.
     */
    public static IntTag valueOf(int data) { return new IntTag(data); }
}
