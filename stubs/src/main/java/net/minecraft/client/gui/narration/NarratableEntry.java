// Stand-in for Minecraft's NarratableEntry: a screen element the narrator can read (no narrator here).
package net.minecraft.client.gui.narration;

/**
 * No narration methods.
 */
public interface NarratableEntry {
}
