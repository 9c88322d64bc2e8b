package util.security;

// Fills a byte buffer with random bytes.
public interface RandomSource {
    void nextBytes(byte[] buffer);
}
