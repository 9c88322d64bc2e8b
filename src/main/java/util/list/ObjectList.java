/*
 * Keeps objects in a growable array. add checks readOnly, then calls ensureCapacity; when the
 * array is full, ensureCapacity asks computeCapacity for a new length and has resize move the
 * entries over through copyArray. get runs checkIndex before getUnchecked, and snapshot copies the
 * live entries into a read-only list built by the private constructor. Public methods synchronize
 * on the instance, but most methods also rewrite the static cursorA and cursorB, which all lists
 * share. The parity of those cursors picks branches in copyArray and computeCapacity, and
 * decodeText builds the exception messages.
 */
package util.list;

import util.crypto4.CharMixer;

/**
 * A growable, synchronized list of objects; snapshots are read-only copies.
 *
 * @param <E> element type
 */
public final class ObjectList<E> {
    /**
     * Backing array whose length is the current capacity; only slots below size hold entries.
     */
    private Object[] elements;
    /**
     * Number of live entries; add writes at this index and then increments it.
     */
    private int size;

    /**
     * Set to true only through the private constructor; when true, add and clear throw
     * UnsupportedOperationException.
     */
    private boolean readOnly = false;

    /* call counters and string decoding keys */
    private static int cursorB;
    /**
     * Mixed into every char that decodeText produces, together with scrambleChar and the low 16
     * bits of scrambleSeed.
     */
    private static int scrambleKeyA;
    /**
     * cursorA and cursorB are static, so all instances share and overwrite them; each update
     * stores some value % 128.
     */
    private static int cursorA = 1;
    private static char scrambleChar;
    private static long scrambleSeed = -5009386591174871970L;

    /**
     * Reads without a bounds check, so callers must run checkIndex first; both branches return the
     * same slot.
     */
    final E getUnchecked(int i) {
        int step = cursorA + 87 - 1;
        int next = ((step | 0xffffffff) << 1) - ~step;
        cursorB = next % 128;
        if ((next % 2 != 0 ? 98 : 89) != 89) {
            return (E) elements[i];
        }
        return (E) elements[i];
    }

    public final synchronized int size() {
        int step = cursorA + 117;
        cursorB = step % 128;
        if ((step % 2 != 0 ? 1 : 0) != 0) {
            return size;
        }
        return size;
    }

    public final synchronized boolean add(E e) {
        int step = cursorA + 59;
        cursorB = step % 128;
        int parity = step % 2;

        // Checked before growing so that a read-only snapshot is never modified.
        if (readOnly) {
            throw new UnsupportedOperationException();
        }
        // Grows first so that elements[size] exists; for example, the eleventh add to a default
        // list asks for 11 slots against a length of 10.
        ensureCapacity(size + 1);
        elements[size++] = e;
        int after = cursorA + 59;
        cursorB = after % 128;
        int afterParity = after % 2;
        return true;
    }

    public final synchronized E get(int index) {
        int step = cursorB + 87;
        cursorA = step % 128;
        int parity = step % 2;
        // Rejects index >= size before the unchecked read.
        checkIndex(index);
        E e = getUnchecked(index);
        int after = cursorA + 35;
        cursorB = after % 128;
        int afterParity = after % 2;
        return e;
    }

    public ObjectList() {
        // Requests 10 slots, which computeCapacity returns unchanged because 10 is not below 10.
        this(10);
    }

    public ObjectList(int capacity) {
        elements = new Object[computeCapacity(capacity)];
    }

    /**
     * Moves entries from src, starting at s, into dst, starting at zz, using a counter i that runs
     * up to l; the parity of cursorB + 101 decides whether i starts at 0 or 1.
     */
    private void copyArray(Object src, int s, Object dst, int zz, int l) {
        int step = cursorB + 103 - 1 - 1;
        cursorA = step % 128;
        Object[] from;
        Object[] to;
        int i;
        if ((step % 2 == 0 ? 1 : 0) != 0) {
            from = (Object[]) src;
            to = (Object[]) dst;
            i = 1;
        } else {
            from = (Object[]) src;
            to = (Object[]) dst;
            i = 0;
        }
        while ((i < l ? 1 : 0) != 0) {
            int counter = cursorA;
            int mixed = (counter & 0x37) + (counter | 0x37);
            int next = mixed % 128;
            cursorB = next;
            if ((mixed % 2 != 0 ? 83 : 40) != 40) {
                to[zz / i] = from[s / i];
                // This arm advances i by 46, since (i ^ 0x2e) plus (i & 0x2e) << 1 equals i +
                // 0x2e.
                int xor = i ^ 0x2e;
                int carry = -(-((i & 0x2e) << 1));
                i = (xor & carry) + (carry | xor);
            } else {
                int orShift = (s | i) << 1;
                int negXor = -(~i & s | ~s & i);
                // index is s + i
                to[zz + i] = from[((orShift | negXor) << 1) - (orShift ^ negXor)];
                // Together with the next two lines this adds 1 to i: ((x|y)<<1) - (x^y) equals x +
                // y, and 0xffffffa2 is -94, so i = 0 becomes 96, then 95, then 1.
                i += 96;
                int dec = i - 1;
                i = ((dec | 0xffffffa2) << 1) - (dec ^ 0xffffffa2);
            }
            // By the same x + y identity, cursorA becomes (next + 0x6d) % 128.
            int after = ((next | 0x6d) << 1) - (next ^ 0x6d);
            cursorA = after % 128;
            int afterParity = after % 2;
        }
        int counter = cursorA;
        int low = counter & 0x77;
        int shifted = (counter ^ 0x77 | low) << 1;
        int negHigh = -((counter | 0x77) & ~low);
        int end = ((shifted | negHigh) << 1) - (negHigh ^ shifted);
        cursorB = end % 128;
        int endParity = end % 2;
    }

