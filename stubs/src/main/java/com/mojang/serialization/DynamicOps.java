// Stand-in for DataFixerUpper's DynamicOps: reads and writes one data format (JSON, NBT, ...).
// Implementers provide the abstract primitives; everything else is derived from them.
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.stream.Stream;

public interface DynamicOps<T> {
    T empty();

    T createNumeric(Number i);

    T createString(String value);

    DataResult<Number> getNumberValue(T input);

    DataResult<String> getStringValue(T input);

    T createList(Stream<T> input);

    DataResult<Stream<T>> getStream(T input);

    T createMap(Stream<Pair<T, T>> map);

    DataResult<Stream<Pair<T, T>>> getMapValues(T input);

    DataResult<T> mergeToList(T list, T value);

    DataResult<T> mergeToMap(T map, T key, T value);

    T remove(T input, String key);

    <U> U convertTo(DynamicOps<U> outOps, T input);

    default T createBoolean(boolean value) {
        return createByte((byte) (value ? 1 : 0));
    }

    default DataResult<Boolean> getBooleanValue(T input) {
        // DataFixerUpper tests number.byteValue() != 0 here, but this stub tests the double, so
        // 0.5 and 256 come out true instead of false.
        return getNumberValue(input).map(n -> n.doubleValue() != 0);
    }

    default T createByte(byte value) {
        return createNumeric(value);
    }

    default T createShort(short value) {
        return createNumeric(value);
    }

    default T createInt(int value) {
        return createNumeric(value);
    }

    default T createLong(long value) {
        return createNumeric(value);
    }

    default T createFloat(float value) {
        return createNumeric(value);
    }

    default T createDouble(double value) {
        return createNumeric(value);
    }

    default Number getNumberValue(T input, Number defaultValue) {
        return getNumberValue(input).result().orElse(defaultValue);
    }

    default T emptyList() {
        return createList(Stream.empty());
    }

    default T emptyMap() {
        return createMap(Stream.empty());
    }

    default T createMap(Map<T, T> map) {
        return createMap(map.entrySet().stream().map(e -> Pair.of(e.getKey(), e.getValue())));
    }

    /** Entries whose value is null or {@link #empty()} are treated as absent. */
    default DataResult<MapLike<T>> getMap(T input) {
        // DataFixerUpper builds this view with MapLike.forMap over every entry and returns an
        // error on a duplicate key. This stub drops null and empty() values and keeps duplicates
        // in entries, so lookup by name gives the last of them.
        return getMapValues(input).map(stream -> {
            List<Pair<T, T>> entries = new ArrayList<>();
            Map<String, T> byName = new LinkedHashMap<>();
            stream.forEach(p -> {
                if (p.getSecond() != null && !p.getSecond().equals(empty())) {
                    entries.add(p);
                    getStringValue(p.getFirst()).result().ifPresent(k -> byName.put(k, p.getSecond()));
                }
            });
            return new MapLike<T>() {
                @Override
                public T get(T key) {
                    return getStringValue(key).result().map(byName::get).orElseGet(() -> entries.stream()
                            .filter(p -> p.getFirst().equals(key)).map(Pair::getSecond).findFirst().orElse(null));
                }

                @Override
                public T get(String key) {
                    return byName.get(key);
                }

                @Override
                public Stream<Pair<T, T>> entries() {
                    return entries.stream();
                }

                @Override
                public String toString() {
                    return "MapLike[" + input + "]";
                }
            };
        });
    }

    default DataResult<Consumer<Consumer<T>>> getList(T input) {
        return getStream(input).map(stream -> {
            // DataFixerUpper hands back the stream's own forEach, which can run only once. This
            // stub first copies the elements into a list, so the returned consumer may be called
            // any number of times.
            List<T> list = stream.toList();
            return list::forEach;
        });
    }

    default DataResult<T> get(T input, String key) {
        return getGeneric(input, createString(key));
    }

    default DataResult<T> getGeneric(T input, T key) {
        return getMap(input).flatMap(map -> {
            T value = map.get(key);
            return value == null ? DataResult.error(() -> "No element " + key + " in the map")
                    : DataResult.success(value);
        });
    }

    default T set(T input, String key, T value) {
        return mergeToMap(input, createString(key), value).result().orElse(input);
    }

    default DataResult<T> mergeToList(T list, List<T> values) {
        DataResult<T> result = DataResult.success(list);
        for (T value : values) {
            result = result.flatMap(l -> mergeToList(l, value));
        }
        return result;
    }

    default DataResult<T> mergeToMap(T map, Map<T, T> values) {
        return mergeToMap(map, MapLike.forMap(values, this));
    }

    default DataResult<T> mergeToMap(T map, MapLike<T> values) {
        DataResult<T> result = DataResult.success(map);
        for (Pair<T, T> entry : values.entries().toList()) {
            result = result.flatMap(m -> mergeToMap(m, entry.getFirst(), entry.getSecond()));
        }
        return result;
    }

    default RecordBuilder<T> mapBuilder() {
        return new RecordBuilder.MapBuilder<>(this);
    }

    default <U> U convertList(DynamicOps<U> outOps, T input) {
        return outOps.createList(getStream(input).result().orElseGet(Stream::empty).map(e -> convertTo(outOps, e)));
    }

    default <U> U convertMap(DynamicOps<U> outOps, T input) {
        return outOps.createMap(getMapValues(input).result().orElseGet(Stream::empty)
                .map(e -> Pair.of(convertTo(outOps, e.getFirst()), convertTo(outOps, e.getSecond()))));
    }

    default boolean compressMaps() {
        return false;
    }
}
