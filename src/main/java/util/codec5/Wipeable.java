package util.codec5;

/**
 * Something holding secret bytes that it can overwrite.
 */
public interface Wipeable {
    void wipe();
}