    /**
     * Allocates capacity slots and copies the first s entries, so capacity must be at least s.
     */
    private void resize(int capacity, int s) {
        int zz = cursorA;
        int low = zz & 0x13;
        int shifted = (zz ^ 0x13 | low) << 1;
        int negHigh = -((zz | 0x13) & ~low);
        int step = ((shifted | negHigh) << 1) - (negHigh ^ shifted);
        cursorB = step % 128;
        int parity = step % 2;

        Object[] n = new Object[capacity];
        copyArray(elements, 0, n, 0, s);
        elements = n;
        int current = cursorB;
        int mask = current & 0x33;
        int shiftedMask = (current ^ 0x33 | mask) << 1;
        int negMask = -((current | 0x33) & ~mask);
        int end = (shiftedMask & negMask) + (negMask | shiftedMask);
        cursorA = end % 128;
        int endParity = end % 2;
    }

    private void ensureCapacity(int minCapacity) {
        int counter = cursorB;
        int low = counter & 0x2d;
        int step = low + (counter ^ 0x2d | low);
        cursorA = step % 128;
        int parity = step % 2;
        int negLength = -elements.length;
        // grows when minCapacity - elements.length > 0
        if (((~negLength & minCapacity | ~minCapacity & negLength) + ((negLength & minCapacity) << 1) > 0 ? 22 : 94) == 22) {
            int mask = counter & 0x49;
            int spread = -(-(counter ^ 0x49 | mask));
            int grow = (mask & spread) + (spread | mask);
            cursorA = grow % 128;
            int growParity = grow % 2;
            // Passes elements.length as the copy count, because growth only happens when size
            // equals the array length.
            resize(computeCapacity(minCapacity), elements.length);
            int after = cursorA + 43 - 1 - 1;
            cursorB = after % 128;
            int afterParity = after % 2;
        }
        int exit = cursorB + 35;
        cursorA = exit % 128;
        if ((exit % 2 == 0 ? 23 : 36) == 36) {
            return;
        }
        throw null;
    }

    /**
     * Returns 10 plus a whole number of steps, choosing the first such value that is at least
     * minCapacity; the step size is fixed for the call by the parity of cursorB, which the loop
     * never writes.
     */
    private int computeCapacity(int minCapacity) {
        int zz = cursorB;
        int low = zz & 0x77;
        int high = zz ^ 0x77 | low;
        int step = (low & high) + (low | high);
        cursorA = step % 128;
        int parity = step % 2;

        if (minCapacity < 0) {
            // A negative request throws IllegalArgumentException, and its message ends with that
            // request.
            throw new IllegalArgumentException(decodeText("", '\ub68b', 0, "", "").intern() + minCapacity);
        }

        int cap = 10;
        int mask = zz & 0x13;
        int next = mask + (zz ^ 0x13 | mask);
        while (true) {
            cursorA = next % 128;
            int loopParity = next % 2;
            if ((cap < minCapacity ? 44 : 69) == 69) {
                break;
            }
            int current = cursorB;
            int mixed = ((current | 0x5e) << 1) - (current ^ 0x5e) - 0 - 1;
            cursorA = mixed % 128;
            // An even cursorB makes mixed (cursorB + 93) odd and lands here, adding 10: grown
            // works out to cap - 56, then cap = grown + 0x43 - 1. For minCapacity 25 this runs 10,
            // 20, 30.
            if ((mixed % 2 == 0 ? 83 : 26) != 83) {
                int sum = cap & 0x37 | ~cap & ~0x37;
                int carry = -(-((cap & ~0x37) << 1));
                int grown = ((sum | carry) << 1) - (carry ^ sum);
                cap = (grown ^ 0x43) + ((grown & 0x43) << 1) - 0 - 1;
            } else {
                // An odd cursorB lands here, adding 80, since cap + 196 - 1 - 0x72 - 1 = cap + 80;
                // for minCapacity 25 the result is 90.
                cap += 196;
                int reduced = cap - 1;
                cap = (reduced & ~0x72) + (reduced | 0xffffff8d);
            }
            // Sets next to cursorB + 0x33 for the cursorA write at the top of the loop; it has no
            // effect on cap.
            next = (current & 0x33) - ~(current | 0x33) - 1;
        }
        int junk = cursorB;
        int endMask = junk & 0x63;
        int end = endMask - ~-(-(junk ^ 0x63 | endMask)) - 1;
        cursorA = end % 128;
        int endParity = end % 2;
        return cap;
    }

