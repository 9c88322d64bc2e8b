/*
 * A block crypter whose key comes from an injected provider.
 */
package util.secure.keystore;

public interface KeyedCrypter extends BlockCrypter {
    void setKeyProvider(KeyProvider keyProvider);
}
