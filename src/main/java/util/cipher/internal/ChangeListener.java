/*
 * Callback that writes a value, selected by an int, to a Gson JsonWriter.
 */
package util.cipher.internal;

import com.google.gson.stream.JsonWriter;
import java.io.IOException;

public interface ChangeListener {
    void write(JsonWriter jsonWriter2, int i) throws IOException;
}
