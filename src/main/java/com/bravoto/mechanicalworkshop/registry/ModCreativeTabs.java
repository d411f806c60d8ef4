/*
 * Registers the mod's single creative tab, titled from a translation key, with the press item as
 * its icon and every mod item listed in it.
 */
package com.bravoto.mechanicalworkshop.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModCreativeTabs {
    public static final DeferredRegister<CreativeModeTab> TABS =
            DeferredRegister.create(Registries.CREATIVE_MODE_TAB, "mechanicalworkshop");

    /**
     * The icon and the item list are lambdas, so they read ModItems holders only after
     * registration, not when this class loads.
     */
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> MAIN = TABS.register("main",
            () -> CreativeModeTab.builder()
                    .title(Component.translatable("itemGroup.mechanicalworkshop"))
                    .icon(() -> ModItems.WORKSHOP_PRESS.get().getDefaultInstance())
                    .displayItems((p, out) -> {
                        // The order of accept calls sets the display order; mill sits after
                        // compactor here, matching the block lists in the other registries rather
                        // than the declaration order in ModItems.
                        out.accept(ModItems.WORKSHOP_PRESS.get());
                        out.accept(ModItems.WORKSHOP_SAW.get());
                        out.accept(ModItems.WORKSHOP_MIXER.get());
                        out.accept(ModItems.WORKSHOP_COMPACTOR.get());
                        out.accept(ModItems.WORKSHOP_MILL.get());
                        out.accept(ModItems.WORKSHOP_PROCESSOR.get());
                        out.accept(ModItems.WORKSHOP_SPOUT.get());
                        out.accept(ModItems.WORKSHOP_DEPLOYER.get());
                        out.accept(ModItems.WORKSHOP_ASSEMBLY.get());
                        // The link tool and the porter post follow the nine machine items.
                        out.accept(ModItems.LINK_TOOL.get());
                        out.accept(ModItems.PORTER_POST.get());
                    }).build());
}
