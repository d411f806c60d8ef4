// Stand-in for Ponder's TextElementBuilder: configures a text box shown in a scene.
package net.createmod.ponder.api.element;

import net.createmod.ponder.api.PonderPalette;
import net.minecraft.world.phys.Vec3;

public interface TextElementBuilder {
    TextElementBuilder text(String defaultText);

    TextElementBuilder pointAt(Vec3 vec);

    TextElementBuilder colored(PonderPalette color);

    TextElementBuilder placeNearTarget();

    TextElementBuilder attachKeyFrame();
}
