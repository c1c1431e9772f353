// Stand-in for DataFixerUpper's RecordBuilder: collects map entries (and errors) to merge into a map.
package com.mojang.serialization;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

public interface RecordBuilder<T> {
    DynamicOps<T> ops();

    RecordBuilder<T> add(T key, T value);

    RecordBuilder<T> add(T key, DataResult<T> value);

    RecordBuilder<T> withErrorsFrom(DataResult<?> result);

    DataResult<T> build(T prefix);

    default RecordBuilder<T> add(String key, T value) {
        return add(ops().createString(key), value);
    }

    default RecordBuilder<T> add(String key, DataResult<T> value) {
        return add(ops().createString(key), value);
    }

    default <E> RecordBuilder<T> add(String key, E input, Encoder<E> encoder) {
        return add(key, encoder.encodeStart(ops(), input));
    }

    default DataResult<T> build(DataResult<T> prefix) {
        return prefix.flatMap(this::build);
    }

    /** Keeps entries in insertion order; errors are joined and reported by build. */
    final class MapBuilder<T> implements RecordBuilder<T> {
        private final DynamicOps<T> ops;
        private Map<T, T> entries = new LinkedHashMap<>();
        private String errors;

        public MapBuilder(DynamicOps<T> ops) {
            this.ops = ops;
        }

        @Override
        public DynamicOps<T> ops() {
            return ops;
        }

        @Override
        public RecordBuilder<T> add(T key, T value) {
            entries.put(key, value);
            return this;
        }

        @Override
        public RecordBuilder<T> add(T key, DataResult<T> value) {
            withErrorsFrom(value);
            value.resultOrPartial().ifPresent(v -> entries.put(key, v));
            return this;
        }

        @Override
        public RecordBuilder<T> withErrorsFrom(DataResult<?> result) {
            result.error().ifPresent(e -> errors = errors == null ? e.message() : errors + "; " + e.message());
            return this;
        }

        @Override
        public DataResult<T> build(T prefix) {
            Map<T, T> map = entries;
            String message = errors;
            entries = new LinkedHashMap<>();
            errors = null;
            DataResult<T> result = Objects.equals(prefix, ops.empty())
                    ? DataResult.success(ops.createMap(map)) : ops.mergeToMap(prefix, map);
            if (message == null) {
                return result;
            }
            return result.flatMap(t -> DataResult.error(() -> message, t));
        }
    }
}
