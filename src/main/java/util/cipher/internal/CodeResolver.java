package util.cipher.internal;

import java.io.IOException;
import util.core.serial.stream.JsonReader2;

/**
 * Turns the next value read from a JsonReader2 into an int code.
 */
public interface CodeResolver {
    int read(JsonReader2 jsonReader2) throws IOException;
}
