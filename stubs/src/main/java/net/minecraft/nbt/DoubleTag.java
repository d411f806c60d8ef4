// Stand-in for Minecraft's DoubleTag.
package net.minecraft.nbt;

public final class DoubleTag extends NumericTag {
    private DoubleTag(double data) { super(TAG_DOUBLE, data, "d"); }

    public static DoubleTag valueOf(double data) { return new DoubleTag(data); }
}
