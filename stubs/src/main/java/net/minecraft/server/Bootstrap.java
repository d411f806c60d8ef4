// Stand-in for Minecraft's Bootstrap: loads the vanilla content, Create's content and the vanilla/Create capabilities, once.
package net.minecraft.server;

import com.simibubi.create.Create;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.items.wrapper.InvWrapper;

public class Bootstrap {
    private static volatile boolean isBootstrapped;

    public static synchronized void bootStrap() {
        if (isBootstrapped) {
            return;
        }
        isBootstrapped = true;
        // The static initializers register the content.
        Object[] loaded = {Blocks.AIR, Items.AIR, Fluids.EMPTY, EntityType.VILLAGER, BlockEntityType.CHEST,
                RecipeType.SMELTING, RecipeSerializer.SMELTING_RECIPE, VillagerProfession.NONE};
        Create.init();
        RegisterCapabilitiesEvent capabilities = new RegisterCapabilitiesEvent();
        capabilities.registerBlockEntity(Capabilities.ItemHandler.BLOCK, BlockEntityType.CHEST,
                (chest, side) -> new InvWrapper(chest));
        Create.registerCapabilities(capabilities);
    }
}
