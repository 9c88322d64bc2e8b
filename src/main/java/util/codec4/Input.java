package util.codec4;

import java.io.IOException;

/**
 * The contents octets of an ASN.1 value being parsed.
 */
public interface Input {
    byte[] getStream() throws IOException;
}
