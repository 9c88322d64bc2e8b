/*
 * Implements a read-only set over one field: contains is a single equals test, hashCode is the
 * element's hash, size is fixed at 1, and every iterator request builds a fresh ElementIterator
 * over that element.
 */
package util.w.d;

import java.util.Iterator;
import java.util.Objects;

import javax.annotation.CheckForNull;

// Immutable set holding exactly one non-null element.
final class SingletonImmutableSet extends ReadOnlySet {
    final transient Object element;

    SingletonImmutableSet(Object element) {
        super();
        // Rejecting null here lets contains, hashCode and toString call the element without
        // checks.
        this.element = Objects.requireNonNull(element);
    }

    @Override
    public final boolean contains(@CheckForNull Object other) {
        return this.element.equals(other);
    }

    @Override
    public final int hashCode() {
        return this.element.hashCode();
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder();
        // One element prints as "[a]" for an element whose toString is "a".
        builder.append('[');
        builder.append(this.element.toString());
        builder.append(']');
        return builder.toString();
    }

    @Override
    final int copyInto(Object[] target, int offset) {
        // Fills only target[offset] and returns 1, the number of slots written; offset 3 fills
        // index 3 alone.
        target[offset] = this.element;
        return 1;
    }

    @Override
    public final Iterator iterator() {
        return new ElementIterator(this.element);
    }

    @Override
    public final int size() {
        return 1;
    }

    @Override
    public final ReadOnlyIterator unmodifiableIterator() {
        return new ElementIterator(this.element);
    }
}
