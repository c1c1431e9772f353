// Stand-in for Minecraft's DataComponentPatch: component values set or removed against a prototype.
package net.minecraft.core.component;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

public final class DataComponentPatch {
    private final Map<DataComponentType<?>, Optional<?>> entries;

    private DataComponentPatch(Map<DataComponentType<?>, Optional<?>> entries) {
        this.entries = Collections.unmodifiableMap(entries);
    }

    public static Builder builder() {
        return new Builder();
    }

    public Map<DataComponentType<?>, Optional<?>> entries() {
        return entries;
    }

    public static final class Builder {
        private final Map<DataComponentType<?>, Optional<?>> entries = new LinkedHashMap<>();

        public <T> Builder set(DataComponentType<T> type, T value) {
            entries.put(type, Optional.of(value));
            return this;
        }

        public <T> Builder remove(DataComponentType<T> type) {
            entries.put(type, Optional.empty());
            return this;
        }

        public DataComponentPatch build() {
            return new DataComponentPatch(new LinkedHashMap<>(entries));
        }
    }
}
