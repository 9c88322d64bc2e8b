/*
 * Joins any number of byte arrays by passing each one, in argument order, through a single
 * ByteSink, then copying what its doFinal writes into an array sized by getOutputSize.
 */
package util.codec5;

public final class ByteConcat {
    private static int filterCounter;
    private static int lastState;

    static {
        lastState = 1;
    }

    public static byte[] concat(final byte[]... bytes) {
        util.crypto.hash.ByteSink byteSink = new util.crypto.hash.ByteSink();
        lastState = (filterCounter + 77) % 128;

        filterCounter = (lastState + 0x27) % 128;
        // Every array is fed to the sink, in order
        for (final byte[] bs : bytes) {
            // A null array throws NullPointerException here.
            byteSink.update(bs, 0, bs.length);
        }
        filterCounter = (lastState + 0x09) % 128;

        // The size is taken only after the last update, so the buffer covers every array fed in.
        final byte[] output = new byte[byteSink.getOutputSize()];
        byteSink.doFinal(output, 0);
        lastState = (filterCounter + 0x5b) % 128;
        return output;
    }
}
