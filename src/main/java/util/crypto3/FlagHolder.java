/*
 * Holds one boolean fixed at construction and reported through isPrivate.
 */
package util.crypto3;

import util.security.config.ChainLink;

public class FlagHolder implements ChainLink {
    boolean flag;

    public FlagHolder(boolean z) {
        this.flag = z;
    }

    /** True for a private key. */
    public final boolean isPrivate() {
        return flag;
    }
}
