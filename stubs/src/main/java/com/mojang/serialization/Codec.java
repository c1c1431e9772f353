// Stand-in for DataFixerUpper's Codec: an Encoder and Decoder pair, with the primitive codecs and combinators.
package com.mojang.serialization;

import com.mojang.datafixers.util.Either;
import com.mojang.datafixers.util.Pair;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.function.Supplier;

public interface Codec<A> extends Encoder<A>, Decoder<A> {
    Codec<Boolean> BOOL = primitive("Bool", DynamicOps::getBooleanValue, DynamicOps::createBoolean);
    Codec<Byte> BYTE = number("Byte", Number::byteValue, DynamicOps::createByte);
    Codec<Short> SHORT = number("Short", Number::shortValue, DynamicOps::createShort);
    Codec<Integer> INT = number("Int", Number::intValue, DynamicOps::createInt);
    Codec<Long> LONG = number("Long", Number::longValue, DynamicOps::createLong);
    Codec<Float> FLOAT = number("Float", Number::floatValue, DynamicOps::createFloat);
    Codec<Double> DOUBLE = number("Double", Number::doubleValue, DynamicOps::createDouble);
    Codec<String> STRING = primitive("String", DynamicOps::getStringValue, DynamicOps::createString);

    static <A> Codec<A> of(Encoder<A> encoder, Decoder<A> decoder) {
        // This stub names the codec plain Codec in toString, while DataFixerUpper's two-argument
        // of builds the name from both parts, as Codec[encoder decoder].
        return of(encoder, decoder, "Codec");
    }

    static <A> Codec<A> of(Encoder<A> encoder, Decoder<A> decoder, String name) {
        return new Codec<>() {
            @Override
            public <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input) {
                return decoder.decode(ops, input);
            }

            @Override
            public <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix) {
                return encoder.encode(input, ops, prefix);
            }

