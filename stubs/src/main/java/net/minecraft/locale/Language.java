// Stand-in for Minecraft's Language: en_us texts from every assets/*/lang/en_us.json.
package net.minecraft.locale;

import java.util.Map;
import net.minecraft.server.packs.resources.ResourceManager;

public class Language {
    private static volatile Language instance;
    private final Map<String, String> storage;

    protected Language(Map<String, String> storage) { this.storage = storage; }

    public static Language getInstance() {
        Language lang = instance;
        if (lang == null) {
            synchronized (Language.class) {
                if (instance == null) instance = new Language(Map.copyOf(ResourceManager.readLang()));
                lang = instance;
            }
        }
        return lang;
    }

    public String getOrDefault(String key, String fallback) { return storage.getOrDefault(key, fallback); }
    public String getOrDefault(String key) { return getOrDefault(key, key); }
    public boolean has(String key) { return storage.containsKey(key); }
}
