package util.w.d;

import java.util.AbstractSet;

/**
 * Immutable set: every change is refused. asList views its elements in iteration order.
 */
abstract class ReadOnlySet extends AbstractSet {
    final ReadOnlyList asList() {
        return asImmutableList();
    }

    ReadOnlyList asImmutableList() {
        return ReadOnlyList.fromArray(toArray());
    }

    abstract ReadOnlyIterator unmodifiableIterator();

    /** Copies the elements into target from offset on and returns how many were copied. */
    abstract int copyInto(Object[] target, int offset);

    /** True when the set is a view of a larger array it shares. */
    boolean isPartialView() {
        return false;
    }

    int startOffset() {
        throw new UnsupportedOperationException();
    }

    /** The array that holds the elements, or null when they stand in no array. */
    Object[] internalArray() {
        return null;
    }

    int internalLength() {
        throw new UnsupportedOperationException();
    }
}
