// Stand-in for Ponder's WorldInstructions: changes to the scene's miniature world.
package net.createmod.ponder.api.scene;

import net.minecraft.core.Direction;

public interface WorldInstructions {
    void showSection(Selection selection, Direction fadeInDirection);
}
