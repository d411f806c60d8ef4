// Stand-in for Minecraft's Font: Minecraft-like glyph advances (6 px for most), word wrapping, drawing with AWT glyphs.
package net.minecraft.client.gui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;
import net.minecraft.util.FormattedCharSequence;

public class Font {
    public final int lineHeight = 9;
    /* The AWT font the glyphs are drawn with; null when AWT has no usable font (glyphs become blocks). */
    private static java.awt.Font awt = new java.awt.Font(java.awt.Font.SANS_SERIF, java.awt.Font.BOLD, 9);

    private record Glyph(Style style, int cp) {
    }

    /** The advance of a glyph of the vanilla ASCII font, including the pixel of spacing. */
    private static int advance(int cp) {
        if (cp == ' ') return 4;
        if ("!',.:;i|".indexOf(cp) >= 0) return 2;
        if ("`l".indexOf(cp) >= 0) return 3;
        if ("\"()*I[]t{}".indexOf(cp) >= 0) return 4;
        if ("<>fk".indexOf(cp) >= 0) return 5;
        return "@~".indexOf(cp) >= 0 ? 7 : 6;
    }

    /**
     * Section-sign formatting codes count as ordinary glyphs here and in plainSubstrByWidth, while
     * Minecraft skips them in both.
     */
    public int width(String text) {
        return text.codePoints().map(Font::advance).sum();
    }

    public int width(FormattedText text) {
        return width(sequence(text));
    }

    /**
     * Minecraft adds a pixel to the advance of bold glyphs; this stub gives each glyph the same
     * advance whatever its style.
     */
    public int width(FormattedCharSequence text) {
        int[] w = {0};
        text.accept((i, style, cp) -> {
            w[0] += advance(cp);
            return true;
        });
        return w[0];
    }

    public String plainSubstrByWidth(String text, int maxWidth) {
        int w = 0, i = 0;
        while (i < text.length()) {
            int cp = text.codePointAt(i);
            if ((w += advance(cp)) > maxWidth) break;
            i += Character.charCount(cp);
        }
        return text.substring(0, i);
    }

    /** Wraps at spaces (or inside a word longer than a line) and at line breaks. */
    public List<FormattedCharSequence> split(FormattedText text, int maxWidth) {
        List<Glyph> gs = glyphs(text);
        List<FormattedCharSequence> lines = new ArrayList<>();
        int start = 0, space = -1, w = 0;
        for (int i = 0; i < gs.size(); i++) {
            int cp = gs.get(i).cp;
            if (cp == '\n') {
                lines.add(line(gs, start, i));
                start = i + 1;
                space = -1;
                w = 0;
                continue;
            }
            if (cp == ' ') space = i;
            w += advance(cp);
            if (w > maxWidth && i > start) {
                int end = space > start ? space : i;
                lines.add(line(gs, start, end));
                start = space > start ? space + 1 : i;
                space = -1;
                w = 0;
                for (int k = start; k <= i; k++) w += advance(gs.get(k).cp);
            }
        }
        if (start < gs.size() || lines.isEmpty()) lines.add(line(gs, start, gs.size()));
        return lines;
    }

    private static List<Glyph> glyphs(FormattedText text) {
        List<Glyph> out = new ArrayList<>();
        text.visit((style, content) -> {
            content.codePoints().forEach(cp -> out.add(new Glyph(style, cp)));
            return Optional.empty();
        }, Style.EMPTY);
        return out;
    }

    private static FormattedCharSequence line(List<Glyph> gs, int from, int to) {
        List<Glyph> part = List.copyOf(gs.subList(from, to));
        return sink -> {
            for (int i = 0; i < part.size(); i++)
                if (!sink.accept(i, part.get(i).style, part.get(i).cp)) return false;
            return true;
        };
    }

    static FormattedCharSequence sequence(FormattedText text) {
        List<Glyph> gs = glyphs(text);
        return line(gs, 0, gs.size());
    }

    /** Draws the text (style colours win over the given colour), shadowed like Minecraft; returns the end x. */
    int draw(Graphics2D g, FormattedCharSequence text, int x, int y, int color, boolean shadow) {
        if ((color & 0xFC000000) == 0) color |= 0xFF000000;
        if (shadow) drawGlyphs(g, text, x + 1, y + 1, color, true);
        return drawGlyphs(g, text, x, y, color, false) + (shadow ? 1 : 0);
    }

    private static int drawGlyphs(Graphics2D g, FormattedCharSequence text, int x, int y, int color, boolean dark) {
        int[] cx = {x};
        text.accept((i, style, cp) -> {
            TextColor tc = style.getColor();
            int rgb = tc != null ? tc.getValue() : color & 0xFFFFFF;
            if (dark) rgb = (rgb & 0xFCFCFC) >> 2;
            g.setColor(new Color(color & 0xFF000000 | rgb, true));
            glyph(g, cp, cx[0], y);
            cx[0] += advance(cp);
            return true;
        });
        return cx[0];
    }

    /**
     * Minecraft draws glyphs from its bitmap font textures; here an AWT glyph squeezed into the
     * advance, or a filled block once AWT fails, stands in.
     */
    private static void glyph(Graphics2D g, int cp, int x, int y) {
        if (cp == ' ') return;
        /* The glyph's pixels (advance less the spacing pixel); narrow glyphs may lean into the spacing. */
        double room = Math.max(2.5, advance(cp) - 1);
        AffineTransform saved = g.getTransform();
        if (awt != null) {
            try {
                String s = new String(Character.toChars(cp));
                double w = awt.getStringBounds(s, g.getFontRenderContext()).getWidth();
                g.setFont(awt);
                g.translate(x + Math.max(0, (room - w) / 2), y + 7);
                if (w > room + .5) g.scale(room / w, 1);
                g.drawString(s, 0, 0);
                g.setTransform(saved);
                return;
            } catch (Throwable noFonts) {
                awt = null;
                g.setTransform(saved);
            }
        }
        g.fillRect(x, y + 1, advance(cp) - 1, 6);
    }
}
