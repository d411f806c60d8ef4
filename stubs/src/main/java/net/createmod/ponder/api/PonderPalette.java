// Stand-in for Ponder's PonderPalette: the colours of outlines and texts in a scene.
package net.createmod.ponder.api;

public enum PonderPalette {
    WHITE, RED, GREEN, BLUE, INPUT, OUTPUT
}
