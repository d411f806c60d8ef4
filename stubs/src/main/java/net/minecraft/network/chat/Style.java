// Stand-in for Minecraft's Style: here only the text colour (null = inherit).
package net.minecraft.network.chat;

import javax.annotation.Nullable;
import net.minecraft.ChatFormatting;

public final class Style {
    public static final Style EMPTY = new Style(null);
    @Nullable
    private final TextColor color;

    private Style(@Nullable TextColor color) { this.color = color; }

    @Nullable
    public TextColor getColor() { return color; }

    public Style withColor(@Nullable TextColor c) { return new Style(c); }
    public Style withColor(int rgb) { return withColor(TextColor.fromRgb(rgb)); }

    public Style applyFormat(ChatFormatting f) {
        // Formats like BOLD are ignored here, unlike Minecraft.
        return f == ChatFormatting.RESET ? EMPTY : f.isColor() ? withColor(f.getColor()) : this;
    }

    /** This style with the unset parts taken from the parent. */
    public Style applyTo(Style parent) { return color != null ? this : parent; }
}
