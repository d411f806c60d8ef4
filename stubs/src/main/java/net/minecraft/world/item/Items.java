// Stand-in for Minecraft's Items: the vanilla items in use, registered on class load.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

/**
 * Only a few vanilla items, and all but AIR and CHEST are plain Item: in the game the block ones
 * are BlockItems, the buckets BucketItems and POTION a PotionItem.
 */
public class Items {
    public static final Item AIR = registerBlock(Blocks.AIR);
    public static final Item CHEST = registerBlock(Blocks.CHEST);
    public static final Item DIRT = register("dirt");
    public static final Item COBBLESTONE = register("cobblestone");
    public static final Item COBBLESTONE_SLAB = register("cobblestone_slab");
    public static final Item STONE_SLAB = register("stone_slab");
    public static final Item SMOOTH_STONE_SLAB = register("smooth_stone_slab");
    public static final Item ANDESITE_SLAB = register("andesite_slab");
    public static final Item STRIPPED_OAK_LOG = register("stripped_oak_log");
    public static final Item OAK_PLANKS = register("oak_planks");
    public static final Item WHITE_WOOL = register("white_wool");
    public static final Item RED_WOOL = register("red_wool");
    public static final Item SNOW_BLOCK = register("snow_block");
    public static final Item ICE = register("ice");
    public static final Item HONEY_BLOCK = register("honey_block");
    public static final Item SUGAR_CANE = register("sugar_cane");
    public static final Item COAL = register("coal");
    public static final Item RAW_IRON = register("raw_iron");
    public static final Item IRON_INGOT = register("iron_ingot");
    public static final Item IRON_NUGGET = register("iron_nugget");
    public static final Item STICK = register("stick");
    public static final Item WHEAT_SEEDS = register("wheat_seeds");
    public static final Item WHEAT = register("wheat");
    public static final Item BUCKET = register("bucket", new Item(new Item.Properties().stacksTo(16)));
    /**
     * No crafting remainder here, while the game's water bucket leaves a bucket as LAVA_BUCKET
     * does below.
     */
    public static final Item WATER_BUCKET = register("water_bucket", new Item(new Item.Properties().stacksTo(1)));
    public static final Item LAVA_BUCKET = register("lava_bucket", new Item(new Item.Properties().craftRemainder(BUCKET).stacksTo(1)));
    public static final Item GLASS_BOTTLE = register("glass_bottle");
    public static final Item POTION = register("potion", new Item(new Item.Properties().stacksTo(1)));

    private static Item registerBlock(Block block) {
        return Registry.register(BuiltInRegistries.ITEM, BuiltInRegistries.BLOCK.getKey(block), new BlockItem(block, new Item.Properties()));
    }

    private static Item register(String id) { return register(id, new Item(new Item.Properties())); }

    private static Item register(String id, Item item) {
        return Registry.register(BuiltInRegistries.ITEM, ResourceLocation.withDefaultNamespace(id), item);
    }
}
