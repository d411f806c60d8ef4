// Stand-in for the host program (FML's launcher and the game): loads the mod, then does the player's and the game's part.
package net.neoforged.fml.loading;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.createmod.ponder.foundation.PonderIndex;
import net.createmod.ponder.foundation.PonderScene;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModLoader;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class HostLauncher {
    private static ModContainer mod;

    public final ServerLevel level;
    public final ServerPlayer player;
    public final Minecraft client = Minecraft.getInstance();

    private HostLauncher() {
        level = new MinecraftServer().overworld();
        player = new ServerPlayer(level);
        player.setPos(0.5, 64, 0.5);
        level.addFreshEntity(player);
        PacketDistributor.connectedPlayer = player;
        client.level = new ClientLevel(level);
        client.player = new LocalPlayer(client.level);
        client.setScreen(null);
    }

    public static void main(String[] args) {
        start().printRegistrations();
    }

    /** Loads the mod once: the id from META-INF/neoforge.mods.toml, then the class annotated @Mod with that id. */
    public static synchronized ModContainer boot() {
        if (mod == null) {
            try {
                URL toml = HostLauncher.class.getClassLoader().getResource("META-INF/neoforge.mods.toml");
                if (toml == null) throw new IllegalStateException("no META-INF/neoforge.mods.toml on the class path");
                String text = new String(toml.openStream().readAllBytes(), StandardCharsets.UTF_8);
                // Takes only the first modId in the file, while FML loads every mod the toml
                // lists.
                Matcher m = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"").matcher(text);
                if (!m.find()) throw new IllegalStateException("no modId in " + toml);
                String modId = m.group(1);
                // Always loads as a client, so FMLEnvironment.dist becomes CLIENT.
                mod = ModLoader.load(modClass(toml, modId), modId, true);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return mod;
    }

    /** A fresh world with a player at (0, 64, 0) and a client showing it, the mod loaded. */
    public static HostLauncher start() {
        boot();
        return new HostLauncher();
    }

    /** The @Mod class with that id among the classes beside the toml (the mod's class folder). */
    private static Class<?> modClass(URL toml, String modId) throws IOException {
        Path root;
        try {
            root = Path.of(toml.toURI()).getParent().getParent();
        } catch (URISyntaxException e) {
            throw new IOException(e);
        }
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                String name = root.relativize(file).toString().replace('/', '.').replaceAll("\\.class$", "");
                try {
                    Class<?> c = Class.forName(name, false, HostLauncher.class.getClassLoader());
                    Mod annotation = c.getAnnotation(Mod.class);
                    if (annotation != null && annotation.value().equals(modId)) return c;
                } catch (ReflectiveOperationException | LinkageError ignored) {
                    // not loadable here: not the mod class
                }
            }
        }
        throw new IllegalStateException("no @Mod(\"" + modId + "\") class next to " + toml);
    }

    /** What the mod registered. */
    public void printRegistrations() {
        String ns = mod.getModId();
        System.out.println("Loaded " + ns);
        print("blocks", BuiltInRegistries.BLOCK, ns);
        print("items", BuiltInRegistries.ITEM, ns);
        print("block entity types", BuiltInRegistries.BLOCK_ENTITY_TYPE, ns);
        print("point of interest types", BuiltInRegistries.POINT_OF_INTEREST_TYPE, ns);
        print("villager professions", BuiltInRegistries.VILLAGER_PROFESSION, ns);
        print("creative tabs", BuiltInRegistries.CREATIVE_MODE_TAB, ns);
        for (ResourceLocation id : BuiltInRegistries.CREATIVE_MODE_TAB.keySet()) {
            if (!id.getNamespace().equals(ns)) continue;
            CreativeModeTab tab = BuiltInRegistries.CREATIVE_MODE_TAB.get(id);
            System.out.println("  " + id + " (" + tab.getDisplayName().getString() + ") items: "
                    + tab.getDisplayItems().stream().map(s -> BuiltInRegistries.ITEM.getKey(s.getItem()).toString()).toList());
        }
        System.out.println("payload types: " + PayloadRegistrar.REGISTERED.keySet().stream()
                .map(t -> t.id().toString()).filter(id -> id.startsWith(ns + ":")).sorted().toList());
        System.out.println("ponder scenes: " + PonderIndex.getComponents().stream().sorted().map(c -> c + " "
                + PonderIndex.getScenes(c).stream().map(s -> s.id).toList()).toList());
    }

    private static void print(String what, Registry<?> registry, String ns) {
        System.out.println(what + ": " + registry.keySet().stream()
                .filter(id -> id.getNamespace().equals(ns)).map(ResourceLocation::toString).sorted().toList());
    }

    // ---- the player's part ----

    /** Puts a stack of the item with that id ("mechanicalworkshop:link_tool") in the player's main hand. */
    public ItemStack hold(String itemId, int count) {
        return hold(new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse(itemId)), count));
    }

    public ItemStack hold(ItemStack stack) {
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        return stack;
    }

    public void sneak(boolean sneaking) {
        player.setShiftKeyDown(sneaking);
    }

    /** Right-clicks a block face as the game does: the event first, then the block, then the held item. */
    public InteractionResult rightClick(BlockPos pos, Direction face) {
        ItemStack held = player.getItemInHand(InteractionHand.MAIN_HAND);
        BlockHitResult hit = new BlockHitResult(Vec3.atCenterOf(pos), face, pos, false);
        PlayerInteractEvent.RightClickBlock event = NeoForge.EVENT_BUS.post(
                new PlayerInteractEvent.RightClickBlock(player, InteractionHand.MAIN_HAND, pos, hit));
        if (event.isCanceled()) return event.getCancellationResult();
        // Unlike the game, this skips the block's useItemOn and the item's onItemUseFirst, and
        // checks only the main hand for emptiness.
        if (!player.isShiftKeyDown() || held.isEmpty()) {
            InteractionResult used = level.getBlockState(pos).useWithoutItem(level, player, hit);
            if (used.consumesAction()) return used;
        }
        return held.isEmpty() ? InteractionResult.PASS
                : held.getItem().useOn(new UseOnContext(level, player, InteractionHand.MAIN_HAND, held, hit));
    }

    /** Sets a block by id ("minecraft:chest", "create:depot") in its default state. */
    public BlockState place(BlockPos pos, String blockId) {
        BlockState state = BuiltInRegistries.BLOCK.get(ResourceLocation.parse(blockId)).defaultBlockState();
        level.setBlock(pos, state, 3);
        return state;
    }

    /** Breaks the block: the world turns it into air. */
    public void breakBlock(BlockPos pos) {
        // Removes the block with no drops, tool checks or break events, unlike a player breaking
        // it in the game.
        level.removeBlock(pos, false);
    }

    /** Runs n game ticks: the world, then the client and its open screen. */
    public void tick(int n) {
        for (int i = 0; i < n; i++) {
            level.tick();
            client.tick();
        }
    }

    // ---- on the open screen, in GUI coordinates ----

    public boolean click(double x, double y, boolean shift) {
        Screen.shiftDown = shift;
        try {
            return client.screen != null && client.screen.mouseClicked(x, y, 0);
        } finally {
            Screen.shiftDown = false;
        }
    }

    public boolean scroll(double x, double y, double amount) {
        return client.screen != null && client.screen.mouseScrolled(x, y, 0, amount);
    }

    public void type(String text) {
        for (char c : text.toCharArray()) {
            if (client.screen != null) client.screen.charTyped(c, 0);
        }
    }

    public Path saveScreen(String file, int mouseX, int mouseY) throws IOException {
        Path png = Path.of(file);
        client.saveScreen(png, mouseX, mouseY);
        return png;
    }

    /** Runs the Ponder scenes registered for a component ("mechanicalworkshop:press_workshop") and prints them. */
    public List<PonderScene> ponder(String component) {
        List<PonderScene> scenes = PonderIndex.getScenes(ResourceLocation.parse(component));
        scenes.forEach(System.out::println);
        return scenes;
    }
}
