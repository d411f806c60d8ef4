package com.bravoto.mechanicalworkshop.client;

import com.bravoto.mechanicalworkshop.order.OrderNet;
import com.bravoto.mechanicalworkshop.order.WorkshopBlockEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Ordering UI: a filterable grid of every craftable recipe; pick one, set the count, press Order. Below sits the
 * station status, with auto and cancel buttons.
 */
public class OrderScreen extends Screen {

    private static final ResourceLocation TEX =
            ResourceLocation.fromNamespaceAndPath("create", "textures/gui/stock_keeper.png");

    /* Panel: title band with the search field, the item grid, the detail strip, and the footer with the
       input -> output readout and the order controls. */
    private static final int W = 256, HEADER_H = 36, BODY_ROWS = 7, BODY_H = 140, FOOTER_H = 80, H = 256;
    /* Item grid: CELL_W x CELL_H cells. */
    private static final int COLS = 9, ROWS = 4, CELL_W = 23, CELL_H = 20, GRID_X = 22, GRID_Y = 39;
    /* Detail strip under the grid: a text block on the left, auto/cancel buttons on the right. */
    private static final int DETAIL_Y = 121;
    private static final int TEXT = 0x4A3A2A;

    private final BlockPos pos;
    private int left, top;
    private int scroll;
    private int count = 16;
    @Nullable private ResourceLocation selected;
    private EditBox search;
    /* Button states, recomputed in tick(). */
    private boolean orderActive, cancelActive, autoActive;
    /* The short auto button label, set in tick(). */
    private Component autoLabel = Component.translatable("screen.mechanicalworkshop.order.auto_short_off");
    /* The filtered, sorted grid, rebuilt only when the list or the filter changes (it is queried every frame). */
    @Nullable private List<OrderNet.Entry> cachedFor;
    private String cachedQuery = "";
    private List<OrderNet.Entry> shown = List.of();

    public OrderScreen(BlockPos pos) {
        super(titleOf(pos));
        this.pos = pos;
    }

    private static Component titleOf(BlockPos pos) {
        var mc = Minecraft.getInstance();
        // Without a loaded level, a generic translated title is used.
        return mc.level != null ? mc.level.getBlockState(pos).getBlock().getName()
                : Component.translatable("screen.mechanicalworkshop.order.title");
    }

    private static Component productName(OrderNet.Entry e) {
        // A recipe without outputs shows its id instead.
        return e.outputs().isEmpty() ? Component.literal(e.id().toString()) : e.outputs().get(0).getHoverName();
    }

    @Nullable
    private OrderNet.Info info() {
        var info = OrderNet.latest;
        // Info synced for another station is ignored, so this screen never shows or acts on
        // another block's data.
        return info != null && info.pos().equals(pos) ? info : null;
    }

    @Override
    protected void init() {
        left = (this.width - W) / 2;
        top = (this.height - H) / 2;
        /* In the title band, under the title. */
        search = new EditBox(font, left + 57 + 20, top + 17 + 5, 114, 10,
                Component.translatable("screen.mechanicalworkshop.order.search"));
        search.setBordered(false);
        search.setTextColor(0xFFF3E4D0);
        search.setHint(Component.translatable("screen.mechanicalworkshop.order.search")
                .withStyle(s -> s.withColor(0xB89B7A)));
        search.setMaxLength(40);
        // Any edit to the query jumps back to the first row.
        search.setResponder(value -> scroll = 0);
        addRenderableWidget(search);
        setInitialFocus(search);
    }

    /**
     * Turns auto off when it already runs the selected recipe (or nothing is selected); otherwise starts it with, or
     * switches it to, the selected recipe.
     */
    private void toggleAuto() {
        var info = info();
        if (info == null) return;
        boolean differs = selected != null && !selected.toString().equals(info.autoRecipe());
        if (info.auto() && !differs) {
            PacketDistributor.sendToServer(new OrderNet.Auto(pos, false, ""));
        } else if (selected != null || !info.autoRecipe().isEmpty()) {
            /* Off, or on but a different recipe: start (or switch) to the selected one. */
            PacketDistributor.sendToServer(new OrderNet.Auto(pos, true,
                    selected != null ? selected.toString() : info.autoRecipe()));
        }
        /* Off with nothing selected: the button is disabled. */
    }

