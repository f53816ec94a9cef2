package app.util;

import java.util.Objects;

/** Immutable pair with value equality; value is the second element. */
public final class BoolValues {
    public final Object first;
    public final Object second;
    public final Object value;

    private BoolValues(Object first, Object second) {
        this.first = first;
        this.second = second;
        this.value = second;
    }

    public static BoolValues of(Object first, Object second) { return new BoolValues(first, second); }

    /** Pair of an element and its container: the container is first, the element second. */
    public static BoolValues create(Object element, Object container) { return of(container, element); }

    /** A key derived from v, distinct for each prefix; value gives v back. */
    public static BoolValues keyFor(String prefix, Object v) { return of(prefix, v); }

    @Override
    public boolean equals(Object o) {
        return o instanceof BoolValues && Objects.equals(first, ((BoolValues) o).first)
                && Objects.equals(second, ((BoolValues) o).second);
    }

    @Override
    public int hashCode() { return Objects.hash(first, second); }
}
