/*
 * Maps a nested JSON payload onto plain fields: a request holds UserInfo and CardSettings,
 * UserInfo holds two CardArtSet values and a string, and each CardArtSet holds four LogoDetails.
 * Every read method walks one JSON object, turns each member name into an int code through the
 * CodeResolver, fills the field for that code and skips the rest; nested values go through the
 * Gson instance's adapters. Every write method emits its fields in a fixed order and passes a code
 * to the ChangeListener before each value. Getters return their field unchanged after folding
 * constants into two static counters that each class keeps and all its instances share.
 */
package util.wallet.provision;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import java.io.IOException;
import util.cipher.internal.AdapterResolver;
import util.cipher.internal.ChangeListener;
import util.cipher.internal.CodeResolver;

/**
 * Fields are filled only by read, since there are no setters, so a new instance has both parts
 * null until a JSON object is read into it.
 */
public class PayRequest {
    // Counters mixed by every accessor; nothing else reads them.
    private static int stateIndex;
    private static int stateCounter;

    static {
        // stateCounter keeps the default 0; each later value is a sum of non-negative terms taken
        // modulo 128, so both counters stay within 0 to 127.
        PayRequest.stateIndex = 1;
    }

    /**
     * Filled from the member that the resolver maps to code 1, and written second, under code 3.
     */
    private CardSettings cardSettings;
    /**
     * Filled from the member mapped to code 7, and written first, under code 14.
     */
    private UserInfo userInfo;

    public PayRequest() {
    }

    /**
     * Writes one JSON object with userInfo first and cardSettings second; the writer must be at a
     * spot where a value is allowed, and an IOException from the writer or an adapter propagates
     * with the object left open.
     */
    public final void write(final Gson adapterRegistry, final JsonWriter writer, final ChangeListener listener) throws IOException {
        writer.beginObject();
        // The field holds a UserInfo and never this PayRequest, so the identity test always passes
        // and the member is written even when the field is null.
        if ((Object) this != this.userInfo) {
            // The listener is called with code 14 before the value; each field written in this
            // file follows the same pattern, with its own code.
            listener.write(writer, 14);
            Class<UserInfo> userInfoType = UserInfo.class;
            UserInfo userInfo = this.userInfo;
            // AdapterResolver picks an adapter from the registry using the declared class and the
            // current value, and that adapter writes the value; what a null produces depends on
            // the adapter returned.
            AdapterResolver.resolve(adapterRegistry, userInfoType, userInfo).write(writer, userInfo);
        }
        if ((Object) this != this.cardSettings) {
            // Code 3 is used on write, while read fills this field from code 1.
            listener.write(writer, 3);
            Class<CardSettings> cardSettingsType = CardSettings.class;
            CardSettings cardSettings = this.cardSettings;
            AdapterResolver.resolve(adapterRegistry, cardSettingsType, cardSettings).write(writer, cardSettings);
        }
        // Closes the object opened above; this line runs only when both field writes succeed.
        writer.endObject();
    }

    /**
     * Returns userInfo; the arithmetic around it only moves the static counters.
     */
    public final UserInfo getUserInfo() {
        // stateIndex becomes (stateCounter + 49) mod 128, which is 49 from the start value 0.
        int next = PayRequest.stateCounter + 50 - 1;
        int index = next % 128;
        PayRequest.stateIndex = index;
        int parity = next % 2;
        UserInfo userInfo = this.userInfo;
        int doubled = (index ^ 0x5f | index & 0x5f) << 1;
        int negated = -(~index & 0x5f | index & ~0x5f);
        // doubled is 2*(index | 0x5f) and negated is -(index ^ 0x5f), and this expression adds
        // them, giving index + 95; index 49 gives 144, so stateCounter becomes 16.
        int sum = ((doubled | negated) << 1) - (negated ^ doubled);
        PayRequest.stateCounter = sum % 128;
        int sumParity = sum % 2;
        return userInfo;
    }

