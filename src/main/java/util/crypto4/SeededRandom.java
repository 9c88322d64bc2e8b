package util.crypto4;

import java.security.SecureRandom;

import util.security.RandomSource;

/**
 * The default random source of the SDK's ciphers: the platform's SecureRandom.
 */
public final class SeededRandom extends SecureRandom implements RandomSource {
}
