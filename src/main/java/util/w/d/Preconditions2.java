package util.w.d;

/**
 * Index checks that name the argument in their message.
 */
final class Preconditions2 {
    private Preconditions2() {
    }

    /** An element index: 0 <= index < size. */
    static int checkElementIndex(int index, int size, String name) {
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException(name + " (" + index + ") must be in [0, " + size + ")");
        }
        return index;
    }
}