    /**
     * Fills fields from one JSON object; the reader must sit before the object's opening brace,
     * and a member that appears twice in the input overwrites the earlier value.
     */
    public final void read(final Gson adapterRegistry, final JsonReader reader, final CodeResolver resolver) throws IOException {
        reader.beginObject();
        while (reader.hasNext()) {
            // The resolver yields a code for each member, and any code without a case below falls
            // to default.
            switch (resolver.read(reader)) {
                default: {
                    // Skips the whole value, nested objects and arrays included, so an unknown
                    // member never breaks the loop.
                    reader.skipValue();
                    continue;
                }
                case 7: {
                    // A JSON null is consumed with nextNull and clears the field instead of being
                    // passed to the adapter.
                    boolean present = reader.peek() != JsonToken.NULL;
                    if (present) {
                        // Read uses the registry's UserInfo adapter directly, while write goes
                        // through AdapterResolver.
                        this.userInfo = adapterRegistry.getAdapter(UserInfo.class).read(reader);
                        continue;
                    } else {
                        this.userInfo = null;
                        reader.nextNull();
                        continue;
                    }
                }
                case 1: {
                    boolean present = reader.peek() != JsonToken.NULL;
                    if (present) {
                        this.cardSettings = adapterRegistry.getAdapter(CardSettings.class).read(reader);
                        continue;
                    } else {
                        this.cardSettings = null;
                        reader.nextNull();
                        continue;
                    }
                }
            }
        }
        // hasNext turned false at the closing brace, so endObject consumes it and leaves the
        // reader just after this object.
        reader.endObject();
    }

    /**
     * Returns cardSettings while updating stateCounter.
     */
    public final CardSettings getCardSettings() {
        int index = PayRequest.stateIndex;
        int common = index & 0x23;
        int combined = index ^ 0x23 | common;
        // common + combined is (index & 0x23) + (index | 0x23), which equals index + 35;
        // stateIndex 1 stores 36.
        int sum = (common ^ combined) + ((common & combined) << 1);
        PayRequest.stateCounter = sum % 128;
        int parity = sum % 2;
        CardSettings cardSettings = this.cardSettings;
        int next = index + 8 + 0 - 1;
        // Overwrites the value just stored with (index + 7) mod 128, so only this value lasts;
        // index 1 leaves 8.
        PayRequest.stateCounter = next % 128;
        int nextParity = next % 2;
        return cardSettings;
    }

    /**
     * Holds four LogoDetails slots, all null until read fills them, since there are no setters.
     */
    public static class CardArtSet {
        private static int stateIndex;
        private static int stateCounter;

        static {
            // Same start values as the outer class: index 1, counter 0.
            CardArtSet.stateIndex = 1;
        }

        private LogoDetails gpayLogo;
        private LogoDetails cardLogo;
        private LogoDetails spayLogo;
        private LogoDetails pushLogo;

        public CardArtSet() {
        }

        /**
         * Returns pushLogo after setting stateCounter to (stateIndex + 73) mod 128.
         */
        public final LogoDetails getPushLogo() {
            int next = CardArtSet.stateIndex + 74;
            // ~next + 2*next equals next - 1, so stateIndex 1 gives 74.
            int sum = ~next + ((next & ~0) << 1);
            CardArtSet.stateCounter = sum % 128;
            // Both branches return the same field, so the parity test never changes the result.
            if ((sum % 2 != 0 ? 53 : 64) != 53) {
                return this.pushLogo;
            }
            return this.pushLogo;
        }

