// Stand-in for DataFixerUpper's DataResult: a success value, or an error message with an optional partial value.
package com.mojang.serialization;

import java.util.Optional;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

public sealed interface DataResult<R> {
    /**
     * Unlike DataFixerUpper, where every result also carries a Lifecycle and success defaults to
     * experimental, this stub keeps no lifecycle at all, so none can be set, read or merged.
     */
    static <R> DataResult<R> success(R value) {
        return new Success<>(value);
    }

    static <R> DataResult<R> error(Supplier<String> message) {
        return new Error<>(message, Optional.empty());
    }

    static <R> DataResult<R> error(Supplier<String> message, R partialResult) {
        return new Error<>(message, Optional.of(partialResult));
    }

    default Optional<R> result() {
        return this instanceof Success<R> s ? Optional.of(s.value()) : Optional.empty();
    }

    default Optional<Error<R>> error() {
        return this instanceof Error<R> e ? Optional.of(e) : Optional.empty();
    }

    /** The value if a success, else the partial value if any. */
    default Optional<R> resultOrPartial() {
        return this instanceof Error<R> e ? e.partialValue() : result();
    }

    default Optional<R> resultOrPartial(Consumer<String> onError) {
        error().ifPresent(e -> onError.accept(e.message()));
        return resultOrPartial();
    }

    default boolean isSuccess() {
        return this instanceof Success;
    }

    default boolean isError() {
        return this instanceof Error;
    }

    default <T> DataResult<T> map(Function<? super R, ? extends T> function) {
        return this instanceof Error<R> e ? new Error<>(e.messageSupplier(), e.partialValue().map(function))
                : success(function.apply(((Success<R>) this).value()));
    }

    default <R2> DataResult<R2> flatMap(Function<? super R, ? extends DataResult<R2>> function) {
        if (!(this instanceof Error<R> e)) {
            return function.apply(((Success<R>) this).value());
        }
        if (e.partialValue().isEmpty()) {
            return new Error<>(e.messageSupplier(), Optional.empty());
        }
        DataResult<R2> next = function.apply(e.partialValue().get());
        String second = next.error().map(Error::message).orElse(null);
        return new Error<>(() -> Error.join(e.message(), second), next.resultOrPartial());
    }

    default R getOrThrow() {
        return getOrThrow(IllegalStateException::new);
    }

    default <E extends Throwable> R getOrThrow(Function<String, E> exceptionSupplier) throws E {
        if (this instanceof Error<R> e) {
            throw exceptionSupplier.apply(e.message());
        }
        return ((Success<R>) this).value();
    }

    default DataResult<R> ifSuccess(Consumer<? super R> consumer) {
        result().ifPresent(consumer);
        return this;
    }

    default DataResult<R> ifError(Consumer<? super Error<R>> consumer) {
        error().ifPresent(consumer);
        return this;
    }

    /** Combines two results; error messages are joined with "; ". */
    default <R2, S> DataResult<S> apply2(BiFunction<R, R2, S> function, DataResult<R2> second) {
        if (this instanceof Success<R> a && second instanceof Success<R2> b) {
            return success(function.apply(a.value(), b.value()));
        }
        String message = Error.join(error().map(Error::message).orElse(null),
                second.error().map(Error::message).orElse(null));
        Optional<R> a = resultOrPartial();
        Optional<R2> b = second.resultOrPartial();
        return a.isPresent() && b.isPresent() ? error(() -> message, function.apply(a.get(), b.get()))
                : error(() -> message);
    }

    record Success<R>(R value) implements DataResult<R> {
    }

    record Error<R>(Supplier<String> messageSupplier, Optional<R> partialValue) implements DataResult<R> {
        public String message() {
            return messageSupplier.get();
        }

        private static String join(String a, String b) {
            return a == null ? b : b == null ? a : a + "; " + b;
        }

        @Override
        public String toString() {
            return "DataResult.Error['" + message() + "'" + partialValue.map(v -> ": " + v).orElse("") + "]";
        }
    }
}
