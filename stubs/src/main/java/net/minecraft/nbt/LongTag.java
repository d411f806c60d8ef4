// Stand-in for Minecraft's LongTag.
package net.minecraft.nbt;

public final class LongTag extends NumericTag {
    private LongTag(long data) { super(TAG_LONG, data, "L"); }

    /**
     * This always makes a new tag; the game's LongTag shares cached tags for small values.
     */
    public static LongTag valueOf(long data) { return new LongTag(data); }
}
