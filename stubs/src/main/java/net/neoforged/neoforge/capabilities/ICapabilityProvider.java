// Stand-in for NeoForge's ICapabilityProvider: gives the capability of an object for a context (e.g. a side).
package net.neoforged.neoforge.capabilities;

import javax.annotation.Nullable;

@FunctionalInterface
public interface ICapabilityProvider<O, C, T> {
    @Nullable
    T getCapability(O object, C context);
}