    private void place() {
        // Nothing is sent before this station's info has arrived.
        if (selected != null && info() != null)
            PacketDistributor.sendToServer(new OrderNet.Place(pos, selected, count));
    }

    @Override
    public void tick() {
        /* Keep the local copy fresh by requesting the station info every 10 game ticks. */
        if (minecraft != null && minecraft.level != null && minecraft.level.getGameTime() % 10 == 0)
            PacketDistributor.sendToServer(new OrderNet.Request(pos, false));
        /* Button states follow the current info and selection. */
        var info = info();
        boolean running = info != null && !info.recipe().isEmpty();
        // Orders are only offered while the synced queue is below WorkshopBlockEntity.MAX_QUEUE.
        orderActive = info != null && selected != null && info.queue().size() < WorkshopBlockEntity.MAX_QUEUE;
        cancelActive = running || (info != null && !info.queue().isEmpty());
        if (info != null) {
            boolean differs = selected != null && !selected.toString().equals(info.autoRecipe());
            autoLabel = Component.translatable(info.auto() && !differs
                    ? "screen.mechanicalworkshop.order.auto_short_on"
                    : info.auto() ? "screen.mechanicalworkshop.order.auto_short_switch"
                                  : "screen.mechanicalworkshop.order.auto_short_off");
            // These are the same conditions under which toggleAuto sends a packet, so an enabled
            // button never clicks to no effect.
            autoActive = info.auto() || selected != null || !info.autoRecipe().isEmpty();
        }
    }

    /** Display name of an auto order's recipe id: the product when the station offers it, else the raw id. */
    private static Component recipeName(OrderNet.Info info, String id) {
        for (var e : info.entries())
            if (e.id().toString().equals(id)) return productName(e);
        // Recipes the station no longer lists still show as their raw id.
        return Component.literal(id);
    }

    /** Auto status for the tooltip: what the station runs, what a click would change. */
    private Component autoText(OrderNet.Info info) {
        boolean differs = selected != null && !selected.toString().equals(info.autoRecipe());
        if (info.auto() && !differs)
            return Component.translatable("screen.mechanicalworkshop.order.auto_on",
                    recipeName(info, info.autoRecipe()));
        // differs is true here, so selected is non-null and toString() cannot fail.
        if (info.auto())
            return Component.translatable("screen.mechanicalworkshop.order.auto_switch",
                    recipeName(info, selected.toString()));
        return Component.translatable("screen.mechanicalworkshop.order.auto_off");
    }

    /** The localized fluid name of a "amount|translation.key" token (search keeps the amount out). */
    private static String fluidName(String fluid) {
        int bar = fluid.indexOf('|');
        // Without a '|', the whole token is used as the name.
        return bar < 0 ? fluid : Component.translatable(fluid.substring(bar + 1)).getString();
    }

    /** The fluid with its mB amount, name in the locale the client displays. */
    private static Component fluidLine(String fluid) {
        int bar = fluid.indexOf('|');
        // The token must contain '|'. The part before it is the mB amount and the part after it is
        // a translation key.
        return Component.literal(fluid.substring(0, bar) + " mB ")
                .append(Component.translatable(fluid.substring(bar + 1)));
    }

    private static boolean matches(OrderNet.Entry e, String query) {
        StringBuilder text = new StringBuilder();
        // The newline separators stop a word from matching across the end of one name and the
        // start of the next.
        for (var s : e.outputs()) text.append(s.getHoverName().getString()).append('\n');
        for (var s : e.inputs()) text.append(s.getHoverName().getString()).append('\n');
        if (!e.fluidIn().isEmpty()) text.append(fluidName(e.fluidIn())).append('\n');
        if (!e.fluidOut().isEmpty()) text.append(fluidName(e.fluidOut())).append('\n');
        /* Also match the station/machine type, so a type query finds the whole group. */
        text.append(Component.translatable("station.mechanicalworkshop." + e.station()).getString());
        String lower = text.toString().toLowerCase(Locale.ROOT);
        // Every whitespace-separated word must occur somewhere in the combined text. The query
        // arrives trimmed and lower-cased in the ROOT locale, and empty words are skipped, so an
        // empty query matches everything.
        for (String word : query.split("\\s+"))
            if (!word.isEmpty() && !lower.contains(word)) return false;
        return true;
    }

