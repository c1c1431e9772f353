// Stand-in for DataFixerUpper's Either: holds either a left or a right value.
package com.mojang.datafixers.util;

import java.util.Objects;
import java.util.Optional;
import java.util.function.Function;

/**
 * Only map, left and right are given here; DataFixerUpper's Either also offers members such as
 * mapLeft, ifLeft, swap and orThrow.
 */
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
