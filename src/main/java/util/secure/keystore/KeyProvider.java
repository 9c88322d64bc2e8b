/*
 * Supplies raw key bytes on demand and can erase its stored secrets.
 */
package util.secure.keystore;

import util.codec5.Wipeable;

public interface KeyProvider extends Wipeable {
    byte[] getKey();
}
