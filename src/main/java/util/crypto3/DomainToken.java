package util.crypto3;

/**
 * How a set of domain parameters was generated: the seed and the counter of the search.
 */
public final class DomainToken {
    private final byte[] seed;
    private final int counter;

    public DomainToken(byte[] seed, int counter) {
        this.seed = seed.clone();
        this.counter = counter;
    }

    public byte[] getSeed() {
        return seed.clone();
    }

    public int getCounter() {
        return counter;
    }
}
