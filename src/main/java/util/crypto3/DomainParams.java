/*
 * Holds three big integers and a Token2, all set once in the constructor, and compares instances
 * by the three numbers alone, ignoring the token. equals and hashCode read the numbers through the
 * getters. Each getter, equals and hashCode also steps the shared static toggle and counter, kept
 * in 0..127 by the remainder by 128.
 */
package util.crypto3;

import java.math.BigInteger;

import util.security.config.ChainLink;

public class DomainParams implements ChainLink {
    private BigInteger cofactor;
    private BigInteger prime;
    private BigInteger subgroupOrder;
    private Token2 token;
    // Opaque-predicate state
    private static int toggle = 1;
    private static int counter;

    /**
     * Argument order differs from field order: first is prime, second subgroupOrder, third
     * cofactor. A null number makes hashCode throw NullPointerException.
     */
    public DomainParams(BigInteger bigInteger, BigInteger bigInteger2, BigInteger bigInteger3, Token2 domainToken) {
        this.cofactor = bigInteger3;
        this.prime = bigInteger;
        this.subgroupOrder = bigInteger2;
        this.token = domainToken;
    }

    @Override
    public boolean equals(Object obj) {
        int toggle = DomainParams.toggle;
        int i = toggle + 46 - 1;
        DomainParams.counter = i % 128;
        // Both parities of the counter lead to the same test, which is true exactly when obj is
        // not a DomainParams.
        if ((i % 2 != 0 ? 15 : 10) != 15 ? (!(obj instanceof DomainParams) ? 15 : 81) != 81 : (!(obj instanceof DomainParams) ? 0 : 1) != 1) {
            toggle += 25;
            DomainParams.counter = toggle % 128;
            int i2 = toggle % 2;
            return false;
        }
        DomainParams domainParams = (DomainParams) obj;
        int i2 = domainParams.getPrime().equals(this.prime) ? 0 : 1;
        int i3 = 35;
        // subgroupOrder is compared only once the primes match, and cofactor only after both; all
        // three equal gives true.
        if (i2 != 1 && (domainParams.getSubgroupOrder().equals(this.subgroupOrder) ? 97 : 38) == 97) {
            int counter = DomainParams.counter;
            // (a ^ b) + ((a & b) << 1) equals a + b, so this is counter + 0x4f; counter 10 gives
            // 89.
            int i4 = (counter ^ 0x4f) + ((counter & 0x4f) << 1);
            DomainParams.toggle = i4 % 128;
            int i5 = i4 % 2;
            if ((domainParams.getCofactor().equals(this.cofactor) ? 1 : 0) != 0) {
                int counter2 = DomainParams.counter;
                int i6 = (counter2 & 0xf) + (counter2 | 0xf);
                int i7 = i6 % 128;
                DomainParams.toggle = i7;
                int i8 = i6 % 2;
                int i9 = (i7 ^ 0x23) + ((i7 & 0x23) << 1);
                DomainParams.counter = i9 % 128;
                int i10 = i9 % 2;
                return true;
            }
        }
        int i4 = DomainParams.counter + 24 - 1;
        DomainParams.toggle = i4 % 128;
        if ((i4 % 2 != 0 ? 73 : i3) == 73) {
            return false;
        }
        throw null;
    }

    @Override
    public int hashCode() {
        int i = toggle + 57;
        counter = i % 128;
        if ((i % 2 != 0 ? 16 : 47) != 16) {
            int hashCode = getPrime().hashCode();
            int hashCode2 = getSubgroupOrder().hashCode();
            // ~h & g | ~g & h is h ^ g, so both arms return the XOR of the three hash codes;
            // hashes 6, 3 and 5 give 6 ^ 3 = 5, then 5 ^ 5 = 0.
            return (~hashCode & hashCode2 | ~hashCode2 & hashCode) ^ getCofactor().hashCode();
        }
        int hashCode3 = getPrime().hashCode() ^ getSubgroupOrder().hashCode();
        int hashCode4 = getCofactor().hashCode();
        return ~hashCode3 & hashCode4 | ~hashCode4 & hashCode3;
    }

    public final Token2 getToken() {
        int toggle = DomainParams.toggle;
        int i = (toggle ^ 0x67) + ((toggle & 0x67) << 1);
        counter = i % 128;
        // Both arms return the same token.
        if ((i % 2 != 0 ? 38 : 48) != 48) {
            return this.token;
        }
        return this.token;
    }

    public final BigInteger getCofactor() {
        int counter = DomainParams.counter;
        // ((c | b) << 1) - (c ^ b) equals c + b, so toggle becomes (counter + 47) % 128, then is
        // overwritten by (counter + 9) % 128.
        int i = ((counter | 0x2f) << 1) - (counter ^ 0x2f);
        toggle = i % 128;
        int i2 = i % 2;
        BigInteger bigInteger = this.cofactor;
        int i3 = ((counter | 9) << 1) - (counter ^ 9);
        toggle = i3 % 128;
        int i4 = i3 % 2;
        return bigInteger;
    }

    public final BigInteger getPrime() {
        int i = toggle + 39;
        int i2 = i % 128;
        counter = i2;
        if (i % 2 != 0) {}
        BigInteger bigInteger = this.prime;
        int i3 = ((i2 | 0x67) << 1) - (i2 ^ 0x67);
        toggle = i3 % 128;
        int i4 = i3 % 2;
        return bigInteger;
    }

    public final BigInteger getSubgroupOrder() {
        int i = toggle + 44 - 1;
        int i2 = counter = i % 128;
        int i3 = i % 2;
        BigInteger bigInteger = this.subgroupOrder;
        int i4 = i2 + 77;
        toggle = i4 % 128;
        int i5 = i4 % 2;
        return bigInteger;
    }
}
