// Stand-in for Ponder's InputElementBuilder: configures an input hint (mouse button, held item) in a scene.
package net.createmod.ponder.api.element;

import net.minecraft.world.item.ItemStack;

public interface InputElementBuilder {
    InputElementBuilder rightClick();

    InputElementBuilder withItem(ItemStack stack);
}