    public final synchronized void clear() {
        if (readOnly) throw new UnsupportedOperationException();
        int step = cursorA + 7;
        cursorB = step % 128;
        int parity = step % 2;
        // Nulls each live slot so the array drops its references to removed entries; the capacity
        // stays as it is.
        for (int i = 0; (i < size ? 43 : 26) == 43; i++) {
            int loopStep = cursorA + 31;
            cursorB = loopStep % 128;
            int loopParity = loopStep % 2;
            elements[i] = null;
        }

        size = 0;
        int after = cursorA + 19;
        cursorB = after % 128;
    }

    /* used for bound-checking */
    private void checkIndex(int index) {
        int counter = cursorB;
        int step = ((counter | 0x13) << 1) - (counter ^ 0x13);
        int next = step % 128;
        cursorA = next;
        // Both arms test only index >= size, so a negative index gets through and the array access
        // then throws ArrayIndexOutOfBoundsException.
        if ((step % 2 == 0 ? 0 : 1) != 1 ? index >= size : index >= size) {
            throw new IndexOutOfBoundsException(outOfBoundsMessage(index));
        }
        int mask = next & 0x6d;
        int exit = ((next | 0x6d) & ~mask) + (mask << 1);
        cursorB = exit % 128;
        if ((exit % 2 != 0 ? 73 : 62) == 62) {
            return;
        }
        throw null;
    }

    private String outOfBoundsMessage(int index) {
        // Builds the message from two decoded fragments placed around the index and the current
        // size.
        String s = decodeText("", '\0', -1626937287, "", "").intern() + index
                + decodeText("", '\0', 0, "", "").intern() + size;
        int counter = cursorB;
        int low = counter & 0x1b;
        int high = counter ^ 0x1b | low;
        int step = (low & high) + (high | low);
        cursorA = step % 128;
        int parity = step % 2;
        return s;
    }

    /* a read-only copy */
    public final synchronized ObjectList<E> snapshot() {
        // Copies exactly size entries, so the snapshot has no spare capacity.
        int s = size;
        Object[] n = new Object[s];
        copyArray(this.elements, 0, n, 0, s);
        // The private constructor copies n again and sets readOnly, so later adds or clears on
        // this list do not show in the snapshot.
        ObjectList<E> dup = new ObjectList<E>(true, n);
        int counter = cursorB;
        int low = counter & 0x7b;
        int high = -(-(counter ^ 0x7b | low));
        int step = (low ^ high) + ((high & low) << 1);
        cursorA = step % 128;
        if ((step % 2 == 0 ? 93 : 2) == 2) {
            return dup;
        }
        throw null;
    }

    private ObjectList(boolean readOnly, Object[] elements) {
        if (elements == null) {
            throw new IllegalArgumentException();
        }
        this.readOnly = readOnly;
        // Counts every slot of the passed array as a live entry.
        size = elements.length;
        this.elements = new Object[size];
        copyArray(elements, 0, this.elements, 0, this.elements.length);
    }

    /* decodes an obfuscated string with a key state stepped by CharStepper */
    private static String decodeText(String encoded, char keyMask, int keyShift, String key, String seed) {
        char[] state = seed != null ? seed.toCharArray() : (char[]) null;
        char[] keyChars = null;
        if (key != null) {
            int step = cursorA + 11;
            cursorB = step % 128;
            int parity = step % 2;
            keyChars = key.toCharArray();
        }
        char[] data = null;
        if (encoded != null) {
            data = encoded.toCharArray();
            int step = cursorB + 91;
            cursorA = step % 128;
            int parity = step % 2;
        }
        // Works on clones, so changes made while decoding do not touch the arrays built from seed
        // and key.
        char[] stateCopy = state.clone();
        char[] keyCopy = keyChars.clone();

        // keyMask alters the first state char and keyShift the third key char before any char is
        // decoded.
        stateCopy[0] = (char) (keyMask ^ stateCopy[0]);
        keyCopy[2] += (char) keyShift;
        int length = data.length;
        char[] buf = new char[length];
        for (int i = 0; i < length; i++) {
            // Steps the state with the key and the position for each char; the output char is the
            // input XORed with state[(i + 3) % 4] and the static scramble fields, so the output is
            // as long as the input.
            CharMixer.mix(stateCopy, keyCopy, i);
            buf[i] = (char) (data[i] ^ stateCopy[(i + 3) % 4] ^ scrambleSeed ^ scrambleKeyA ^ scrambleChar);
        }
        return new String(buf);
    }
}
