// Stand-in for Minecraft's NumericTag: a number tag, readable as any number type.
package net.minecraft.nbt;

public abstract class NumericTag implements Tag {
    private final byte id;
    private final Number data;
    private final String suffix;

    NumericTag(int id, Number data, String suffix) {
        this.id = (byte) id;
        this.data = data;
        this.suffix = suffix;
    }

    @Override
    public byte getId() { return id; }

    public Number getAsNumber() { return data; }

    @Override
    public Tag copy() { return this; }

    @Override
    public boolean equals(Object o) { return o instanceof NumericTag n && n.id == id && n.data.equals(data); }

    @Override
    public int hashCode() { return data.hashCode(); }

    @Override
    public String toString() { return data + suffix; }
}
