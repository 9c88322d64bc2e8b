package util.codec4;

import java.io.IOException;

/**
 * An ASN.1 value in its DER form: equality with another value of its kind, whether it is
 * constructed, the length of its encoding (tag, length and contents) and the encoding itself.
 */
public abstract class Node {
    Node() {
    }

    abstract boolean matches(Node other);

    /** True for a constructed value. */
    abstract boolean isEmpty();

    abstract int encodedLength() throws IOException;

    /** Writes the encoding, with the tag when {@code withTag}. */
    abstract void write(ServiceLocator out, boolean withTag) throws IOException;

    /** The value itself, as encoded. */
    Node asNode() {
        return this;
    }

    /** The value in DER form. */
    Node asValue() {
        return this;
    }

    @Override
    public boolean equals(Object other) {
        return this == other || other instanceof Node && matches((Node) other);
    }

    @Override
    public abstract int hashCode();
}
