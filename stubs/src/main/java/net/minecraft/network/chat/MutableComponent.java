// Stand-in for Minecraft's MutableComponent: contents, style and siblings.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.UnaryOperator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.annotation.Nullable;
import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public class MutableComponent implements Component {
    private static final Pattern FORMAT = Pattern.compile("%(?:(\\d+)\\$)?([A-Za-z%]|$)");
    @Nullable
    private final String text;
    @Nullable
    private final String key;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.EMPTY;

    MutableComponent(@Nullable String text, @Nullable String key, Object[] args) {
        this.text = text;
        this.key = key;
        this.args = args;
    }

    @Override
    public Style getStyle() { return style; }

    @Override
    public MutableComponent copy() {
        MutableComponent copy = new MutableComponent(text, key, args).setStyle(style);
        copy.siblings.addAll(siblings);
        return copy;
    }

    public MutableComponent setStyle(Style style) {
        this.style = style;
        return this;
    }

    public MutableComponent append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    public MutableComponent append(String literal) { return append(Component.literal(literal)); }
    public MutableComponent withStyle(UnaryOperator<Style> op) { return setStyle(op.apply(style)); }
    /**
     * Only RESET and the colour formats take effect, since this Style keeps only a colour; the
     * game's Style also applies bold, italic and the other formats.
     */
    public MutableComponent withStyle(ChatFormatting format) { return setStyle(style.applyFormat(format)); }

    @Override
    public <T> Optional<T> visit(StyledContentConsumer<T> consumer, Style parent) {
        Style own = style.applyTo(parent);
        for (Object part : parts()) {
            Optional<T> r = part instanceof Component c ? c.visit(consumer, own) : consumer.accept(own, (String) part);
            if (r.isPresent()) return r;
        }
        for (Component sibling : siblings) {
            Optional<T> r = sibling.visit(consumer, own);
            if (r.isPresent()) return r;
        }
        return Optional.empty();
    }

    /** The contents as strings and argument components; a translation is formatted like the real game (%s, %1$s, %%). */
    private List<Object> parts() {
        if (key == null) return List.of(text);
        String format = Language.getInstance().getOrDefault(key);
        List<Object> parts = new ArrayList<>();
        Matcher m = FORMAT.matcher(format);
        int pos = 0, next = 0;
        while (m.find(pos)) {
            if (m.start() > pos) parts.add(format.substring(pos, m.start()));
            String type = m.group(2);
            if (type.equals("%")) {
                parts.add("%");
            } else if (type.equals("s")) {
                int i = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
                if (i < 0 || i >= args.length) return List.of(format);
                parts.add(args[i] instanceof Component c ? c : String.valueOf(args[i]));
            } else {
                return List.of(format);
            }
            pos = m.end();
        }
        if (pos < format.length()) parts.add(format.substring(pos));
        return parts;
    }

    /**
     * This returns the plain text, where the game's MutableComponent describes its contents, style
     * and siblings.
     */
    @Override
    public String toString() { return getString(); }
}
