// Stand-in for AttributeSetter's ASSelector: the items an entry names ("items": an id, "#tag", or a list).
package com.alviza.attributesetter.selectors;

import com.google.gson.JsonElement;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;

public final class ASSelector {
    private final List<String> ids;

    private ASSelector(List<String> ids) {
        this.ids = ids;
    }

    public static ASSelector of(JsonElement items) {
        List<String> ids = new ArrayList<>();
        if (items != null && items.isJsonArray()) items.getAsJsonArray().forEach(e -> ids.add(e.getAsString()));
        else if (items != null) ids.add(items.getAsString());
        return new ASSelector(ids);
    }

    /** The selected items that exist; unknown ids select nothing. */
    public List<Item> select() {
        List<Item> out = new ArrayList<>();
        for (String id : ids) {
            if (id.startsWith("#")) {
                TagKey<Item> tag = TagKey.create(Registries.ITEM, ResourceLocation.parse(id.substring(1)));
                BuiltInRegistries.ITEM.getTagOrEmpty(tag).forEach(h -> out.add(h.value()));
            } else {
                BuiltInRegistries.ITEM.getOptional(ResourceLocation.parse(id)).ifPresent(out::add);
            }
        }
        return out;
    }
}
