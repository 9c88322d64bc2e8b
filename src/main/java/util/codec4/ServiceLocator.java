package util.codec4;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes ASN.1 values to a stream: a value, or a tag with its definite length and contents.
 */
public class ServiceLocator {
    private final OutputStream stream;

    ServiceLocator(OutputStream stream) {
        this.stream = stream;
    }

    /** This stream writing DER. */
    OutputWriter asOutputWriter() {
        return new OutputWriter(stream);
    }

    /** This stream writing definite lengths. */
    ServiceLocator asLocator() {
        return this;
    }

    void write(Node node, boolean withTag) throws IOException {
        node.asNode().write(this, withTag);
    }

    /** The tag (when {@code withTag}), then the definite length of the contents, then the contents. */
    final void writeField(boolean withTag, int tag, byte[] contents) throws IOException {
        if (withTag) {
            stream.write(tag);
        }
        int length = contents.length;
        if (length < 128) {
            stream.write(length);
        } else {
            int size = BitUtils.highestBit(length) - 1;
            stream.write(0x80 | size);
            for (int shift = (size - 1) * 8; shift >= 0; shift -= 8) {
                stream.write(length >> shift);
            }
        }
        stream.write(contents, 0, contents.length);
    }
}
