// Stand-in for Minecraft's RegistryFriendlyByteBuf: the play-phase buffer.
package net.minecraft.network;

/**
 * Holds no registries, unlike Minecraft's.
 */
public class RegistryFriendlyByteBuf extends FriendlyByteBuf {
}
