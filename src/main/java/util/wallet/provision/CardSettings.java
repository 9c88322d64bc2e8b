package util.wallet.provision;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import java.io.IOException;
import java.util.List;
import util.cipher.internal.AdapterResolver;
import util.cipher.internal.ChangeListener;
import util.cipher.internal.CodeResolver;

public class CardSettings {
    // Counters stepped on every accessor call; some accessors check their parity.
    private static int stateSeed = 1;
    /**
     * These counters are static, so every CardSettings instance shares them. Values stay in
     * 0..127, and because 128 is even, % 128 keeps the parity of the sum.
     */
    private static int mutationIndex = 0;

    private StringLists stringLists;
    private BooleanFlags booleanFlags;
    private List<String> statusCodes;
    private Boolean reasonCode;
    private Boolean spayException;
    private Boolean errorMsg;
    private Boolean baseRequest;
    private Boolean sdkListener;

    /**
     * Each name id given to writeName differs from the code readFrom matches for the same field
     * (booleanFlags is 16 here and 4 there), so the two tables are kept separately.
     */
    public final void writeTo(Gson adapterRegistry, JsonWriter jsonWriter2, ChangeListener changeListener) throws IOException {
        jsonWriter2.beginObject();
        // Reference checks against this object; every field is written, null or not.
        if ((Object) this != booleanFlags) {
            changeListener.write(jsonWriter2, 16);
            Class<BooleanFlags> booleanFlagsClass = BooleanFlags.class;
            AdapterResolver.resolveByClass(adapterRegistry, booleanFlagsClass, booleanFlags).write(jsonWriter2, booleanFlags);
        }
        if ((Object) this != stringLists) {
            changeListener.write(jsonWriter2, 23);
            Class<StringLists> stringListsClass = StringLists.class;
            AdapterResolver.resolveByClass(adapterRegistry, stringListsClass, stringLists).write(jsonWriter2, stringLists);
        }
        if (this != statusCodes) {
            changeListener.write(jsonWriter2, 32);
            // A type token is used because List.class would lose the String element type for
            // adapter lookup.
            StringListToken stringListToken = new StringListToken();
            AdapterResolver.resolveByType(adapterRegistry, stringListToken, statusCodes).write(jsonWriter2, statusCodes);
        }
        if ((Object) this != reasonCode) {
            changeListener.write(jsonWriter2, 6);
            jsonWriter2.value(reasonCode);
        }
        if ((Object) this != spayException) {
            changeListener.write(jsonWriter2, 27);
            jsonWriter2.value(spayException);
        }
        if ((Object) this != errorMsg) {
            changeListener.write(jsonWriter2, 20);
            jsonWriter2.value(errorMsg);
        }
        if ((Object) this != baseRequest) {
            changeListener.write(jsonWriter2, 12);
            jsonWriter2.value(baseRequest);
        }
        if ((Object) this != sdkListener) {
            changeListener.write(jsonWriter2, 2);
            jsonWriter2.value(sdkListener);
        }
        jsonWriter2.endObject();
    }

    /**
     * Keys may come in any order. Unknown codes are skipped with their value, a repeated key
     * overwrites the earlier one, and a JSON null clears the field.
     */
    public final void readFrom(Gson adapterRegistry, JsonReader jsonReader2, CodeResolver codeResolver) throws IOException {
        jsonReader2.beginObject();
        while (jsonReader2.hasNext()) {
            int code = codeResolver.read(jsonReader2);
            // Peek before dispatch, because a null token has to be consumed with nextNull rather
            // than handed to an adapter.
            boolean present = jsonReader2.peek() != JsonToken.NULL;
            switch (code) {
                case 4:
                    if (present) {
                        booleanFlags = adapterRegistry.getAdapter(BooleanFlags.class).read(jsonReader2);
                        // The adapter has consumed the value, so the loop skips the nextNull that
                        // follows the switch.
                        continue;
                    }
                    booleanFlags = null;
                    break;
                case 5:
                    if (present) {
                        stringLists = adapterRegistry.getAdapter(StringLists.class).read(jsonReader2);
                        continue;
                    }
                    stringLists = null;
                    break;
                case 16:
                    if (present) {
                        statusCodes = adapterRegistry.getAdapter(new StringListToken()).read(jsonReader2);
                        continue;
                    }
                    statusCodes = null;
                    break;
                case 17:
                    if (present) {
                        baseRequest = adapterRegistry.getAdapter(Boolean.class).read(jsonReader2);
                        continue;
                    }
                    baseRequest = null;
                    break;
                case 19:
                    if (present) {
                        sdkListener = adapterRegistry.getAdapter(Boolean.class).read(jsonReader2);
                        continue;
                    }
                    sdkListener = null;
                    break;
                case 20:
                    if (present) {
                        errorMsg = adapterRegistry.getAdapter(Boolean.class).read(jsonReader2);
                        continue;
                    }
                    errorMsg = null;
                    break;
                case 30:
                    if (present) {
                        spayException = adapterRegistry.getAdapter(Boolean.class).read(jsonReader2);
                        continue;
                    }
                    spayException = null;
                    break;
                case 31:
                    if (present) {
                        reasonCode = adapterRegistry.getAdapter(Boolean.class).read(jsonReader2);
                        continue;
                    }
                    reasonCode = null;
                    break;
                default:
                    jsonReader2.skipValue();
                    // skipValue has already consumed the unknown value, so breaking to nextNull
                    // would wrongly consume part of the next entry.
                    continue;
            }
            // Consume the null value of a known field.
            jsonReader2.nextNull();
        }
        jsonReader2.endObject();
    }

