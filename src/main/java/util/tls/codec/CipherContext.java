package util.tls.codec;

/**
 * The S-boxes of the string decoder's current session, read by the round function; nothing in this tree sets
 * a session, so its tables stay blank like the decoders' other tables.
 */
public final class CipherContext {
    public static CipherContext current;
    public int[][] sBoxes;
}
