package util.codec4;

import java.io.IOException;

/**
 * An ASN.1 value that could not be built from its data.
 */
public class NodeException extends IOException {
    public NodeException(String message, Throwable cause) {
        super(message, cause);
    }
}
