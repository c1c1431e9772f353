// Stand-in for Minecraft's PreparableReloadListener: something reloaded from the data packs
// (synchronously here, on /reload and at server start).
package net.minecraft.server.packs.resources;

public interface PreparableReloadListener {
    void reload(ResourceManager manager);
}