    /**
     * Its static counters are separate from those of CardSettings. Its lists are written with ids
     * 18 and 25 and read back as codes 11 and 13.
     */
    public static class StringLists {
        private static int stateSeed = 1;
        private static int mutationIndex = 0;

        private List<String> dataChangedList;
        private List<String> startList;

        public final void writeTo(Gson adapterRegistry, JsonWriter jsonWriter2, ChangeListener changeListener) throws IOException {
            jsonWriter2.beginObject();
            if (this != dataChangedList) {
                changeListener.write(jsonWriter2, 18);
                CardNumberList cardNumberList = new CardNumberList();
                AdapterResolver.resolveByType(adapterRegistry, cardNumberList, dataChangedList).write(jsonWriter2, dataChangedList);
            }
            if (this != startList) {
                changeListener.write(jsonWriter2, 25);
                CardSuffixList cardSuffixList = new CardSuffixList();
                AdapterResolver.resolveByType(adapterRegistry, cardSuffixList, startList).write(jsonWriter2, startList);
            }
            jsonWriter2.endObject();
        }

        public final void readFrom(Gson adapterRegistry, JsonReader jsonReader2, CodeResolver codeResolver) throws IOException {
            jsonReader2.beginObject();
            while (jsonReader2.hasNext()) {
                int code = codeResolver.read(jsonReader2);
                boolean present = jsonReader2.peek() != JsonToken.NULL;
                switch (code) {
                    case 11:
                        if (present) {
                            dataChangedList = adapterRegistry.getAdapter(new CardNumberList()).read(jsonReader2);
                            continue;
                        }
                        dataChangedList = null;
                        break;
                    case 13:
                        if (present) {
                            startList = adapterRegistry.getAdapter(new CardSuffixList()).read(jsonReader2);
                            continue;
                        }
                        startList = null;
                        break;
                    default:
                        jsonReader2.skipValue();
                        continue;
                }
                jsonReader2.nextNull();
            }
            jsonReader2.endObject();
        }

        /**
         * The second assignment overwrites the first. With stateSeed 1, the call leaves
         * mutationIndex at 102.
         */
        public final List<String> getDataChangedList() {
            int seed = stateSeed;
            mutationIndex = (seed + 71) % 128;
            List<String> list = dataChangedList;
            mutationIndex = (seed + 101) % 128;
            return list;
        }

        public final List<String> getStartList() {
            mutationIndex = (stateSeed + 101) % 128;
            return startList;
        }
    }

    /**
     * A flag stays null when its key is absent or holds JSON null.
     */
    public static class BooleanFlags {
        private static int stateSeed = 1;
        private static int mutationIndex = 0;

        private Boolean primaryFlag;
        private Boolean callbackFlag;
        private Boolean secondaryFlag;