        /**
         * Same loop as PayRequest.read: codes 8, 29, 0 and 15 fill gpayLogo, pushLogo, cardLogo
         * and spayLogo, a JSON null clears a slot, and other codes are skipped.
         */
        public final void read(final Gson adapterRegistry, final JsonReader reader, final CodeResolver resolver) throws IOException {
            reader.beginObject();
            while (reader.hasNext()) {
                switch (resolver.read(reader)) {
                    default: {
                        reader.skipValue();
                        continue;
                    }
                    case 8: {
                        boolean present = reader.peek() != JsonToken.NULL;
                        if (present) {
                            this.gpayLogo = adapterRegistry.getAdapter(LogoDetails.class).read(reader);
                            continue;
                        } else {
                            this.gpayLogo = null;
                            reader.nextNull();
                            continue;
                        }
                    }
                    case 29: {
                        boolean present = reader.peek() != JsonToken.NULL;
                        if (present) {
                            this.pushLogo = adapterRegistry.getAdapter(LogoDetails.class).read(reader);
                            continue;
                        } else {
                            this.pushLogo = null;
                            reader.nextNull();
                            continue;
                        }
                    }
                    case 0: {
                        boolean present = reader.peek() != JsonToken.NULL;
                        if (present) {
                            this.cardLogo = adapterRegistry.getAdapter(LogoDetails.class).read(reader);
                            continue;
                        } else {
                            this.cardLogo = null;
                            reader.nextNull();
                            continue;
                        }
                    }
                    case 15: {
                        boolean present = reader.peek() != JsonToken.NULL;
                        if (present) {
                            this.spayLogo = adapterRegistry.getAdapter(LogoDetails.class).read(reader);
                            continue;
                        } else {
                            this.spayLogo = null;
                            reader.nextNull();
                            continue;
                        }
                    }
                }
            }
            reader.endObject();
        }

        /**
         * Emits cardLogo, spayLogo, gpayLogo and pushLogo in that order, under codes 19, 9, 29 and
         * 8; each identity test compares a LogoDetails slot with this CardArtSet, so it always
         * passes and null slots are written as well.
         */
        public final void write(final Gson adapterRegistry, final JsonWriter writer, final ChangeListener listener) throws IOException {
            writer.beginObject();
            if ((Object) this != this.cardLogo) {
                listener.write(writer, 19);
                Class<LogoDetails> logoType = LogoDetails.class;
                LogoDetails cardLogo = this.cardLogo;
                AdapterResolver.resolve(adapterRegistry, logoType, cardLogo).write(writer, cardLogo);
            }
            if ((Object) this != this.spayLogo) {
                listener.write(writer, 9);
                Class<LogoDetails> logoType = LogoDetails.class;
                LogoDetails spayLogo = this.spayLogo;
                AdapterResolver.resolve(adapterRegistry, logoType, spayLogo).write(writer, spayLogo);
            }
            if ((Object) this != this.gpayLogo) {
                // On write, code 29 goes with gpayLogo, while read maps code 29 to pushLogo.
                listener.write(writer, 29);
                Class<LogoDetails> logoType = LogoDetails.class;
                LogoDetails gpayLogo = this.gpayLogo;
                AdapterResolver.resolve(adapterRegistry, logoType, gpayLogo).write(writer, gpayLogo);
            }
            if ((Object) this != this.pushLogo) {
                listener.write(writer, 8);
                Class<LogoDetails> logoType = LogoDetails.class;
                LogoDetails pushLogo = this.pushLogo;
                AdapterResolver.resolve(adapterRegistry, logoType, pushLogo).write(writer, pushLogo);
            }
            writer.endObject();
        }

        /**
         * Returns cardLogo after setting stateCounter to (stateIndex + 11) mod 128.
         */
        public final LogoDetails getCardLogo() {
            int index = CardArtSet.stateIndex;
            int common = index & 0xb;
            int different = (index | 0xb) & ~common;
            int carry = common << 1;
            // different is index ^ 0xb and carry is twice index & 0xb, so their sum is index + 11;
            // stateIndex 1 gives 12, which is even, and either branch returns cardLogo.
            int sum = (different & carry) + (different | carry);
            CardArtSet.stateCounter = sum % 128;
            if ((sum % 2 != 0 ? 55 : 35) != 55) {
                return this.cardLogo;
            }
            return this.cardLogo;
        }

