// Stand-in for Minecraft's DataComponentMap: a set of component values (an item's defaults).
package net.minecraft.core.component;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class DataComponentMap {
    private final Map<DataComponentType<?>, Object> values = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<? extends T> type) {
        return (T) values.get(type);
    }

    public <T> T getOrDefault(DataComponentType<? extends T> type, T fallback) {
        T value = get(type);
        return value != null ? value : fallback;
    }

    public boolean has(DataComponentType<?> type) {
        return values.containsKey(type);
    }

    public Set<DataComponentType<?>> keySet() {
        return values.keySet();
    }

    /**
     * Setting a null value removes the entry, and this map can be changed, while Minecraft's
     * DataComponentMap is read-only.
     */
    public <T> void set(DataComponentType<T> type, T value) {
        if (value == null) values.remove(type);
        else values.put(type, value);
    }

    public DataComponentMap copy() {
        DataComponentMap copy = new DataComponentMap();
        copy.values.putAll(values);
        return copy;
    }

    /** Applies a patch: set values are put, removed ones dropped. */
    public void applyPatch(DataComponentPatch patch) {
        patch.entries().forEach((type, value) -> {
            if (value.isPresent()) values.put(type, value.get());
            else values.remove(type);
        });
    }
}
