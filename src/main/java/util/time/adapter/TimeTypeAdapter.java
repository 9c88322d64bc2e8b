/*
 * Converts java.sql.Time values to and from JSON strings for Gson, using one SimpleDateFormat per
 * adapter instance whose pattern is decoded in the constructor. Gson reaches the adapter through
 * FACTORY, which builds an instance only for the exact Time type. read and write delegate to
 * readTime and writeTime, which pass JSON null through and hold the instance lock around the
 * formatter. Unparseable text becomes a JsonSyntaxException naming the bad value and the reader
 * path. The static block runs initKey before FACTORY exists, so xorKey is set before any decode.
 */
package util.time.adapter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.os.SystemClock;

import java.io.IOException;
import java.sql.Time;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import util.cipher.internal.AmountModes;
import com.google.gson.JsonSyntaxException;

final class TimeTypeAdapter extends TypeAdapter {
    // Counters that drive the parity checks in this class.
    private static int branchState;
    /**
     * Assigned only by initKey; decode XORs it into every character, so it must be set before the
     * constructor runs.
     */
    public static long xorKey;
    static final TypeAdapterFactory FACTORY;
    private static int branchSeed;
    /**
     * SimpleDateFormat keeps mutable parse state, so every use below holds this adapter's lock.
     */
    private final DateFormat dateFormat;

    static {
        branchSeed = 1;
        // Runs before FACTORY is created, so no adapter can be built and no decode can run before
        // xorKey is set.
        initKey();
        FACTORY = new TypeAdapterFactory() {
            private int branchState;
            private int branchSeed = 1;

            @Override
            public final <T> TypeAdapter<T> create(Gson registry, TypeToken<T> typeToken) {
                // This factory's own branchSeed is never reassigned, so counter is always 74 and
                // even, and create always reaches the type check.
                int counter = branchSeed + 73;
                branchState = counter % 128;
                if ((counter % 2 != 0 ? 1 : 0) == 0) {
                    // Compares the raw class exactly, so subclasses of Time are not handled;
                    // returning null lets Gson ask the next factory.
                    if (typeToken.getRawType() == Time.class) {
                        TimeTypeAdapter timeTypeAdapter = new TimeTypeAdapter((byte) 0);
                        int next = branchSeed + 105;
                        branchState = next % 128;
                        int parity = next % 2;
                        return (TypeAdapter<T>) timeTypeAdapter;
                    }
                    return null;
                }
                typeToken.getRawType();
                try {
                    throw null;
                } catch (Throwable e) {
                    throw e;
                }
            }
        };
        int counter = branchState + 81;
        branchSeed = counter % 128;
        if ((counter % 2 == 0 ? 56 : 45) != 45) {
            try {
                int unused = 30 / 0;
            } catch (Throwable e) {
                throw e;
            }
        }
    }

    private TimeTypeAdapter() {
        // Color.alpha(0) is 0, so the key is 46021 and every adapter gets the same pattern.
        int key = Color.alpha(0) + 46021;
        Object[] result = new Object[1];
        decode("", key, result);
        String pattern = ((String) result[0]).intern();
        dateFormat = new SimpleDateFormat(pattern);
    }

    private void writeTime(JsonWriter writer, Time time) throws IOException {
        // Null times are written as JSON null instead of being formatted.
        if (time == null) {
            writer.nullValue();
            return;
        }
        String string;
        synchronized (this) {
            // The lock stops a concurrent read or write on the same adapter from interleaving
            // inside the formatter.
            string = dateFormat.format(time);
        }
        writer.value(string);
    }

    private Time readTime(JsonReader reader) throws IOException {
        // The null token is consumed so the reader moves past it, and it maps to a null Time.
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull();
            return null;
        }
        String string = reader.nextString();
        try {
            Time time;
            synchronized (this) {
                // The parsed Date becomes a Time through its epoch milliseconds.
                long millis = dateFormat.parse(string).getTime();
                time = new Time(millis);
            }
            return time;
        } catch (ParseException parseException) {
            StringBuilder stringBuilder = new StringBuilder();
            long elapsedRealtime = SystemClock.elapsedRealtime();
            // With positive elapsed realtime the prefix key is 61507; the message is prefix, raw
            // text, suffix and JSON path, with the ParseException kept as the cause.
            int prefixKey = (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) + 61506;
            Object[] prefix = new Object[1];
            decode("",
                    prefixKey, prefix);
            StringBuilder withValue = stringBuilder.append(((String) prefix[0]).intern()).append(string);
            int suffixKey = 45942 - ImageFormat.getBitsPerPixel(0);
            Object[] suffix = new Object[1];
            decode("",
                    suffixKey, suffix);
            String message = withValue.append(((String) suffix[0]).intern()).append(reader.getPath()).toString();
            throw new JsonSyntaxException(message, parseException);
        }
    }

    @Override
    public final void write(JsonWriter writer, Object object) throws IOException {
        int counter = branchState + 19;
        branchSeed = counter % 128;
        int parity = counter % 2;
        // A value that is not a Time throws ClassCastException at this cast.
        writeTime(writer, (Time) object);
        int next = branchSeed + 13;
        branchState = next % 128;
        if ((next % 2 != 0 ? 0 : 1) != 0) {
            return;
        }
        try {
            int unused = 33 / 0;
            return;
        } catch (Throwable e) {
            throw e;
        }
    }

    @Override
    public final Object read(JsonReader reader) throws IOException {
        int counter = branchState + 3;
        branchSeed = counter % 128;
        if ((counter % 2 == 0 ? 52 : 93) != 52) {
            // Returns whatever readTime produced, including null for a JSON null.
            return readTime(reader);
        }
        readTime(reader);
        try {
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * FACTORY builds adapters through this constructor; marker is ignored and the private
     * constructor does the work.
     */
    TimeTypeAdapter(byte marker) {
        this();
    }

    static void initKey() {
        xorKey = 7019348530965105663L;
    }

    // Decodes an obfuscated string literal into result[0].
    private static void decode(String encoded, int multiplier, Object[] result) {
        char[] source = encoded != null ? encoded.toCharArray() : null;
        String decoded;
        synchronized (AmountModes.lock) {
            AmountModes.multiplier = multiplier;
            // source.length is read here, so a null encoded string throws NullPointerException.
            char[] output = new char[source.length];
            AmountModes.index = 0;
            while (true) {
                int position = AmountModes.index;
                if (position >= source.length) {
                    break;
                }
                // Each character is source XOR multiplier * position XOR xorKey, kept to 16 bits;
                // at position 0 the multiplier term is 0, so only xorKey changes the first
                // character.
                output[position] = (char) (int) (source[position] ^ AmountModes.multiplier * position ^ xorKey);
                AmountModes.index++;
            }
            decoded = new String(output);
        }
        result[0] = decoded;
    }

}
