// Stand-in for Create's AllTags: the item tags the mod reads.
package com.simibubi.create;

import net.minecraft.core.registries.Registries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class AllTags {
    public enum AllItemTags {
        BLAZE_BURNER_FUEL_SPECIAL("blaze_burner_fuel/special");

        public final TagKey<Item> tag;

        AllItemTags(String path) {
            tag = TagKey.create(Registries.ITEM, Create.asResource(path));
        }

        public boolean matches(ItemStack stack) {
            return !stack.isEmpty() && stack.getItem().builtInRegistryHolder().is(tag);
        }
    }
}