    /** The filtered, name-sorted grid, cached until the synced list or the query changes. */
    private List<OrderNet.Entry> shown(OrderNet.Info info) {
        String query = (search == null ? "" : search.getValue().trim()).toLowerCase(Locale.ROOT);
        // The cache check compares list identity, not contents. A fresh Info brings a new entries
        // list and so a rebuild. A list changed in place would keep the stale grid until the query
        // changes.
        if (info.entries() != cachedFor || !query.equals(cachedQuery)) {
            List<OrderNet.Entry> list = new ArrayList<>();
            for (var e : info.entries()) if (matches(e, query)) list.add(e);
            // Sorting is by displayed product name, ignoring case, so the order follows the
            // client's language.
            list.sort((a, b) ->
                    productName(a).getString().compareToIgnoreCase(productName(b).getString()));
            shown = list;
            cachedFor = info.entries();
            cachedQuery = query;
        }
        return shown;
    }

    @Nullable
    private OrderNet.Entry selectedEntry(OrderNet.Info info) {
        if (selected == null) return null;
        for (var e : info.entries()) if (e.id().equals(selected)) return e;
        return null;
    }

    private int footerY() {
        // The footer starts at top + 176, and 176 + FOOTER_H equals H.
        return top + HEADER_H + BODY_H;
    }

    private static boolean in(double mx, double my, int x, int y, int w, int h) {
        return mx >= x && mx < x + w && my >= y && my < y + h;
    }

    /* The footer controls: minus, plus and order. */
    private boolean overMinus(double mx, double my) { return in(mx, my, left + 42, footerY() + 42, 12, 13); }
    private boolean overPlus(double mx, double my) { return in(mx, my, left + 136, footerY() + 42, 12, 13); }
    private boolean overOrder(double mx, double my) { return in(mx, my, left + 161, footerY() + 40, 78, 18); }
    /* The two buttons in the detail strip: auto on top, cancel below. */
    private boolean overAuto(double mx, double my) { return in(mx, my, left + 176, top + DETAIL_Y + 2, 54, 13); }
    private boolean overCancel(double mx, double my) { return in(mx, my, left + 176, top + DETAIL_Y + 17, 54, 13); }

    /** The grid cell under the mouse, as an index into the shown list. */
    private int slotAt(double mx, double my, int size) {
        int gx = (int) (mx - (left + GRID_X));
        int gy = (int) (my - (top + GRID_Y));
        // The hit area is exactly COLS * CELL_W = 207 px wide and ROWS * CELL_H = 80 px tall.
        // Outside it, and on cells past the end of the list, the result is -1.
        if (gx < 0 || gy < 0 || gx >= COLS * CELL_W || gy >= ROWS * CELL_H) return -1;
        // Scroll counts whole rows, so the index is (scroll + row) * COLS + column. Example:
        // scroll 2 with the mouse 25 px down and 50 px right gives row 1 and column 2, so index (2
        // + 1) * 9 + 2 = 29.
        int index = (scroll + gy / CELL_H) * COLS + gx / CELL_W;
        return index < size ? index : -1;
    }

    @Override
    public boolean mouseScrolled(double mx, double my, double dx, double dy) {
        OrderNet.Info info = info();
        if (info != null) {
            // Rows are rounded up: 10 entries give (10 + 8) / 9 = 2 rows.
            int total = (shown(info).size() + COLS - 1) / COLS;
            // The scroll is kept in [0, total - ROWS]. With four or fewer rows it stays 0. A
            // positive wheel delta (up) moves toward row 0. The event is always consumed.
            scroll = Math.max(0, Math.min(Math.max(0, total - ROWS), scroll - (int) Math.signum(dy)));
        }
        return true;
    }

