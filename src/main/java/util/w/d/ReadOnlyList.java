package util.w.d;

import java.util.AbstractList;
import java.util.NoSuchElementException;

/**
 * Immutable list: every change is refused, and the elements come from get(int).
 */
abstract class ReadOnlyList extends AbstractList {
    /** A list of a copy of elements; a null array gives the empty list. */
    static ReadOnlyList fromArray(Object[] elements) {
        return elements == null ? ArrayBackedList.EMPTY : fromArray(elements.clone(), elements.length);
    }

    /** A list over the first length slots of elements, which the caller no longer changes. */
    static ReadOnlyList fromArray(Object[] elements, int length) {
        return length == 0 ? ArrayBackedList.EMPTY : new ArrayBackedList(elements, length);
    }

    /** An iterator that starts before the element at index. */
    ReadOnlyListIterator iteratorAt(int index) {
        return new ReadOnlyListIterator() {
            private int position = index;

            @Override
            public boolean hasNext() {
                return position < size();
            }

            @Override
            public Object next() {
                if (!hasNext()) {
                    throw new NoSuchElementException();
                }
                return get(position++);
            }

            @Override
            public boolean hasPrevious() {
                return position > 0;
            }

            @Override
            public Object previous() {
                if (!hasPrevious()) {
                    throw new NoSuchElementException();
                }
                return get(--position);
            }

            @Override
            public int nextIndex() {
                return position;
            }

            @Override
            public int previousIndex() {
                return position - 1;
            }
        };
    }

    /** Copies the elements into target from offset on and returns how many were copied. */
    abstract int copyInto(Object[] target, int offset);

    abstract int startOffset();

    abstract Object[] internalArray();

    abstract int internalLength();
}
