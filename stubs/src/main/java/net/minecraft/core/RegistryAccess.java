// Stand-in for Minecraft's RegistryAccess (only the built-in registries exist).
package net.minecraft.core;

public interface RegistryAccess extends HolderLookup.Provider {
    RegistryAccess EMPTY = new RegistryAccess() {
    };
}
