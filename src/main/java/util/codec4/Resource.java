package util.codec4;

import java.io.IOException;

/**
 * A parsed ASN.1 value that can be loaded into memory whole.
 */
public interface Resource {
    Node createNode() throws IOException;
}
