package util.cipher.internal;

import java.io.IOException;
import util.core.serial.stream.JsonWriter2;

/**
 * Writes the entry chosen by an int index, and StringPool writes the pooled string in that slot.
 */
public interface ChangeListener {
    void write(JsonWriter2 jsonWriter2, int i) throws IOException;
}
