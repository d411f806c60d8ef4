// Stand-in for Minecraft's Packet (type only).
package net.minecraft.network.protocol;

public interface Packet<T> {
}
