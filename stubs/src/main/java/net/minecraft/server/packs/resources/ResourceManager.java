// Stand-in for Minecraft's ResourceManager: the JSON files of the data packs (each a data/ folder),
// later packs overriding earlier ones for the same id.
package net.minecraft.server.packs.resources;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceLocation;

public class ResourceManager {
    private final List<Path> dataRoots;

    public ResourceManager(List<Path> dataRoots) {
        this.dataRoots = List.copyOf(dataRoots);
    }

    /** One pack's files of data/<ns>/<directory>/**.json, keyed ns:path (no folder, no extension). */
    public record PackFile(ResourceLocation id, JsonElement json) {
    }

    /** Every file of the folder in every pack, in pack order, then by file name. */
    public List<PackFile> listAll(String directory) {
        List<PackFile> out = new ArrayList<>();
        for (Path root : dataRoots) {
            try (Stream<Path> namespaces = Files.list(root)) {
                for (Path ns : namespaces.sorted().toList()) {
                    Path dir = ns.resolve(directory);
                    if (!Files.isDirectory(dir)) continue;
                    try (Stream<Path> files = Files.walk(dir)) {
                        for (Path file : files.filter(f -> f.toString().endsWith(".json")).sorted().toList()) {
                            String rel = dir.relativize(file).toString().replace('\\', '/');
                            String path = rel.substring(0, rel.length() - ".json".length());
                            String nsName = ns.getFileName().toString().replace("/", "");
                            out.add(new PackFile(ResourceLocation.fromNamespaceAndPath(nsName, path),
                                    JsonParser.parseString(Files.readString(file, StandardCharsets.UTF_8))));
                        }
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return out;
    }

    /** The files of the folder by id; a later pack replaces an earlier pack's file with the same id. */
    public Map<ResourceLocation, JsonElement> listJson(String directory) {
        Map<ResourceLocation, JsonElement> out = new LinkedHashMap<>();
        for (PackFile f : listAll(directory)) out.put(f.id(), f.json());
        return out;
    }
}