        /**
         * Returns gpayLogo and moves both counters: stateCounter takes stateIndex + 5, then
         * stateIndex takes that value + 67, each mod 128.
         */
        public final LogoDetails getGpayLogo() {
            int next = CardArtSet.stateIndex + 6;
            int sum = ~next + ((next & ~0) << 1);
            int counter = sum % 128;
            CardArtSet.stateCounter = counter;
            int parity = sum % 2;
            LogoDetails gpayLogo = this.gpayLogo;
            // (counter & 0x44) + (counter | 0x44) equals counter + 68, and the minus 1 gives
            // counter + 67; stateIndex 1 leads to counter 6 and a new stateIndex of 73.
            int mixed = (counter & 0x44) + (counter | 0x44) - 1;
            CardArtSet.stateIndex = mixed % 128;
            int mixedParity = mixed % 2;
            return gpayLogo;
        }

        /**
         * Returns spayLogo; stateCounter is set twice, and only the second value, (stateIndex +
         * 73) mod 128, remains.
         */
        public final LogoDetails getSpayLogo() {
            int index = CardArtSet.stateIndex;
            int different = index ^ 0x15;
            // 2*(index | 0x15) - (index ^ 0x15) equals index + 21, so index 1 gives 22.
            int sum = ((index & 0x15 | different) << 1) - different;
            CardArtSet.stateCounter = sum % 128;
            int parity = sum % 2;
            LogoDetails spayLogo = this.spayLogo;
            int common = index & 0x49;
            int combined = index | 0x49;
            // common & combined is common and combined | common is combined, so mixed is index +
            // 73; index 1 gives 74.
            int mixed = (common & combined) + (combined | common);
            CardArtSet.stateCounter = mixed % 128;
            int mixedParity = mixed % 2;
            return spayLogo;
        }
    }

    /**
     * Five optional scalar members; the boxed types let a missing or null member stay null instead
     * of defaulting to zero.
     */
    public static class LogoDetails {
        private static int stateIndex;
        private static int stateCounter;

        static {
            LogoDetails.stateIndex = 1;
        }

        private Double ratio;
        private String logoUrl;
        private Integer logoId;
        private Long pushMethods;
        private Long timestamp;

        public LogoDetails() {
        }

        /**
         * Writes ratio, pushMethods, timestamp, logoId and logoUrl in that order, under codes 30,
         * 24, 22, 10 and 31; each identity test compares a boxed number or a string with this
         * object, so it always passes.
         */
        public final void write(final Gson adapterRegistry, final JsonWriter writer, final ChangeListener listener) throws IOException {
            writer.beginObject();
            if ((Object) this != this.ratio) {
                listener.write(writer, 30);
                Class<Double> doubleType = Double.class;
                Double ratio = this.ratio;
                // Boxed numbers go through AdapterResolver with their declared class, the same way
                // nested objects do.
                AdapterResolver.resolve(adapterRegistry, doubleType, ratio).write(writer, ratio);
            }
            if ((Object) this != this.pushMethods) {
                listener.write(writer, 24);
                Class<Long> longType = Long.class;
                Long pushMethods = this.pushMethods;
                AdapterResolver.resolve(adapterRegistry, longType, pushMethods).write(writer, pushMethods);
            }
            if ((Object) this != this.timestamp) {
                listener.write(writer, 22);
                Class<Long> longType = Long.class;
                Long timestamp = this.timestamp;
                AdapterResolver.resolve(adapterRegistry, longType, timestamp).write(writer, timestamp);
            }
            if ((Object) this != this.logoId) {
                listener.write(writer, 10);
                Class<Integer> integerType = Integer.class;
                Integer logoId = this.logoId;
                AdapterResolver.resolve(adapterRegistry, integerType, logoId).write(writer, logoId);
            }
            if ((Object) this != this.logoUrl) {
                listener.write(writer, 31);
                // The string goes straight to the writer, and Gson's JsonWriter.value(String)
                // writes a JSON null when the field is null.
                writer.value(this.logoUrl);
            }
            writer.endObject();
        }

