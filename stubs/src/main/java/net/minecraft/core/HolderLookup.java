// Stand-in for Minecraft's HolderLookup (only the Provider type is needed).
package net.minecraft.core;

public interface HolderLookup<T> {
    interface Provider {
    }
}
