// Stand-in for Ponder's PonderScene: runs a storyboard against a recording SceneBuilder and keeps what it was told.
package net.createmod.ponder.foundation;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.createmod.catnip.math.Pointing;
import net.createmod.ponder.api.PonderPalette;
import net.createmod.ponder.api.element.InputElementBuilder;
import net.createmod.ponder.api.element.TextElementBuilder;
import net.createmod.ponder.api.scene.OverlayInstructions;
import net.createmod.ponder.api.scene.SceneBuilder;
import net.createmod.ponder.api.scene.SceneBuildingUtil;
import net.createmod.ponder.api.scene.Selection;
import net.createmod.ponder.api.scene.WorldInstructions;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

public class PonderScene {
    public final PonderIndex.StoryBoardEntry entry;
    public ResourceLocation id;
    public String title = "";
    public int basePlateX, basePlateZ, basePlateSize;
    public boolean basePlateShown, finished;
    /** Scene time in ticks: the sum of every idle. */
    public int ticks;
    /** In order, each printing as one line: world and overlay steps, {@link Text} elements. */
    public final List<Object> instructions = new ArrayList<>();
    public final List<Text> texts = new ArrayList<>();

    public PonderScene(PonderIndex.StoryBoardEntry entry) {
        this.entry = entry;
        this.id = ResourceLocation.fromNamespaceAndPath(entry.namespace(), entry.schematic());
        // Runs the storyboard once, at construction, against a recorder that only logs each call;
        // Ponder plays the same instructions in a rendered miniature world.
        entry.board().program(new Recorder(), new SceneBuildingUtil() {
        });
    }

    /** The lang keys Ponder generates for this scene, with their default texts. */
    public Map<String, String> langEntries() {
        Map<String, String> lang = new LinkedHashMap<>();
        String prefix = id.getNamespace() + ".ponder." + id.getPath() + ".";
        lang.put(prefix + "header", title);
        for (Text t : texts) lang.put(prefix + "text_" + t.index, t.text);
        return lang;
    }

    private static String vec(Vec3 v) {
        return String.format(Locale.ROOT, "(%.1f, %.1f, %.1f)", v.x, v.y, v.z);
    }

    private void step(String what) {
        instructions.add("@" + ticks + " " + what);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("Scene " + id + " \"" + title + "\" for " + entry.component()
                + " (schematic " + entry.schematic() + "), base plate " + basePlateSize + "x" + basePlateSize + " at "
                + basePlateX + "," + basePlateZ + (basePlateShown ? " shown" : "") + ", " + ticks + " ticks"
                + (finished ? ", finished" : ", NOT finished"));
        for (Object o : instructions) sb.append("\n  ").append(o);
        return sb.toString();
    }

    public class Text implements TextElementBuilder {
        public final int tick = ticks, duration, index = texts.size() + 1;
        public String text = "";
        public Vec3 pointAt;
        public PonderPalette color = PonderPalette.WHITE;
        public boolean nearTarget, keyFrame;

        Text(int duration) {
            this.duration = duration;
        }

        @Override
        public TextElementBuilder text(String defaultText) {
            text = defaultText;
            return this;
        }

        @Override
        public TextElementBuilder pointAt(Vec3 vec) {
            pointAt = vec;
            return this;
        }

        @Override
        public TextElementBuilder colored(PonderPalette color) {
            this.color = color;
            return this;
        }

        @Override
        public TextElementBuilder placeNearTarget() {
            nearTarget = true;
            return this;
        }

        @Override
        public TextElementBuilder attachKeyFrame() {
            keyFrame = true;
            return this;
        }

        @Override
        public String toString() {
            return "@" + tick + " text_" + index + " (" + duration + " ticks, " + color.name().toLowerCase(Locale.ROOT)
                    + (pointAt != null ? ", at " + vec(pointAt) : "") + (nearTarget ? ", near target" : "")
                    + (keyFrame ? ", key frame" : "") + "): \"" + text + "\"";
        }
    }

    private class Recorder implements SceneBuilder, WorldInstructions, OverlayInstructions {
        @Override
        public void title(String sceneId, String title) {
            id = ResourceLocation.fromNamespaceAndPath(entry.namespace(), sceneId);
            PonderScene.this.title = title;
        }

        @Override
        public void configureBasePlate(int xOffset, int zOffset, int size) {
            basePlateX = xOffset;
            basePlateZ = zOffset;
            basePlateSize = size;
        }

        @Override
        public void showBasePlate() {
            basePlateShown = true;
            step("show base plate");
        }

        @Override
        public void idle(int t) {
            // Only advances the tick count that stamps later steps and texts; Ponder's idle makes
            // the playing scene wait that many ticks.
            ticks += t;
        }

        @Override
        public void markAsFinished() {
            finished = true;
            step("finished");
        }

        @Override
        public WorldInstructions world() {
            return this;
        }

        @Override
        public OverlayInstructions overlay() {
            return this;
        }

        @Override
        public void showSection(Selection selection, Direction from) {
            step("show section " + selection + " from " + from.getName());
        }

        @Override
        public TextElementBuilder showText(int duration) {
            Text text = new Text(duration);
            texts.add(text);
            instructions.add(text);
            return text;
        }

        @Override
        public void showOutline(PonderPalette color, Object slot, Selection selection, int duration) {
            // The slot is ignored here; in Ponder it keys the outline, so a later outline with the
            // same slot replaces it.
            step("outline " + selection + " (" + color.name().toLowerCase(Locale.ROOT) + ", " + duration + " ticks)");
        }

        @Override
        public InputElementBuilder showControls(Vec3 at, Pointing pointing, int duration) {
            StringBuilder sb = new StringBuilder("@" + ticks + " controls (" + duration + " ticks) at " + vec(at) + " pointing " + pointing);
            instructions.add(sb);
            return new InputElementBuilder() {
                @Override
                public InputElementBuilder rightClick() {
                    sb.append(", right click");
                    return this;
                }

                @Override
                public InputElementBuilder withItem(ItemStack stack) {
                    sb.append(", with ").append(stack.getCount()).append(' ').append(BuiltInRegistries.ITEM.getKey(stack.getItem()));
                    return this;
                }
            };
        }
    }
}