        /**
         * Codes 23, 3, 12, 24 and 28 fill ratio, pushMethods, logoUrl, logoId and timestamp;
         * unknown codes are skipped and a JSON null clears the field.
         */
        public final void read(final Gson adapterRegistry, final JsonReader reader, final CodeResolver resolver) throws IOException {
            reader.beginObject();
            while (reader.hasNext()) {
                switch (resolver.read(reader)) {
                    default: {
                        reader.skipValue();
                        continue;
                    }
                    case 23: {
                        boolean present = reader.peek() != JsonToken.NULL;
                        if (present) {
                            this.ratio = adapterRegistry.getAdapter(Double.class).read(reader);
                            continue;
                        } else {
                            this.ratio = null;
                            reader.nextNull();
                            continue;
                        }
                    }
                    case 3: {
                        boolean present = reader.peek() != JsonToken.NULL;
                        if (present) {
                            this.pushMethods = adapterRegistry.getAdapter(Long.class).read(reader);
                            continue;
                        } else {
                            this.pushMethods = null;
                            reader.nextNull();
                            continue;
                        }
                    }
                    case 12: {
                        boolean present = reader.peek() != JsonToken.NULL;
                        if (present) {
                            // A boolean token becomes the text true or false; any other token goes
                            // to nextString, which in Gson also accepts numbers and throws
                            // IllegalStateException on an object or array.
                            this.logoUrl = ((reader.peek() == JsonToken.BOOLEAN) ? Boolean.toString(reader.nextBoolean()) : reader.nextString());
                            continue;
                        } else {
                            this.logoUrl = null;
                            reader.nextNull();
                            continue;
                        }
                    }
                    case 24: {
                        boolean present = reader.peek() != JsonToken.NULL;
                        if (present) {
                            this.logoId = adapterRegistry.getAdapter(Integer.class).read(reader);
                            continue;
                        } else {
                            this.logoId = null;
                            reader.nextNull();
                            continue;
                        }
                    }
                    case 28: {
                        boolean present = reader.peek() != JsonToken.NULL;
                        if (present) {
                            this.timestamp = adapterRegistry.getAdapter(Long.class).read(reader);
                            continue;
                        } else {
                            this.timestamp = null;
                            reader.nextNull();
                            continue;
                        }
                    }
                }
            }
            reader.endObject();
        }

        /**
         * Returns logoUrl with stateCounter set to (stateIndex + 61) mod 128; xor plus doubled and
         * is plain addition, so index 1 gives 62, and both branches return the field.
         */
        public final String getLogoUrl() {
            int index = LogoDetails.stateIndex;
            int different = index & ~0x3d | ~index & 0x3d;
            int carry = -(-((index & 0x3d) << 1));
            int sum = (different ^ carry) + ((carry & different) << 1);
            LogoDetails.stateCounter = sum % 128;
            if ((sum % 2 != 0 ? 1 : 0) != 1) {
                return this.logoUrl;
            }
            return this.logoUrl;
        }

        /**
         * Returns ratio; stateCounter first takes index + 97 and is then overwritten with index +
         * 59, so stateIndex 1 leaves 60.
         */
        public final Double getRatio() {
            int index = LogoDetails.stateIndex;
            int different = index & ~0x61 | ~index & 0x61;
            int carry = -(-((index & 0x61) << 1));
            int sum = (different & carry) + (different | carry);
            LogoDetails.stateCounter = sum % 128;
            int parity = sum % 2;
            Double ratio = this.ratio;
            int mixed = index ^ 0x3b;
            int mixedCarry = -(-((index & 0x3b) << 1));
            int next = ((mixed | mixedCarry) << 1) - (mixedCarry ^ mixed);
            LogoDetails.stateCounter = next % 128;
            int nextParity = next % 2;
            return ratio;
        }

