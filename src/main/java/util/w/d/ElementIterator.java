/*
 * Returns its one element on the first next call and throws NoSuchElementException after that; a
 * null element is returned like any other, since only done is tested.
 */
package util.w.d;

import java.util.NoSuchElementException;

/**
 * Iterator over a single element.
 */
final class ElementIterator extends ReadOnlyIterator {
    private final Object element;
    private boolean done;

    ElementIterator(Object element) {
        this.element = element;
    }

    @Override
    public boolean hasNext() {
        return !done;
    }

    @Override
    public Object next() {
        if (done) {
            throw new NoSuchElementException();
        }
        done = true;
        return element;
    }
}
