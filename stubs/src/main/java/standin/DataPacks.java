// Stand-in host: finds the data packs (the game's data/ in the stubs jar, each mod's data/, then folders
// given at start) and loads their tags into the registries.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URI;
import java.net.URL;
import java.nio.file.FileSystem;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.tags.TagKey;

/**
 * Maps a class path resource to its root folder and builds each registry's tags by merging pack
 * files, then flattening tag references.
 */
final class DataPacks {
    private DataPacks() {
    }

    /** The root folder (exploded or inside a jar) that holds the given class path resource. */
    static Path rootOf(URL resource, String name) {
        try {
            String url = resource.toString();
            if (url.startsWith("jar:")) {
                URI jar = URI.create(url.substring(0, url.indexOf("!/")));
                FileSystem fs;
                try {
                    fs = FileSystems.newFileSystem(URI.create(jar.toString() + "!/"), Map.of());
                } catch (FileSystemAlreadyExistsException e) {
                    fs = FileSystems.getFileSystem(URI.create(jar.toString() + "!/"));
                }
                return fs.getPath("/");
            }
            Path path = Path.of(resource.toURI());
            for (String ignored : name.split("/")) path = path.getParent();
            return path;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (java.net.URISyntaxException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Every registry's tags from the packs: tags/<registry>/**.json, "#tag" references resolved. */
    static void loadTags(ResourceManager manager, List<Registry<?>> registries) {
        for (Registry<?> registry : registries) bindTags(manager, registry);
    }

    private static <T> void bindTags(ResourceManager manager, Registry<T> registry) {
        Map<ResourceLocation, List<String>> raw = new LinkedHashMap<>();
        for (ResourceManager.PackFile file : manager.listAll(Registries.tagsDirPath(registry.key()))) {
            JsonObject json = file.json().getAsJsonObject();
            List<String> values = raw.computeIfAbsent(file.id(), k -> new ArrayList<>());
            if (json.has("replace") && json.get("replace").getAsBoolean()) values.clear();
            for (JsonElement v : json.getAsJsonArray("values")) {
                // The required flag is ignored and ids are not checked against the registry,
                // whereas vanilla drops a tag that lacks a required entry.
                values.add(v.isJsonObject() ? v.getAsJsonObject().get("id").getAsString() : v.getAsString());
            }
        }
        Map<TagKey<T>, List<ResourceLocation>> tags = new LinkedHashMap<>();
        raw.keySet().forEach(id -> tags.put(TagKey.create(registry.key(), id), List.copyOf(resolve(id, raw, new LinkedHashSet<>()))));
        registry.bindTags(tags);
    }

    private static Set<ResourceLocation> resolve(ResourceLocation tag, Map<ResourceLocation, List<String>> raw, Set<ResourceLocation> seen) {
        if (!seen.add(tag)) return Collections.emptySet();
        Set<ResourceLocation> out = new LinkedHashSet<>();
        for (String value : raw.getOrDefault(tag, List.of())) {
            // An undefined referenced tag adds nothing here; vanilla drops the referring tag
            // instead.
            if (value.startsWith("#")) out.addAll(resolve(ResourceLocation.parse(value.substring(1)), raw, seen));
            else out.add(ResourceLocation.parse(value));
        }
        return out;
    }

    static List<Path> existing(List<Path> roots) {
        return roots.stream().filter(Files::isDirectory).toList();
    }
}
