// Stand-in for Minecraft's EditBox: a one-line text field (typing appends, backspace deletes) with hint and responder.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import javax.annotation.Nullable;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarratableEntry;
import net.minecraft.network.chat.Component;

public class EditBox implements GuiEventListener, Renderable, NarratableEntry {
    private final Font font;
    private final int x, y, width, height;
    private String value = "";
    private int maxLength = 32;
    private int textColor = 0xE0E0E0;
    private boolean bordered = true, focused;
    @Nullable
    private Component hint;
    @Nullable
    private Consumer<String> responder;

    /** The message is the field's narration text; it is not drawn. */
    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        this.font = font;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public void setBordered(boolean bordered) {
        this.bordered = bordered;
    }

    public void setTextColor(int color) {
        this.textColor = color;
    }

    public void setHint(Component hint) {
        this.hint = hint;
    }

    public void setMaxLength(int length) {
        maxLength = length;
        if (value.length() > length) setValue(value);
    }

    public void setResponder(Consumer<String> responder) {
        this.responder = responder;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String text) {
        String next = text.length() > maxLength ? text.substring(0, maxLength) : text;
        // Minecraft's EditBox calls the responder on every setValue, even when the value is
        // unchanged; this stub calls it only on a change.
        if (next.equals(value)) return;
        value = next;
        if (responder != null) responder.accept(value);
    }

    @Override
    public boolean charTyped(char c, int modifiers) {
        if (!focused || c < ' ' || c == 127 || c == '\u00a7') return false;
        setValue(value + c);
        return true;
    }

    /** Backspace (259) deletes the last character. */
    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // Minecraft's EditBox also handles delete, arrows, home, end and the select-all, copy, cut
        // and paste shortcuts, and edits at a cursor; this stub has no cursor.
        if (!focused || keyCode != 259) return false;
        if (!value.isEmpty()) setValue(value.substring(0, value.offsetByCodePoints(value.length(), -1)));
        return true;
    }

    @Override
    public boolean isMouseOver(double mouseX, double mouseY) {
        return mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        return button == 0 && isMouseOver(mouseX, mouseY);
    }

    @Override
    public void setFocused(boolean focused) {
        this.focused = focused;
    }

    @Override
    public boolean isFocused() {
        return focused;
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        if (bordered) {
            g.fill(x - 1, y - 1, x + width + 1, y + height + 1, focused ? 0xFFFFFFFF : 0xFFA0A0A0);
            g.fill(x, y, x + width, y + height, 0xFF000000);
        }
        int tx = bordered ? x + 4 : x, ty = bordered ? y + (height - 8) / 2 : y;
        /* The end of the text stays visible, with the cursor after it while focused. */
        String shown = value;
        while (font.width(shown + "_") > (bordered ? width - 8 : width)) shown = shown.substring(1);
        int end = g.drawString(font, shown, tx, ty, textColor, true);
        if (value.isEmpty() && hint != null && !focused) g.drawString(font, hint, tx, ty, textColor, true);
        if (focused) g.drawString(font, "_", end - 1, ty, textColor, true);
    }
}
