package util.codec4;

/**
 * Something that stands for an ASN.1 value.
 */
public interface Opener {
    Node getNode();
}