        /**
         * Returns timestamp and moves both counters: stateCounter becomes (stateIndex + 125) mod
         * 128, and stateIndex becomes that value + 105, mod 128.
         */
        public final Long getTimestamp() {
            int index = LogoDetails.stateIndex;
            int doubled = ((index | 0x7e) << 1) - (index ^ 0x7e);
            // Adding doubled | 0xffffffff adds -1, so sum is index + 126 - 1; index 1 gives 126.
            int sum = (doubled & ~0) + (doubled | 0xffffffff);
            int counter = sum % 128;
            LogoDetails.stateCounter = counter;
            int parity = sum % 2;
            Long timestamp = this.timestamp;
            int mixed = (counter ^ 0x6a) + ((counter & 0x6a) << 1);
            // ~mixed + 2*mixed is mixed - 1, so next is counter + 105; counter 126 gives 231,
            // which is odd, so the field is returned and stateIndex is left at 103.
            int next = ~mixed + ((mixed & ~0) << 1);
            LogoDetails.stateIndex = next % 128;
            if ((next % 2 != 0 ? 0 : 1) == 0) {
                return timestamp;
            }
            throw null;
        }

        /**
         * Returns pushMethods; stateCounter becomes (stateIndex + 57) mod 128, and stateIndex
         * becomes that value + 99, mod 128.
         */
        public final Long getPushMethods() {
            int index = LogoDetails.stateIndex;
            int common = index & 0x39;
            int doubled = (index ^ 0x39 | common) << 1;
            int negated = -((index | 0x39) & ~common);
            // doubled is 2*(index | 0x39) and negated is -(index ^ 0x39), and this expression adds
            // them, giving index + 57; index 1 gives 58.
            int sum = ((doubled | negated) << 1) - (negated ^ doubled);
            int counter = sum % 128;
            LogoDetails.stateCounter = counter;
            int parity = sum % 2;
            Long pushMethods = this.pushMethods;
            int mixedCommon = counter & 0x63;
            int mixedDoubled = (counter ^ 0x63 | mixedCommon) << 1;
            int mixedNegated = -((counter | 0x63) & ~mixedCommon);
            // The same pattern with 0x63 gives counter + 99, so counter 58 gives 157, which is
            // stored as 29.
            int next = ((mixedDoubled | mixedNegated) << 1) - (mixedNegated ^ mixedDoubled);
            LogoDetails.stateIndex = next % 128;
            int nextParity = next % 2;
            return pushMethods;
        }
    }

    /**
     * Holds two CardArtSet values and one string, all filled only by read.
     */
    public static class UserInfo {
        private static int stateIndex;
        private static int stateCounter;

        static {
            UserInfo.stateIndex = 1;
        }

        private CardArtSet cardArtSet;
        private String pushProvisioning;
        private CardArtSet hPayCardArtSet;

        public UserInfo() {
        }

        /**
         * Writes cardArtSet, hPayCardArtSet and pushProvisioning under codes 27, 7 and 21; the
         * identity tests always pass, so null fields are written too.
         */
        public final void write(final Gson adapterRegistry, final JsonWriter writer, final ChangeListener listener) throws IOException {
            writer.beginObject();
            if ((Object) this != this.cardArtSet) {
                listener.write(writer, 27);
                Class<CardArtSet> cardArtSetType = CardArtSet.class;
                CardArtSet cardArtSet = this.cardArtSet;
                AdapterResolver.resolve(adapterRegistry, cardArtSetType, cardArtSet).write(writer, cardArtSet);
            }
            if ((Object) this != this.hPayCardArtSet) {
                listener.write(writer, 7);
                Class<CardArtSet> cardArtSetType = CardArtSet.class;
                CardArtSet hPayCardArtSet = this.hPayCardArtSet;
                AdapterResolver.resolve(adapterRegistry, cardArtSetType, hPayCardArtSet).write(writer, hPayCardArtSet);
            }
            if ((Object) this != this.pushProvisioning) {
                listener.write(writer, 21);
                // Written directly as a string, like logoUrl, so a null field becomes a JSON null.
                writer.value(this.pushProvisioning);
            }
            writer.endObject();
        }