    @Override
    public boolean mouseClicked(double mx, double my, int button) {
        OrderNet.Info info = info();
        if (info != null && button == 0) {
            List<OrderNet.Entry> list = shown(info);
            int index = slotAt(mx, my, list.size());
            if (index >= 0) {
                selected = list.get(index).id();
                return true;
            }
            int step = hasShiftDown() ? 16 : 1;
            if (overMinus(mx, my)) {
                // The count stays within 1 to 9999. Shift changes it in steps of 16.
                count = Math.max(1, count - step);
                return true;
            }
            if (overPlus(mx, my)) {
                count = Math.min(9999, count + step);
                return true;
            }
            if (overOrder(mx, my)) {
                if (orderActive) place();
                return true;
            }
            if (overAuto(mx, my)) {
                if (autoActive) toggleAuto();
                return true;
            }
            if (overCancel(mx, my)) {
                /* Shift is passed along with the cancel request. */
                if (cancelActive)
                    PacketDistributor.sendToServer(new OrderNet.Cancel(pos, hasShiftDown()));
                return true;
            }
        }
        // Right clicks, and left clicks outside the custom controls, fall through so the search
        // box can take focus.
        return super.mouseClicked(mx, my, button);
    }

    @Override
    public void renderBackground(GuiGraphics g, int mx, int my, float partial) {
        /* A plain dim without blur, then the panel: title band, 7 body rows, footer. */
        super.renderTransparentBackground(g);
        g.blit(TEX, left, top, 0, 0, W, HEADER_H);
        // Seven 20 px rows fill BODY_H = 140, and the footer then ends exactly at H = 256.
        for (int i = 0; i < BODY_ROWS; i++) g.blit(TEX, left, top + HEADER_H + i * 20, 0, 48, W, 20);
        g.blit(TEX, left, footerY(), 0, 80, W, FOOTER_H);
    }

    /** One item frame: the sheet's unpressed button face over an optional tint, then the item itself. */
    private void drawSlot(GuiGraphics g, int x, int y, ItemStack stack, int tint) {
        g.blit(TEX, x, y, 32, 200, 18, 18);
        // The tint is inset 1 px so the 18 x 18 frame border stays visible around the 16 x 16
        // item.
        if (tint != 0) g.fill(x + 1, y + 1, x + 17, y + 17, tint);
        if (!stack.isEmpty()) {
            g.renderItem(stack, x + 1, y + 1);
            g.renderItemDecorations(font, stack, x + 1, y + 1);
        }
    }

    /** Single-line text, ellipsized to fit a pixel width. */
    private String fit(String text, int maxW) {
        if (font.width(text) <= maxW) return text;
        // The width of "..." is reserved first, so the result never exceeds maxW.
        return font.plainSubstrByWidth(text, maxW - font.width("...")) + "...";
    }

    /** A flat button with centered text that shrinks to fit the box width. */
    private void button(GuiGraphics g, int x, int y, int w, int h, Component label, boolean active, boolean hover, int onTextColor) {
        g.fill(x, y, x + w, y + h, 0xFF2A1B10);
        g.fill(x + 1, y + 1, x + w - 1, y + h - 1, active ? (hover ? 0xFFB8946C : 0xFF9C7B57) : 0xFF6E5640);
        int lw = font.width(label);
        int avail = w - 4;
        // Labels only ever shrink. Example: a 60 px label in a 54 px button gets 50 px, so scale
        // 50 / 60 ≈ 0.83.
        float scale = lw > avail ? (float) avail / lw : 1f;
        g.pose().pushPose();
        // The origin moves to the button center before scaling, so a shrunk label stays centered.
        g.pose().translate(x + w / 2f, y + h / 2f + 1, 0);
        g.pose().scale(scale, scale, 1f);
        g.drawString(font, label, -lw / 2, -4, active ? onTextColor : 0xFF9A8A78, false);
        g.pose().popPose();
    }

