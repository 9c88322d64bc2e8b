/*
 * Makes add and set final and always throwing UnsupportedOperationException on top of
 * ReadOnlyIterator, leaving navigation to subclasses.
 */
package util.w.d;

import java.util.ListIterator;

// List iterator that rejects every modification.
public abstract class ReadOnlyListIterator extends ReadOnlyIterator implements ListIterator {
    /**
     * Declared final, so no subclass can re-enable insertion.
     */
    @Override
    @Deprecated
    public final void add(Object element) {
        throw new UnsupportedOperationException();
    }

    @Override
    @Deprecated
    public final void set(Object element) {
        throw new UnsupportedOperationException();
    }

    protected ReadOnlyListIterator() {}
}
