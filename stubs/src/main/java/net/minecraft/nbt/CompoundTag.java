// Stand-in for Minecraft's CompoundTag: named tags, as saved for entities and block entities.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class CompoundTag implements Tag {
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    public boolean contains(String key) {
        return tags.containsKey(key);
    }

    public Tag get(String key) {
        return tags.get(key);
    }

    public Tag put(String key, Tag tag) {
        return tags.put(key, tag);
    }

    public void remove(String key) {
        tags.remove(key);
    }

    public Set<String> getAllKeys() {
        return tags.keySet();
    }

    public void putString(String key, String value) {
        put(key, StringTag.valueOf(value));
    }

    public String getString(String key) {
        return tags.get(key) instanceof StringTag s ? s.value() : "";
    }

    public void putInt(String key, int value) {
        // Ints and floats share one NumericTag type here, whereas Minecraft stores them as IntTag
        // and FloatTag.
        put(key, new NumericTag(value));
    }

    public int getInt(String key) {
        return tags.get(key) instanceof NumericTag n ? n.value().intValue() : 0;
    }

    public void putFloat(String key, float value) {
        put(key, new NumericTag(value));
    }

    public float getFloat(String key) {
        return tags.get(key) instanceof NumericTag n ? n.value().floatValue() : 0f;
    }

    public CompoundTag getCompound(String key) {
        return tags.get(key) instanceof CompoundTag c ? c : new CompoundTag();
    }

    @Override
    public CompoundTag copy() {
        CompoundTag copy = new CompoundTag();
        tags.forEach((k, v) -> copy.put(k, v.copy()));
        return copy;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CompoundTag c && c.tags.equals(tags);
    }

    @Override
    public int hashCode() {
        return tags.hashCode();
    }

    @Override
    public String toString() {
        return tags.toString();
    }
}
