// Stand-in for Ponder's OverlayInstructions: texts, outlines and input hints drawn over the scene.
package net.createmod.ponder.api.scene;

import net.createmod.catnip.math.Pointing;
import net.createmod.ponder.api.PonderPalette;
import net.createmod.ponder.api.element.InputElementBuilder;
import net.createmod.ponder.api.element.TextElementBuilder;
import net.minecraft.world.phys.Vec3;

public interface OverlayInstructions {
    TextElementBuilder showText(int duration);

    void showOutline(PonderPalette color, Object slot, Selection selection, int duration);

    InputElementBuilder showControls(Vec3 sceneSpace, Pointing direction, int duration);
}
