/*
 * Pairs a SecureRandom with the next ChainLink, so a caller can take the random source from this
 * link and continue along the chain through getNext.
 */
package util.crypto3;

import java.security.SecureRandom;

import util.security.config.ChainLink;
import util.security.config.SecureConfigLoader;

public final class SeededRandom implements ChainLink {
    // Opaque-predicate state
    private static int counter;
    private static int toggle = 1;
    private SecureRandom secureRandom;
    private ChainLink next;

    public SeededRandom(ChainLink chainLink, SecureRandom secureRandom2) {
        // The field holds the result of SecureConfigLoader.orDefaultRandom rather than the
        // argument as given.
        this.secureRandom = SecureConfigLoader.orDefaultRandom(secureRandom2);
        this.next = chainLink;
    }

    public final SecureRandom getSecureRandom() {
        int toggle = SeededRandom.toggle;
        int i = toggle + 50 - 1;
        counter = i % 128;
        int i1 = i % 2;
        SecureRandom secureRandom2 = this.secureRandom;
        int i2 = (toggle ^ 0xf) + ((toggle & 0xf) << 1);
        counter = i2 % 128;
        if ((i2 % 2 != 0 ? 65 : 39) != 65) {
            return secureRandom2;
        }
        throw null;
    }

    public final ChainLink getNext() {
        int counter = SeededRandom.counter;
        int i = counter + 50 - 1;
        toggle = i % 128;
        if ((i % 2 == 0 ? 0 : 1) != 0) {
            ChainLink chainLink = this.next;
            // counter here is the local copy, so the sum reaches toggle as (counter + 89) % 128
            // and the static counter is left unchanged.
            counter += 89;
            toggle = counter % 128;
            int i1 = counter % 2;
            return chainLink;
        }
        throw null;
    }
}
