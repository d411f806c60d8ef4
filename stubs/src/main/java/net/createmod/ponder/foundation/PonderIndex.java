// Stand-in for Ponder's PonderIndex: collects plugins and the storyboards they register per component.
package net.createmod.ponder.foundation;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.createmod.ponder.api.registration.MultiSceneBuilder;
import net.createmod.ponder.api.registration.PonderPlugin;
import net.createmod.ponder.api.scene.PonderStoryBoard;
import net.minecraft.resources.ResourceLocation;

public class PonderIndex {
    public record StoryBoardEntry(String namespace, ResourceLocation component, String schematic, PonderStoryBoard board) {
    }

    private static final List<PonderPlugin> PLUGINS = new ArrayList<>();
    private static final Map<ResourceLocation, List<StoryBoardEntry>> STORY_BOARDS = new LinkedHashMap<>();
    private static boolean loaded;

    public static void addPlugin(PonderPlugin plugin) {
        PLUGINS.add(plugin);
        loaded = false;
    }

    /** Asks every plugin for its scenes again. */
    public static void reload() {
        STORY_BOARDS.clear();
        for (PonderPlugin plugin : PLUGINS) {
            String namespace = plugin.getModId();
            plugin.registerScenes(components -> new MultiSceneBuilder() {
                @Override
                public MultiSceneBuilder addStoryBoard(String schematic, PonderStoryBoard board) {
                    for (ResourceLocation c : components)
                        STORY_BOARDS.computeIfAbsent(c, k -> new ArrayList<>()).add(new StoryBoardEntry(namespace, c, schematic, board));
                    return this;
                }
            });
        }
        loaded = true;
    }

    public static Set<ResourceLocation> getComponents() {
        if (!loaded) reload();
        return STORY_BOARDS.keySet();
    }

    /** Runs every storyboard registered for the component; each scene keeps the record of what it was told. */
    public static List<PonderScene> getScenes(ResourceLocation component) {
        List<PonderScene> scenes = new ArrayList<>();
        if (!loaded) reload();
        for (StoryBoardEntry entry : STORY_BOARDS.getOrDefault(component, List.of())) scenes.add(new PonderScene(entry));
        return scenes;
    }
}
