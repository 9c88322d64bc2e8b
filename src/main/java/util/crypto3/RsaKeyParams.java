/*
 * Holds the five RSA values as BigIntegers: the modulus, both primes, and the public and private
 * exponents. Getters return them. Each getter also rewrites the shared static counters callCount
 * or seed, and every such write is reduced modulo 128.
 */
package util.crypto3;

import java.math.BigInteger;

public final class RsaKeyParams extends ModularKey {
	private static int callCount;
	private static int seed = 1;
	private BigInteger modulus;
	private BigInteger primeP;
	private BigInteger primeQ;
	private BigInteger publicExponent;
	private BigInteger privateExponent;

	protected RsaKeyParams() {
		super(false, null, null);
	}

	public final BigInteger getModulus() {
		int current = seed;
		// Shifting (current | 119) left and subtracting (current ^ 119) adds 119; with seed 1 this
		// gives 120, stored as callCount.
		int step = ((current | 119) << 1) - (current ^ 119);
		callCount = step % 128;
		int parity = step % 2;
		BigInteger value = this.modulus;
		// (current & 123) plus (current | 123) equals current + 123, so seed 1 yields 124,
		// replacing the earlier callCount.
		step = (current & 123) + (current | 123);
		callCount = step % 128;
		parity = step % 2;
		return value;
	}

	public final BigInteger getPrimeQ() {
		int current = callCount;
		// Equal to current + 45.
		int step = (current ^ 45) + ((current & 45) << 1);
		seed = step % 128;
		int parity = step % 2;
		BigInteger value = this.primeQ;
		step = (current & 107) + (current | 107);
		seed = step % 128;
		if (step % 2 != 0) {
			return value;
		}
		throw null;
	}

	public final BigInteger getPublicExponent() {
		int current = callCount;
		int step = (current ^ 79) + ((current & 79) << 1);
		int reduced = step % 128;
		seed = reduced;
		int parity = step % 2;
		BigInteger value = this.publicExponent;
		reduced += 16;
		step = reduced - 1;
		callCount = step % 128;
		parity = step % 2;
		return value;
	}

	public final BigInteger getPrimeP() {
		int step = callCount + 69;
		seed = step % 128;
		if (step % 2 != 0) {
			return this.primeP;
		}
		return this.primeP;
	}

	public final BigInteger getPrivateExponent() {
		int current = callCount;
		int step = (current & 95) + (current | 95);
		int reduced = step % 128;
		seed = reduced;
		int parity = step % 2;
		BigInteger value = this.privateExponent;
		// Same add-by-OR-and-XOR pattern as getModulus: reduced + 103.
		step = ((reduced | 103) << 1) - (reduced ^ 103);
		callCount = step % 128;
		parity = step % 2;
		return value;
	}
}
