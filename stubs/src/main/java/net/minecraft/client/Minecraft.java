// Stand-in for Minecraft's client: holds the level, player, open screen and font; renders the screen to a PNG.
package net.minecraft.client;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.annotation.Nullable;
import javax.imageio.ImageIO;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;

public class Minecraft {
    private static Minecraft instance;

    @Nullable
    public ClientLevel level;
    @Nullable
    public LocalPlayer player;
    @Nullable
    public Screen screen;
    public final Font font = new Font();
    /** Plumbing: the GUI-scaled window size (a 1920x1080 window at GUI scale 4). */
    public int guiWidth = 480, guiHeight = 270;

    private Minecraft() {
        if (System.getProperty("java.awt.headless") == null) System.setProperty("java.awt.headless", "true");
    }

    public static Minecraft getInstance() {
        if (instance == null) instance = new Minecraft();
        return instance;
    }

    /**
     * Null only clears the screen here; Minecraft opens the title screen instead when no level is
     * loaded.
     */
    public void setScreen(@Nullable Screen screen) {
        if (this.screen != null) this.screen.removed();
        this.screen = screen;
        if (screen != null) screen.init(this, guiWidth, guiHeight);
    }

    /** One client tick: ticks the open screen. */
    public void tick() {
        if (screen != null) screen.tick();
    }

    /** Plumbing: draws the open screen over a plain backdrop, at twice the GUI size (mouse in GUI coordinates). */
    public BufferedImage renderScreen(int mouseX, int mouseY) {
        BufferedImage image = new BufferedImage(guiWidth * 2, guiHeight * 2, BufferedImage.TYPE_INT_ARGB);
        GuiGraphics g = new GuiGraphics(image, 2);
        g.fill(0, 0, guiWidth, guiHeight, 0xFF5B7A4A);
        if (screen != null) screen.render(g, mouseX, mouseY, 0f);
        g.flush();
        return image;
    }

    /** Plumbing: renderScreen saved as a PNG file. */
    public void saveScreen(Path png, int mouseX, int mouseY) throws IOException {
        if (png.getParent() != null) Files.createDirectories(png.getParent());
        ImageIO.write(renderScreen(mouseX, mouseY), "png", png.toFile());
    }
}
