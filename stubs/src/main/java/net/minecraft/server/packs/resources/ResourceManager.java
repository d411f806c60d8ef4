// Stand-in for Minecraft's ResourceManager: data/assets JSON read from the classpath (directories and jars).
package net.minecraft.server.packs.resources;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.FileSystemNotFoundException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.BiConsumer;
import java.util.function.Supplier;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceLocation;

public interface ResourceManager {
    /** Every data/<ns>/<folder>/**.json (id = ns:relative path without .json); the first classpath root wins. */
    static Map<ResourceLocation, JsonElement> listJson(String folder) {
        Map<ResourceLocation, JsonElement> result = new LinkedHashMap<>();
        listJsonStack(folder).forEach((id, files) -> result.put(id, files.get(0)));
        return result;
    }

    /** Like listJson, but keeps every root's file for an id, in classpath order (tags merge them). */
    static Map<ResourceLocation, List<JsonElement>> listJsonStack(String folder) {
        Map<ResourceLocation, List<JsonElement>> result = new TreeMap<>();
        scan("data", (path, json) -> {
            String[] parts = path.split("/", 2);
            if (parts.length == 2 && parts[1].startsWith(folder + "/")) {
                String id = parts[1].substring(folder.length() + 1, parts[1].length() - 5);
                result.computeIfAbsent(ResourceLocation.fromNamespaceAndPath(parts[0], id), k -> new ArrayList<>()).add(json.get());
            }
        });
        return result;
    }

    /** Every assets/<ns>/lang/en_us.json merged into one key -> text map. */
    static Map<String, String> readLang() {
        Map<String, String> lang = new LinkedHashMap<>();
        scan("assets", (path, json) -> {
            if (path.matches("[^/]+/lang/en_us\\.json")) {
                // putIfAbsent keeps the first root's text for a key, whereas in the game a
                // language file from a pack loaded later overrides earlier ones.
                json.get().getAsJsonObject().entrySet().forEach(e -> lang.putIfAbsent(e.getKey(), e.getValue().getAsString()));
            }
        });
        return lang;
    }

    /** Calls the visitor with (path below top, lazily parsed JSON) for every .json below top in every classpath root. */
    private static void scan(String top, BiConsumer<String, Supplier<JsonElement>> visitor) {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        try {
            for (URL url : Collections.list((loader != null ? loader : ResourceManager.class.getClassLoader()).getResources(top))) {
                URI uri = url.toURI();
                Path root;
                try {
                    root = Paths.get(uri);
                } catch (FileSystemNotFoundException e) {
                    FileSystems.newFileSystem(uri, Map.of());
                    root = Paths.get(uri);
                }
                try (Stream<Path> files = Files.walk(root)) {
                    for (Path file : files.filter(p -> p.toString().endsWith(".json")).sorted().toList()) {
                        visitor.accept(root.relativize(file).toString().replace('\\', '/'), () -> {
                            try (Reader r = Files.newBufferedReader(file)) {
                                return JsonParser.parseReader(r);
                            } catch (IOException e) {
                                throw new UncheckedIOException(e);
                            }
                        });
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
    }
}
