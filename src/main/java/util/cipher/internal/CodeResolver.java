package util.cipher.internal;

import com.google.gson.stream.JsonReader;
import java.io.IOException;

/**
 * Turns the next value read from a JsonReader into an int code.
 */
public interface CodeResolver {
    int read(JsonReader jsonReader2) throws IOException;
}
