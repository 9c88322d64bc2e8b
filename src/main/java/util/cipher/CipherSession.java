package util.cipher;

/**
 * The S-boxes of the string decoder's current session, read by the round function; nothing in this tree sets
 * a session, so its tables stay blank like the decoders' other tables.
 */
public final class CipherSession {
    public static CipherSession current;
    public int[][] sBoxes;
}