            @Override
            public String toString() {
                return name;
            }
        };
    }

    static <A> Codec<A> unit(A value) {
        return unit(() -> value);
    }

    /** Decodes any input to the supplied value; encodes to an empty map. */
    static <A> Codec<A> unit(Supplier<A> value) {
        return of(MapCodec.unit(value).codec(), new Decoder<>() {
            @Override
            public <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input) {
                // This stub succeeds on any input, even a number or string. DataFixerUpper's unit
                // decodes through MapCodec.unit(...).codec(), so there input that is not a map
                // fails.
                return DataResult.success(Pair.of(value.get(), input));
            }
        }, "Unit");
    }

    static <E> Codec<List<E>> list(Codec<E> elementCodec) {
        return new Codec<>() {
            @Override
            public <T> DataResult<Pair<List<E>, T>> decode(DynamicOps<T> ops, T input) {
                return ops.getStream(input).flatMap(stream -> {
                    List<E> values = new ArrayList<>();
                    List<String> errors = new ArrayList<>();
                    stream.forEach(t -> {
                        DataResult<Pair<E, T>> element = elementCodec.decode(ops, t);
                        element.error().ifPresent(e -> errors.add(e.message()));
                        element.resultOrPartial().ifPresent(p -> values.add(p.getFirst()));
                    });
                    // This stub returns ops.empty() as the remainder. DataFixerUpper's list codec
                    // returns a list of the elements that failed to decode, so callers here never
                    // see which ones were dropped.
                    return withErrors(errors, Pair.of(Collections.unmodifiableList(values), ops.empty()));
                });
            }

            @Override
            public <T> DataResult<T> encode(List<E> input, DynamicOps<T> ops, T prefix) {
                List<T> values = new ArrayList<>();
                List<String> errors = new ArrayList<>();
                for (E element : input) {
                    DataResult<T> encoded = elementCodec.encodeStart(ops, element);
                    encoded.error().ifPresent(e -> errors.add(e.message()));
                    encoded.resultOrPartial().ifPresent(values::add);
                }
                DataResult<T> list = Objects.equals(prefix, ops.empty())
                        ? DataResult.success(ops.createList(values.stream())) : ops.mergeToList(prefix, values);
                return list.flatMap(t -> withErrors(errors, t));
            }
        };
    }

    static <F, S> Codec<Either<F, S>> either(Codec<F> first, Codec<S> second) {
        return new Codec<>() {
            @Override
            public <T> DataResult<Pair<Either<F, S>, T>> decode(DynamicOps<T> ops, T input) {
                DataResult<Pair<F, T>> a = first.decode(ops, input);
                if (a.isSuccess()) {
                    return a.map(p -> Pair.of(Either.<F, S>left(p.getFirst()), p.getSecond()));
                }
                DataResult<Pair<S, T>> b = second.decode(ops, input);
                if (b.isSuccess()) {
                    return b.map(p -> Pair.of(Either.<F, S>right(p.getFirst()), p.getSecond()));
                }
                return DataResult.error(() -> "Failed to parse either. First: " + a.error().orElseThrow().message()
                        + "; Second: " + b.error().orElseThrow().message());
            }

            @Override
            public <T> DataResult<T> encode(Either<F, S> input, DynamicOps<T> ops, T prefix) {
                return input.map(f -> first.encode(f, ops, prefix), s -> second.encode(s, ops, prefix));
            }
        };
    }

    static <K, V> Codec<Map<K, V>> unboundedMap(Codec<K> keyCodec, Codec<V> valueCodec) {
        return new Codec<>() {
            @Override
            public <T> DataResult<Pair<Map<K, V>, T>> decode(DynamicOps<T> ops, T input) {
                return ops.getMap(input).flatMap(map -> {
                    Map<K, V> values = new LinkedHashMap<>();
                    List<String> errors = new ArrayList<>();
                    map.entries().forEach(e -> {
                        DataResult<Pair<K, V>> entry = keyCodec.parse(ops, e.getFirst())
                                .apply2(Pair::of, valueCodec.parse(ops, e.getSecond()));
                        entry.error().ifPresent(err -> errors.add(err.message()));
                        entry.result().ifPresent(p -> values.put(p.getFirst(), p.getSecond()));
                    });
                    return withErrors(errors, Pair.of(Collections.unmodifiableMap(values), input));
                });
            }

            @Override
            public <T> DataResult<T> encode(Map<K, V> input, DynamicOps<T> ops, T prefix) {
                RecordBuilder<T> builder = ops.mapBuilder();
                input.forEach((k, v) -> {
                    DataResult<T> key = keyCodec.encodeStart(ops, k);
                    builder.withErrorsFrom(key);
                    key.result().ifPresent(t -> builder.add(t, valueCodec.encodeStart(ops, v)));
                });
                return builder.build(prefix);
            }
        };
    }

    static Codec<Integer> intRange(int min, int max) {
        return INT.validate(range(min, max));
    }

    default Codec<List<A>> listOf() {
        return list(this);
    }

    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        return flatXmap(a -> DataResult.success(to.apply(a)), s -> DataResult.success(from.apply(s)));
    }

    default <S> Codec<S> comapFlatMap(Function<? super A, ? extends DataResult<? extends S>> to,
                                      Function<? super S, ? extends A> from) {
        return flatXmap(to, s -> DataResult.success(from.apply(s)));
    }

    default <S> Codec<S> flatXmap(Function<? super A, ? extends DataResult<? extends S>> to,
                                  Function<? super S, ? extends DataResult<? extends A>> from) {
        return new Codec<>() {
            @Override
            public <T> DataResult<Pair<S, T>> decode(DynamicOps<T> ops, T input) {
                return Codec.this.decode(ops, input)
                        .flatMap(p -> to.apply(p.getFirst()).map(s -> Pair.<S, T>of(s, p.getSecond())));
            }

            @Override
            public <T> DataResult<T> encode(S input, DynamicOps<T> ops, T prefix) {
                return from.apply(input).flatMap(a -> Codec.this.encode(a, ops, prefix));
            }
        };
    }

    default Codec<A> validate(Function<A, DataResult<A>> checker) {
        return flatXmap(checker, checker);
    }

    default Codec<A> orElse(A value) {
        return new Codec<>() {
            @Override
            public <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input) {
                DataResult<Pair<A, T>> result = Codec.this.decode(ops, input);
                return result.isSuccess() ? result : DataResult.success(Pair.of(value, input));
            }

            @Override
            public <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix) {
                DataResult<T> result = Codec.this.encode(input, ops, prefix);
                return result.isSuccess() ? result : Codec.this.encode(value, ops, prefix);
            }
        };
    }

    default MapCodec<A> fieldOf(String name) {
        return new MapCodec<>() {
            @Override
            public <T> DataResult<A> decode(DynamicOps<T> ops, MapLike<T> input) {
                T value = input.get(name);
                return value == null ? DataResult.error(() -> "No key " + name + " in " + input)
                        : Codec.this.parse(ops, value);
            }

            @Override
            public <T> RecordBuilder<T> encode(A input, DynamicOps<T> ops, RecordBuilder<T> prefix) {
                return prefix.add(name, Codec.this.encodeStart(ops, input));
            }
        };
    }

    default MapCodec<Optional<A>> optionalFieldOf(String name) {
        return optionalField(name, false);
    }

    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        return withDefault(optionalField(name, false), defaultValue);
    }

    default MapCodec<Optional<A>> lenientOptionalFieldOf(String name) {
        return optionalField(name, true);
    }

    default MapCodec<A> lenientOptionalFieldOf(String name, A defaultValue) {
        return withDefault(optionalField(name, true), defaultValue);
    }

    default <E> Codec<E> dispatch(Function<? super E, ? extends A> type,
                                  Function<? super A, ? extends MapCodec<? extends E>> codec) {
        return dispatch("type", type, codec);
    }

    default <E> Codec<E> dispatch(String typeKey, Function<? super E, ? extends A> type,
                                  Function<? super A, ? extends MapCodec<? extends E>> codec) {
        return new MapCodec<E>() {
            @Override
            public <T> DataResult<E> decode(DynamicOps<T> ops, MapLike<T> input) {
                T key = input.get(typeKey);
                if (key == null) {
                    return DataResult.error(() -> "Input does not contain a key [" + typeKey + "]: " + input);
                }
                return Codec.this.parse(ops, key).flatMap(a -> {
                    MapCodec<? extends E> element = codec.apply(a);
                    return element == null ? DataResult.<E>error(() -> "Unknown type: " + a)
                            : element.decode(ops, input).<E>map(e -> e);
                });
            }

            @Override
            @SuppressWarnings("unchecked")
            public <T> RecordBuilder<T> encode(E input, DynamicOps<T> ops, RecordBuilder<T> prefix) {
                A a = type.apply(input);
                MapCodec<E> element = (MapCodec<E>) codec.apply(a);
                if (element == null) {
                    return prefix.withErrorsFrom(DataResult.error(() -> "Unknown type: " + a));
                }
                return element.encode(input, ops, prefix.add(typeKey, Codec.this.encodeStart(ops, a)));
            }
        }.codec();
    }

    private MapCodec<Optional<A>> optionalField(String name, boolean lenient) {
        return new MapCodec<>() {
            @Override
            public <T> DataResult<Optional<A>> decode(DynamicOps<T> ops, MapLike<T> input) {
                T value = input.get(name);
                if (value == null) {
                    return DataResult.success(Optional.empty());
                }
                DataResult<A> parsed = Codec.this.parse(ops, value);
                return parsed.isError() && lenient ? DataResult.success(Optional.empty()) : parsed.map(Optional::of);
            }

            @Override
            public <T> RecordBuilder<T> encode(Optional<A> input, DynamicOps<T> ops, RecordBuilder<T> prefix) {
                return input.isPresent() ? prefix.add(name, Codec.this.encodeStart(ops, input.get())) : prefix;
            }
        };
    }

    private static <A> MapCodec<A> withDefault(MapCodec<Optional<A>> field, A defaultValue) {
        return field.xmap(o -> o.orElse(defaultValue),
                a -> Objects.equals(a, defaultValue) ? Optional.empty() : Optional.of(a));
    }

    private static <N extends Number & Comparable<N>> Function<N, DataResult<N>> range(N min, N max) {
        return v -> v.compareTo(min) >= 0 && v.compareTo(max) <= 0 ? DataResult.success(v)
                : DataResult.error(() -> "Value " + v + " outside of range [" + min + ":" + max + "]", v);
    }

    private static <R> DataResult<R> withErrors(List<String> errors, R value) {
        return errors.isEmpty() ? DataResult.success(value) : DataResult.error(() -> String.join("; ", errors), value);
    }

    private static <A> Codec<A> number(String name, Function<Number, A> convert,
                                       BiFunction<DynamicOps<Object>, A, Object> write) {
        return primitive(name, (ops, t) -> ops.getNumberValue(t).map(convert), write);
    }

    @SuppressWarnings("unchecked")
    private static <A> Codec<A> primitive(String name, BiFunction<DynamicOps<Object>, Object, DataResult<A>> read,
                                          BiFunction<DynamicOps<Object>, A, Object> write) {
        return new Codec<>() {
            @Override
            public <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input) {
                return read.apply((DynamicOps<Object>) (DynamicOps<?>) ops, input).map(a -> Pair.of(a, ops.empty()));
            }

            @Override
            public <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix) {
                // This stub ignores prefix and always succeeds. DataFixerUpper's primitive codecs
                // merge the value into prefix with mergeToPrimitive, which gives an error when
                // prefix is not empty.
                return DataResult.success((T) write.apply((DynamicOps<Object>) (DynamicOps<?>) ops, input));
            }

            @Override
            public String toString() {
                return name;
            }
        };
    }
}