    @Override
    public void render(GuiGraphics g, int mx, int my, float partial) {
        super.render(g, mx, my, partial);
        String titleText = fit(title.getString(), W - 40);
        g.drawString(font, titleText, left + (W - font.width(titleText)) / 2, top + 6, TEXT, false);

        OrderNet.Info info = info();
        if (info == null) {
            g.drawCenteredString(font, Component.translatable("screen.mechanicalworkshop.order.loading"),
                    left + W / 2, top + GRID_Y + 8, 0xFFFFFF);
            return;
        }

        List<OrderNet.Entry> list = shown(info);
        int total = (list.size() + COLS - 1) / COLS;
        // The list can shrink between frames when a new Info arrives or the filter changes.
        // Clamping again here keeps the first drawn index inside the list and the scrollbar math
        // non-negative.
        scroll = Math.max(0, Math.min(scroll, Math.max(0, total - ROWS)));
        int hoverIndex = slotAt(mx, my, list.size());
        for (int i = 0; i < COLS * ROWS; i++) {
            int index = scroll * COLS + i;
            if (index >= list.size()) break;
            OrderNet.Entry e = list.get(index);
            int x = left + GRID_X + (i % COLS) * CELL_W + 2;
            int y = top + GRID_Y + (i / COLS) * CELL_H + 1;
            // The selection tint takes priority over the hover tint.
            int tint = e.id().equals(selected) ? 0x884FA24F : (index == hoverIndex ? 0x44FFFFFF : 0);
            // Drawing a single copy keeps the grid free of stack-count numbers. The entry's own
            // stack is not altered.
            drawSlot(g, x, y, e.outputs().isEmpty() ? ItemStack.EMPTY : e.outputs().get(0).copyWithCount(1), tint);
        }

        if (list.isEmpty()) {
            g.drawCenteredString(font, Component.translatable(info.entries().isEmpty()
                    ? "screen.mechanicalworkshop.order.empty" : "screen.mechanicalworkshop.order.nothing_found"),
                    left + W / 2, top + GRID_Y + 30, 0xFFFFFF);
        }

        /* Grid scrollbar. */
        if (total > ROWS) {
            int barH = ROWS * CELL_H;
            int handle = Math.max(8, barH * ROWS / total);
            // This runs only when total > ROWS, so the divisor is at least 1. Example: 10 rows
            // gives a handle of max(8, 80 * 4 / 10) = 32 px. At scroll 3 it sits (80 - 32) * 3 / 6
            // = 24 px down.
            int handleY = top + GRID_Y + (barH - handle) * scroll / (total - ROWS);
            g.fill(left + 233, top + GRID_Y, left + 236, top + GRID_Y + barH, 0x66000000);
            g.fill(left + 233, handleY, left + 236, handleY + handle, 0xFFD9B98F);
        }

        /* The detail strip: selected product as title, its fluid ports and heat, then order status (hovering
           the status reveals queued orders, if any). */
        OrderNet.Entry sel = selectedEntry(info);
        int dy = top + DETAIL_Y;
        g.fill(left + 20, dy - 3, left + 236, dy - 2, 0x66000000);
        /* The detail text ends before the auto/cancel buttons. */
        int textW = 150;
        if (sel == null) {
            g.drawString(font, fit(Component.translatable("screen.mechanicalworkshop.order.pick").getString(), textW),
                    left + 24, dy + 3, 0xFFFFE0A0, true);
            g.drawString(font, fit(Component.translatable("screen.mechanicalworkshop.order.hint").getString(), textW),
                    left + 24, dy + 14, 0xFFC9B49A, true);
        } else {
            g.drawString(font, fit(productName(sel).getString(), textW), left + 24, dy + 3, 0xFFFFFFFF, true);
            int ly = dy + 14;
            if (!sel.fluidIn().isEmpty()) {
                g.drawString(font, fit("+ " + fluidLine(sel.fluidIn()).getString(), textW), left + 24, ly, 0xFF7FC8FF, true);
                ly += 10;
            }
            // At most two lines fit under the title. With a fluid input, ly reaches dy + 24, which
            // skips the fluid output and the heat.
            if (!sel.fluidOut().isEmpty() && ly < dy + 24) {
                g.drawString(font, fit("-> " + fluidLine(sel.fluidOut()).getString(), textW), left + 24, ly, 0xFF7FC8FF, true);
                ly += 10;
            }
            if (!sel.heat().isEmpty() && ly < dy + 24) {
                g.drawString(font, fit(Component.translatable("screen.mechanicalworkshop.order.heat_"
                        + sel.heat()).getString(), textW), left + 24, ly, 0xFFFF9F4F, true);
            }
        }
        /* The auto/cancel buttons. The auto text is highlighted only while auto runs the selected recipe (or
           nothing is selected). */
        boolean autoOn = info.auto() && (selected == null || selected.toString().equals(info.autoRecipe()));
        button(g, left + 176, dy + 2, 54, 13, autoLabel, autoActive, autoActive && overAuto(mx, my),
                autoOn ? 0xFF1E5A1E : 0xFF2A1B10);
        button(g, left + 176, dy + 17, 54, 13, Component.translatable("screen.mechanicalworkshop.order.cancel"),
                cancelActive, cancelActive && overCancel(mx, my), 0xFF2A1B10);
        Component line;
        int color;
        if (!info.recipe().isEmpty()) {
            line = Component.translatable("screen.mechanicalworkshop.order.progress",
                    info.done(), info.total(), Component.translatable("order.mechanicalworkshop.status." + info.status()));
            if (!info.queue().isEmpty()) line = line.copy().append(" ")
                    .append(Component.translatable("screen.mechanicalworkshop.order.queued", info.queue().size()));
            color = 0xFFFFD27F;
        } else if (!info.linked()) {
            line = Component.translatable("order.mechanicalworkshop.status.not_linked");
            color = 0xFFFF9090;
        } else if (info.stations() == 0) {
            line = Component.translatable("order.mechanicalworkshop.status.no_station");
            color = 0xFFFF9090;
        } else {
            line = Component.translatable("order.mechanicalworkshop.status." + info.status());
            color = 0xFFA8E0A8;
        }
        /* The status wraps to two lines; on overflow the second line is cut with "..." (the tooltip shows the
           full status). */
        int sy = dy + 33;
        // 212 px is the status width from left + 22 to just before the scrollbar column.
        List<FormattedCharSequence> wrapped = font.split(line, 212);
        if (!wrapped.isEmpty()) g.drawString(font, wrapped.get(0), left + 22, sy, color, true);
        if (wrapped.size() == 2) {
            g.drawString(font, wrapped.get(1), left + 22, sy + 9, color, true);
        } else if (wrapped.size() > 2) {
            StringBuilder second = new StringBuilder();
            // This flattens the second wrapped line to plain text so it can be shortened with
            // "...". Styling on that line is lost.
            wrapped.get(1).accept((idx, style, cp) -> {
                second.appendCodePoint(cp);
                return true;
            });
            g.drawString(font, fit(second.toString().stripTrailing() + "...", 212), left + 22, sy + 9, color, true);
        }

        /* Footer: input items, arrow, output items, then the count and order controls. */
        int fy = footerY();
        // This is a one-element holder so drawStrip can report the hovered stack. The last
        // matching slot wins.
        ItemStack[] hovered = {null};
        if (sel != null) {
            drawStrip(g, sel.inputs(), 0, 4, fy, mx, my, hovered);
            /* The arrow sits in the gap between the four input slots and the outputs. */
            g.drawString(font, "->", left + 37 + 4 * 20 + 6, fy + 12, TEXT, false);
            drawStrip(g, sel.outputs(), 5, 4, fy, mx, my, hovered);
        }
        button(g, left + 42, fy + 42, 12, 13, Component.literal("-"), true, overMinus(mx, my), 0xFF2A1B10);
        button(g, left + 136, fy + 42, 12, 13, Component.literal("+"), true, overPlus(mx, my), 0xFF2A1B10);
        /* The count centered between the - and + buttons. */
        String num = String.valueOf(count);
        // 95 is roughly the midpoint between the minus button (42 to 54) and the plus button (136
        // to 148).
        g.drawString(font, num, left + 95 - font.width(num) / 2, fy + 45, TEXT, false);
        /* The order button label on the sheet's 80x20 button, highlighted on hover. */
        if (orderActive && overOrder(mx, my)) g.blit(TEX, left + 160, fy + 39, 55, 200, 80, 20);
        Component order = Component.translatable("screen.mechanicalworkshop.order.place");
        g.drawString(font, order, left + 200 - font.width(order) / 2, fy + 45, orderActive ? 0xFF303030 : 0xFF777777, false);

        // Tooltips take priority in this order: footer item, grid cell, auto button, cancel
        // button, then status.
        if (hovered[0] != null) {
            g.renderTooltip(font, hovered[0], mx, my);
        } else if (hoverIndex >= 0 && !list.get(hoverIndex).outputs().isEmpty()) {
            /* Product tooltip: the output name, the inputs with amounts, fluid input. */
            OrderNet.Entry e = list.get(hoverIndex);
            List<Component> lines = new ArrayList<>();
            lines.add(productName(e));
            for (var s : e.inputs())
                lines.add(Component.literal(" " + s.getCount() + "x ").append(s.getHoverName()).withStyle(ChatFormatting.GRAY));
            if (!e.fluidIn().isEmpty())
                lines.add(Component.literal(" ").append(fluidLine(e.fluidIn())).withStyle(ChatFormatting.AQUA));
            g.renderComponentTooltip(font, lines, mx, my);
        } else if (overAuto(mx, my)) {
            /* The full auto description (what the station runs, what a click changes), wrapped. */
            g.renderTooltip(font, font.split(autoText(info), 200), mx, my);
        } else if (overCancel(mx, my) && cancelActive) {
            g.renderTooltip(font, font.split(
                    Component.translatable("screen.mechanicalworkshop.order.cancel_hint"), 200), mx, my);
        } else if (in(mx, my, left + 20, dy + 32, 216, 22) && !info.queue().isEmpty()) {
            /* Queue tooltip: the queued orders (amount x product). Without a queue, the full status is shown
               in wrapped form when it was cut off. */
            List<Component> lines = new ArrayList<>();
            lines.add(Component.translatable("screen.mechanicalworkshop.order.queue_title").withStyle(ChatFormatting.GOLD));
            for (String q : info.queue()) {
                // Queue entries are "recipeId|count". Splitting at the last '|' leaves the id
                // intact even if it contains '|'.
                int bar = q.lastIndexOf('|');
                lines.add(Component.literal(" " + q.substring(bar + 1) + "x ")
                        .append(recipeName(info, q.substring(0, bar))).withStyle(ChatFormatting.GRAY));
            }
            g.renderComponentTooltip(font, lines, mx, my);
        } else if (in(mx, my, left + 20, dy + 32, 216, 22) && wrapped.size() > 2) {
            g.renderTooltip(font, font.split(line, 200), mx, my);
        }
    }

    /** Draws up to max stacks starting at slot index first and collects the hovered one for the tooltip. */
    private void drawStrip(GuiGraphics g, List<ItemStack> stacks, int first, int max, int fy, int mx, int my, ItemStack[] hovered) {
        for (int i = 0; i < Math.min(max, stacks.size()); i++) {
            ItemStack s = stacks.get(i);
            int x = left + 37 + (first + i) * 20 + 2;
            int y = fy + 9;
            g.renderItem(s, x, y);
            g.renderItemDecorations(font, s, x, y);
            if (in(mx, my, x, y, 16, 16)) hovered[0] = s;
        }
    }

    @Override
    public boolean isPauseScreen() {
        // Keeping the world running lets game time advance, which the polling in tick() depends
        // on.
        return false;
    }
}