        public final void writeTo(Gson adapterRegistry, JsonWriter jsonWriter2, ChangeListener changeListener) throws IOException {
            jsonWriter2.beginObject();
            if ((Object) this != primaryFlag) {
                changeListener.write(jsonWriter2, 11);
                jsonWriter2.value(primaryFlag);
            }
            if ((Object) this != callbackFlag) {
                changeListener.write(jsonWriter2, 13);
                jsonWriter2.value(callbackFlag);
            }
            if ((Object) this != secondaryFlag) {
                changeListener.write(jsonWriter2, 26);
                jsonWriter2.value(secondaryFlag);
            }
            jsonWriter2.endObject();
        }

        public final void readFrom(Gson adapterRegistry, JsonReader jsonReader2, CodeResolver codeResolver) throws IOException {
            jsonReader2.beginObject();
            while (jsonReader2.hasNext()) {
                int code = codeResolver.read(jsonReader2);
                boolean present = jsonReader2.peek() != JsonToken.NULL;
                switch (code) {
                    case 14:
                        if (present) {
                            secondaryFlag = adapterRegistry.getAdapter(Boolean.class).read(jsonReader2);
                            continue;
                        }
                        secondaryFlag = null;
                        break;
                    case 18:
                        if (present) {
                            callbackFlag = adapterRegistry.getAdapter(Boolean.class).read(jsonReader2);
                            continue;
                        }
                        callbackFlag = null;
                        break;
                    case 32:
                        if (present) {
                            primaryFlag = adapterRegistry.getAdapter(Boolean.class).read(jsonReader2);
                            continue;
                        }
                        primaryFlag = null;
                        break;
                    default:
                        jsonReader2.skipValue();
                        continue;
                }
                jsonReader2.nextNull();
            }
            jsonReader2.endObject();
        }

        /**
         * With mutationIndex 0, stateSeed becomes 97.
         */
        public final Boolean getCallbackFlag() {
            stateSeed = (mutationIndex + 97) % 128;
            return callbackFlag;
        }

        /**
         * Only stateSeed decides the outcome; with stateSeed 1, mutationIndex ends at 36.
         */
        public final Boolean getPrimaryFlag() {
            int seed = stateSeed;
            mutationIndex = (seed + 39) % 128;
            Boolean bool = primaryFlag;
            mutationIndex = (seed + 35) % 128;
            return bool;
        }

        /**
         * Returns only while this class's mutationIndex is even; an odd value makes next even and
         * throws NullPointerException. From the initial 0, next is 103 and stateSeed ends at 103.
         */
        public final Boolean getSecondaryFlag() {
            int index = mutationIndex;
            stateSeed = (index + 93) % 128;
            Boolean bool = secondaryFlag;
            int next = index + 103;
            stateSeed = next % 128;
            if (next % 2 != 0) {
                return bool;
            }
            throw null;
        }
    }

    /**
     * With stateSeed 1, this leaves mutationIndex at 124 and stateSeed at 105.
     */
    public final List<String> getStatusCodes() {
        mutationIndex = (stateSeed + 123) % 128;
        List<String> list = statusCodes;
        stateSeed = (mutationIndex + 109) % 128;
        return list;
    }

    public final Boolean getSdkListener() {
        int seed = stateSeed;
        mutationIndex = (seed + 17) % 128;
        Boolean bool = sdkListener;
        mutationIndex = (seed + 35) % 128;
        return bool;
    }

    /**
     * Returns only when stateSeed is odd, so that seed + 123 is even; otherwise throw null raises
     * NullPointerException. From stateSeed 1, next is 124, the flag is returned and mutationIndex
     * ends at 124.
     */
    public final Boolean getReasonCode() {
        int seed = stateSeed;
        mutationIndex = (seed + 31) % 128;
        Boolean bool = reasonCode;
        int next = seed + 123;
        mutationIndex = next % 128;
        if (next % 2 == 0) {
            return bool;
        }
        throw null;
    }

    public final StringLists getStringLists() {
        mutationIndex = (stateSeed + 85) % 128;
        return stringLists;
    }

    /**
     * Returns only when stateSeed is odd: the sum with 7 is then even, so adding 113 makes next
     * odd. From stateSeed 1, mutationIndex becomes 8, next is 121, the flags are returned and
     * stateSeed ends at 121.
     */
    public final BooleanFlags getBooleanFlags() {
        mutationIndex = (stateSeed + 7) % 128;
        BooleanFlags booleanFlags2 = booleanFlags;
        int next = mutationIndex + 113;
        stateSeed = next % 128;
        if (next % 2 != 0) {
            return booleanFlags2;
        }
        throw null;
    }
}
