// Stand-in for Minecraft's Language: en_us translations read from every assets/<ns>/lang/en_us.json on the class path.
package net.minecraft.locale;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

public final class Language {
    private static final Map<String, String> TRANSLATIONS = new HashMap<>();

    private Language() {
    }

    /** Loads the language files of the given namespaces (the game and each loaded mod). */
    public static synchronized void load(Iterable<String> namespaces) {
        TRANSLATIONS.clear();
        try {
            for (String ns : namespaces) {
                // Only en_us files are read, whatever language is selected, unlike Minecraft's
                // client.
                Enumeration<URL> files = Language.class.getClassLoader().getResources("assets/" + ns + "/lang/en_us.json");
                while (files.hasMoreElements()) {
                    try (var reader = new InputStreamReader(files.nextElement().openStream(), StandardCharsets.UTF_8)) {
                        JsonObject obj = JsonParser.parseReader(reader).getAsJsonObject();
                        obj.entrySet().forEach(e -> TRANSLATIONS.put(e.getKey(), e.getValue().getAsString()));
                    }
                }
            }
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    public static synchronized String getOrDefault(String key) {
        return TRANSLATIONS.getOrDefault(key, key);
    }

    public static synchronized boolean has(String key) {
        return TRANSLATIONS.containsKey(key);
    }
}
