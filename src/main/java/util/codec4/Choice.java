/*
 * Holds an OCTET STRING's contents bytes, and compares and hashes by those bytes, so two values
 * with equal contents are equal under Node.equals.
 */
package util.codec4;

import java.util.Arrays;

import util.crypto.support.ByteArrays;

/**
 * An ASN.1 OCTET STRING: its contents octets.
 */
public abstract class Choice extends Node {
    /**
     * Kept by reference, and getOctets returns this same array, so writing into it changes both
     * equality and the hash code.
     */
    final byte[] data;

    Choice(byte[] data) {
        if (data == null) {
            throw new NullPointerException("data");
        }
        this.data = data;
    }

    public byte[] getOctets() {
        return data;
    }

    @Override
    final boolean matches(Node other) {
        return other instanceof Choice && ByteArrays.areEqual(data, ((Choice) other).data);
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(data);
    }
}
