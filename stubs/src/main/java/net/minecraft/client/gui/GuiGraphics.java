// Stand-in for Minecraft's GuiGraphics: draws fills, text, placeholder textures and items into a BufferedImage.
package net.minecraft.client.gui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

public class GuiGraphics {
    private final Graphics2D g;
    private final int scale;
    private final PoseStack pose = new PoseStack();
    private final int width, height;

    /** Plumbing: draws into the image, one GUI pixel being scale x scale image pixels. */
    public GuiGraphics(BufferedImage image, int scale) {
        this.g = image.createGraphics();
        this.scale = scale;
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
        this.width = image.getWidth() / scale;
        this.height = image.getHeight() / scale;
    }

    public PoseStack pose() {
        return pose;
    }

    /** Plumbing: ends drawing. */
    public void flush() {
        g.dispose();
    }

    private Graphics2D posed() {
        AffineTransform t = AffineTransform.getScaleInstance(scale, scale);
        t.concatenate(pose.transform());
        g.setTransform(t);
        return g;
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        posed().setColor(new Color(color, true));
        g.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    /** Textures are not available here: a neutral panel-grey rectangle with a darker border stands in. */
    public void blit(ResourceLocation texture, int x, int y, int u, int v, int width, int height) {
        fill(x, y, x + width, y + height, 0xFF5A5A5A);
        fill(x + 1, y + 1, x + width - 1, y + height - 1, 0xFF8E8E8E);
    }

    public int drawString(Font font, @Nullable String text, int x, int y, int color, boolean dropShadow) {
        return text == null ? 0 : drawString(font, FormattedCharSequence.forward(text, Style.EMPTY), x, y, color, dropShadow);
    }

    public int drawString(Font font, Component text, int x, int y, int color, boolean dropShadow) {
        return drawString(font, Font.sequence(text), x, y, color, dropShadow);
    }

    public int drawString(Font font, FormattedCharSequence text, int x, int y, int color, boolean dropShadow) {
        return font.draw(posed(), text, x, y, color, dropShadow);
    }

    public void drawCenteredString(Font font, Component text, int x, int y, int color) {
        drawString(font, text, x - font.width(text) / 2, y, color, true);
    }

    /** Items have no models here: a square in a colour of the item id, with the initials of its name. */
    public void renderItem(ItemStack stack, int x, int y) {
        if (stack.isEmpty()) return;
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(stack.getItem());
        int rgb = Color.HSBtoRGB((String.valueOf(id).hashCode() & 0xFFFF) / 65536f, .45f, .7f);
        fill(x + 1, y + 1, x + 15, y + 15, 0xFF202020);
        fill(x + 2, y + 2, x + 14, y + 14, rgb);
        String initials = "";
        for (String word : stack.getHoverName().getString().split("[\\s_]+"))
            if (!word.isEmpty() && initials.length() < 2) initials += word.substring(0, 1).toUpperCase();
        String name = stack.getHoverName().getString().trim();
        if (initials.length() == 1 && name.length() > 1) initials += name.substring(1, 2).toLowerCase();
        Font font = Minecraft.getInstance().font;
        drawString(font, initials, x + 8 - font.width(initials) / 2 + 1, y + 4, 0xFFFFFFFF, true);
    }

    public void renderItemDecorations(Font font, ItemStack stack, int x, int y) {
        // Minecraft also draws the durability bar and cooldown shading here; this stub draws only
        // the count, and only when it is not one.
        if (stack.isEmpty() || stack.getCount() == 1) return;
        String count = String.valueOf(stack.getCount());
        drawString(font, count, x + 19 - 2 - font.width(count), y + 6 + 3, 0xFFFFFFFF, true);
    }

    public void renderTooltip(Font font, ItemStack stack, int mouseX, int mouseY) {
        // Minecraft shows the item's full tooltip lines and tooltip image; this stub shows only
        // the hover name.
        renderComponentTooltip(font, List.of(stack.getHoverName()), mouseX, mouseY);
    }

    public void renderComponentTooltip(Font font, List<Component> lines, int mouseX, int mouseY) {
        List<FormattedCharSequence> seqs = new ArrayList<>();
        for (Component line : lines) seqs.add(Font.sequence(line));
        renderTooltip(font, seqs, mouseX, mouseY);
    }

    /** A dark tooltip box next to the mouse, kept on screen; the first line is set apart like Minecraft's title line. */
    public void renderTooltip(Font font, List<? extends FormattedCharSequence> lines, int mouseX, int mouseY) {
        if (lines.isEmpty()) return;
        int w = 0;
        for (FormattedCharSequence line : lines) w = Math.max(w, font.width(line));
        int h = lines.size() == 1 ? 8 : 10 + (lines.size() - 1) * 10;
        int x = mouseX + 12, y = mouseY - 12;
        if (x + w + 4 > width) x = Math.max(4, mouseX - 16 - w);
        y = Math.max(4, Math.min(y, height - h - 4));
        fill(x - 4, y - 4, x + w + 4, y + h + 4, 0xF0100010);
        fill(x - 3, y - 3, x + w + 3, y + h + 3, 0xFF28007F);
        fill(x - 2, y - 2, x + w + 2, y + h + 2, 0xF0100010);
        for (int i = 0; i < lines.size(); i++, y += i == 1 ? 12 : 10)
            drawString(font, lines.get(i), x, y, 0xFFFFFFFF, true);
    }
}