        /**
         * Codes 22, 10 and 30 fill pushProvisioning, hPayCardArtSet and cardArtSet, and both
         * CardArtSet fields use the same registry adapter.
         */
        public final void read(final Gson adapterRegistry, final JsonReader reader, final CodeResolver resolver) throws IOException {
            reader.beginObject();
            while (reader.hasNext()) {
                switch (resolver.read(reader)) {
                    default: {
                        reader.skipValue();
                        continue;
                    }
                    case 22: {
                        boolean present = reader.peek() != JsonToken.NULL;
                        if (present) {
                            // Same boolean-to-text rule as logoUrl.
                            this.pushProvisioning = ((reader.peek() == JsonToken.BOOLEAN) ? Boolean.toString(reader.nextBoolean()) : reader.nextString());
                            continue;
                        } else {
                            this.pushProvisioning = null;
                            reader.nextNull();
                            continue;
                        }
                    }
                    case 10: {
                        boolean present = reader.peek() != JsonToken.NULL;
                        if (present) {
                            this.hPayCardArtSet = adapterRegistry.getAdapter(CardArtSet.class).read(reader);
                            continue;
                        } else {
                            this.hPayCardArtSet = null;
                            reader.nextNull();
                            continue;
                        }
                    }
                    case 30: {
                        boolean present = reader.peek() != JsonToken.NULL;
                        if (present) {
                            this.cardArtSet = adapterRegistry.getAdapter(CardArtSet.class).read(reader);
                            continue;
                        } else {
                            this.cardArtSet = null;
                            reader.nextNull();
                            continue;
                        }
                    }
                }
            }
            reader.endObject();
        }

        /**
         * Returns cardArtSet; stateCounter first takes index + 101, which is then overwritten with
         * (index + 63) mod 128, so stateIndex 1 leaves 64.
         */
        public final CardArtSet getCardArtSet() {
            int index = UserInfo.stateIndex;
            int common = index & 0x65;
            int combined = index ^ 0x65 | common;
            int sum = (common ^ combined) + ((common & combined) << 1);
            UserInfo.stateCounter = sum % 128;
            int parity = sum % 2;
            CardArtSet cardArtSet = this.cardArtSet;
            int different = index ^ 0x3f;
            int carry = -(-((index & 0x3f) << 1));
            int next = ((different | carry) << 1) - (carry ^ different);
            UserInfo.stateCounter = next % 128;
            int nextParity = next % 2;
            return cardArtSet;
        }

        /**
         * Returns hPayCardArtSet; stateCounter becomes (stateIndex + 43) mod 128, and stateIndex
         * becomes that value + 9.
         */
        public final CardArtSet getHPayCardArtSet() {
            int index = UserInfo.stateIndex;
            int common = index & 0x2b;
            int combined = -(-(index ^ 0x2b | common));
            int sum = (common & combined) + (combined | common);
            int counter = sum % 128;
            UserInfo.stateCounter = counter;
            int parity = sum % 2;
            CardArtSet hPayCardArtSet = this.hPayCardArtSet;
            int mixedCommon = counter & 9;
            // mixedCommon plus (counter | 9) equals counter + 9, so stateIndex 1 gives counter 44
            // and a new stateIndex of 53.
            int next = mixedCommon + (counter ^ 9 | mixedCommon);
            UserInfo.stateIndex = next % 128;
            int nextParity = next % 2;
            return hPayCardArtSet;
        }
    }
}
