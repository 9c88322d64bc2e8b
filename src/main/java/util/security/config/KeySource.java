package util.security.config;

/**
 * Key material that the security configuration derives keys from: the material, its index, a flag
 * and extra input.
 */
public interface KeySource {
    int getKeyIndex();

    byte[] getExtraMaterial();

    boolean getFlag();

    byte[] getMaterial();
}
