/*
 * Immutable list over the first length slots of an Object array. get, size, copyInto and
 * internalLength all use length rather than elements.length, so the array may be longer than the
 * list.
 */
package util.w.d;

final class ArrayBackedList extends ReadOnlyList {
    final transient Object[] elements;
    private final transient int length;
    /**
     * Shared empty list over a zero-length array, so length 0 and the array size agree.
     */
    static final ReadOnlyList EMPTY = new ArrayBackedList(new Object[0], 0);

    ArrayBackedList(Object[] elements, int length) {
        this.elements = elements;
        this.length = length;
    }

    @Override
    public final Object get(int index) {
        // The index is checked against length, not the array's size, before the slot is read.
        Preconditions2.checkElementIndex(index, this.length, "index");
        return this.elements[index];
    }

    @Override
    final int copyInto(Object[] target, int offset) {
        System.arraycopy(this.elements, 0, target, offset, this.length);
        return this.length;
    }

    @Override
    public final int size() {
        return this.length;
    }

    @Override
    final int startOffset() {
        return 0;
    }

    @Override
    final Object[] internalArray() {
        return this.elements;
    }

    @Override
    final int internalLength() {
        return this.length;
    }
}
