/*
 * Immutable hash set that keeps its elements twice. table holds them in order for iteration,
 * copyInto and list conversion. hashTable is an open-addressed table that contains probes. mask
 * wraps probe positions, and hash is a stored set hash that hashCode returns without recomputing.
 */
package util.w.d;

import java.util.Iterator;

import javax.annotation.CheckForNull;

final class ArrayBackedSet extends ReadOnlySet {
    static final ArrayBackedSet EMPTY;
    private static final Object[] EMPTY_ARRAY = new Object[0];
    final transient Object[] table;
    final transient Object[] hashTable;
    private final transient int hash;
    private final transient int mask;
    private final transient int size;

    static {
        // EMPTY_ARRAY is initialised above this block, so it is already set when EMPTY is built
        // from it.
        EMPTY = new ArrayBackedSet(EMPTY_ARRAY, 0, EMPTY_ARRAY, 0, 0);
    }

    ArrayBackedSet(Object[] table, int hash, Object[] hashTable, int mask, int size) {
        this.table = table;
        this.hash = hash;
        this.hashTable = hashTable;
        this.mask = mask;
        this.size = size;
    }

    @Override
    public final boolean contains(@CheckForNull Object object) {
        Object[] hashTable = this.hashTable;
        // A null argument or a zero-length hashTable, as in EMPTY, answers false without probing.
        if ((object != null) && (hashTable.length != 0)) {
            // Open addressing with linear probing until an empty slot is hit.
            int index = HashMixer.mix(object.hashCode());
            while (true) {
                // Masking keeps the probe inside the table: with mask 7, a mixed hash of 13 starts
                // at slot 5, then probes 6 and 7, then wraps to 0.
                index &= this.mask;
                Object candidate = hashTable[index];
                if (candidate == null)
                    return false;
                if (candidate.equals(object))
                    return true;
                index++;
            }
        }
        return false;
    }

    @Override
    public final Iterator iterator() {
        return asList().iteratorAt(0);
    }

    @Override
    final int copyInto(Object[] target, int offset) {
        System.arraycopy(this.table, 0, target, offset, this.size);
        return this.size;
    }

    @Override
    public final ReadOnlyIterator unmodifiableIterator() {
        return asList().iteratorAt(0);
    }

    @Override
    final boolean isPartialView() {
        return true;
    }

    @Override
    final ReadOnlyList asImmutableList() {
        // Only the first size entries of table become list elements.
        return ReadOnlyList.fromArray(this.table, this.size);
    }

    @Override
    public final int hashCode() {
        return this.hash;
    }

    @Override
    public final int size() {
        return this.size;
    }

    @Override
    final int startOffset() {
        return 0;
    }

    @Override
    final Object[] internalArray() {
        return this.table;
    }

    @Override
    final int internalLength() {
        return this.size;
    }
}
