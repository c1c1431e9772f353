// Stand-in for the AttributeSetter library's data loading. On every (re)load: items get back their
// original components, AttributeInjector is cleared, then each entry of data/<ns>/attributesetter/item/
// (an object or an array of them, in pack order) is turned into a setter and applied to the items it selects.
// Entry: {"items": "ns:id" | "#ns:tag" | [...], "operation": "<name>", ...the operation's own keys}
// or a shorthand {"items": ..., "shorthand": "<name>", ...}, rewritten by the registered shorthand handlers.
package com.alviza.attributesetter;

import com.alviza.attributesetter.api.AttributeInjector;
import com.alviza.attributesetter.selectors.ASSelector;
import com.alviza.attributesetter.setters.item.ItemSetter;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.logging.LogUtils;
import java.util.List;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.item.Item;
import org.slf4j.Logger;

public final class AttributeSetter implements PreparableReloadListener {
    private static final Logger LOGGER = LogUtils.getLogger();

    @Override
    public void reload(ResourceManager manager) {
        BuiltInRegistries.ITEM.forEach(Item::resetDefaultComponents);
        AttributeInjector.clearAll();
        for (ResourceManager.PackFile file : manager.listAll("attributesetter/item")) {
            JsonElement json = file.json();
            List<JsonElement> entries = json.isJsonArray() ? json.getAsJsonArray().asList() : List.of(json);
            for (int i = 0; i < entries.size(); i++) {
                String id = file.id().getNamespace() + "/" + file.id().getPath() + (json.isJsonArray() ? "/" + i : "");
                apply(entries.get(i).getAsJsonObject(), id);
            }
        }
    }

    private static void apply(JsonObject entry, String id) {
        ASSelector selector = ASSelector.of(entry.get("items"));
        if (entry.has("shorthand")) {
            JsonObject base = entry.deepCopy();
            String op = base.remove("shorthand").getAsString();
            entry = TargetTypes.ITEM.rewriteShorthand(new TargetTypes.Shorthand(op, base), id);
            if (entry == null) {
                LOGGER.error("Unknown shorthand {} in entry {}", op, id);
                return;
            }
        }
        ItemSetter setter = TargetTypes.ITEM.buildSetter(entry, id, selector);
        if (setter == null) {
            LOGGER.error("No setter for entry {}", id);
            return;
        }
        selector.select().forEach(setter::apply);
    }
}
