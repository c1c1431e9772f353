// Stand-in for DataFixerUpper's Either: holds either a left or a right value.
package com.mojang.datafixers.util;

import java.util.Objects;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;

public abstract class Either<L, R> {
    private Either() {
    }

    public static <L, R> Either<L, R> left(L value) {
        return new Side<>(true, value);
    }

    public static <L, R> Either<L, R> right(R value) {
        return new Side<>(false, value);
    }

    public abstract <T> T map(Function<? super L, ? extends T> l, Function<? super R, ? extends T> r);

    public Optional<L> left() {
        return map(Optional::ofNullable, r -> Optional.empty());
    }

    public Optional<R> right() {
        return map(l -> Optional.empty(), Optional::ofNullable);
    }

    public Either<L, R> ifLeft(Consumer<? super L> consumer) {
        left().ifPresent(consumer);
        return this;
    }

    public Either<L, R> ifRight(Consumer<? super R> consumer) {
        right().ifPresent(consumer);
        return this;
    }

    public <C> Either<C, R> mapLeft(Function<? super L, ? extends C> function) {
        return map(l -> left(function.apply(l)), Either::right);
    }

    public <C> Either<L, C> mapRight(Function<? super R, ? extends C> function) {
        return map(Either::left, r -> right(function.apply(r)));
    }

    private static final class Side<L, R> extends Either<L, R> {
        private final boolean isLeft;
        private final Object value;

        private Side(boolean isLeft, Object value) {
            this.isLeft = isLeft;
            this.value = value;
        }

        @Override
        @SuppressWarnings("unchecked")
        public <T> T map(Function<? super L, ? extends T> l, Function<? super R, ? extends T> r) {
            return isLeft ? l.apply((L) value) : r.apply((R) value);
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof Side<?, ?> s && s.isLeft == isLeft && Objects.equals(s.value, value);
        }

        @Override
        public int hashCode() {
            return Objects.hash(isLeft, value);
        }

        @Override
        public String toString() {
            return (isLeft ? "Left[" : "Right[") + value + "]";
        }
    }
}
