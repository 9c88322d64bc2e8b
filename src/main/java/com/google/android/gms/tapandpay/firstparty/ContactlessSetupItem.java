/*
 * Parcelable value holding two int ids that are compared, hashed, printed and written to a Parcel
 * through the SafeParcel helpers. CREATOR is set up in the static initializer. equals, hashCode,
 * toString and writeToParcel also update the static counters tokenCounter, cardCounter,
 * scratchState and sequenceIndex, and the parity of those counters picks between branches, so
 * equals and writeToParcel depend on call history as well as on the ids. toString gets its labels
 * from two decoders: decodeText needs keyWords filled by initKeyWords, and decodeChars needs
 * cardWidthPx set by initCardWidth. The static initializer runs both setups before anything uses
 * them.
 */
package com.google.android.gms.tapandpay.firstparty;

import android.graphics.ImageFormat;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.common.internal.ReflectedParcelable;
import com.google.android.gms.common.internal.ShowFirstParty;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.SafeParcelable;

import util.cipher.CipherTables;
import util.cipher.internal.ModeFlags;

@ShowFirstParty
@SafeParcelable.Class(creator = "ContactlessSetupItemCreator")
public final class ContactlessSetupItem extends AbstractSafeParcelable implements ReflectedParcelable {

    /**
     * Field id 1 matches the constructor's parameter id 1, so the creator passes the stored value
     * back to that argument.
     */
    @SafeParcelable.Field(id = 1)
    int primaryId;

    /**
     * Field id 2 pairs with constructor parameter id 2 in the same way.
     */
    @SafeParcelable.Field(id = 2)
    int secondaryId;

    @NonNull
    public static final Parcelable.Creator<ContactlessSetupItem> CREATOR;

    @SafeParcelable.Constructor
    public ContactlessSetupItem(@SafeParcelable.Param(id = 1) int primaryId, @SafeParcelable.Param(id = 2) int secondaryId) {
        this.primaryId = primaryId;
        this.secondaryId = secondaryId;
    }

    @Override
    public final boolean equals(@Nullable Object o) {
        if (o instanceof ContactlessSetupItem) {
            ContactlessSetupItem item = (ContactlessSetupItem) o;
            if (primaryId == item.primaryId) {
                int i = tokenCounter + 17;
                int i1 = i % 128;
                cardCounter = i1;
                if (i % 2 != 0) {
                    // scratchState only feeds the later update of sequenceIndex and has no effect
                    // on the result.
                    scratchState = (sequenceIndex + 39) % 128;
                } else {
                    scratchState = sequenceIndex * 11863;
                }
                int i2;
                // When both ids match, the counter value still decides the answer. With
                // tokenCounter at 0, i1 is 17 and 17 + 57 = 74 is even, giving 45 and true. With
                // tokenCounter at 1, the sum is 75, which is odd and gives 58 and false.
                if (secondaryId == item.secondaryId) {
                    i1 += 57;
                    tokenCounter = i1 % 128;
                    i2 = i1 % 2 != 0 ? 58 : 45;
                } else {
                    // Any value other than 45 leads to the return of false below.
                    i2 = 22;
                }
                if (i2 == 45) {
                    sequenceIndex = (scratchState + 103) % 128;
                    return true;
                }
            }
            return false;
        }
        // For objects of other types, the parity of cardCounter + 111 chooses the outcome: even
        // returns false, and odd leaves through the throw.
        int i = cardCounter + 111;
        tokenCounter = i % 128;
        if (i % 2 == 0) {
            return false;
        }
        throw null;
    }

    @Override
    public final int hashCode() {
        int i3 = cardCounter + 65;
        tokenCounter = i3 % 128;
        cardCounter = (tokenCounter + 65) % 128;
        scratchState = (sequenceIndex + 49) % 128;
        // The result depends only on the two ids, so items with equal ids hash alike; the counter
        // updates around this call never touch it.
        int i = Objects.hashCode(Integer.valueOf(primaryId), Integer.valueOf(secondaryId));
        sequenceIndex = (scratchState + 117) % 128;
        return i;
    }

    @Override
    @NonNull
    public final String toString() {
        int i = cardCounter + 85;
        int i1 = i % 128;
        tokenCounter = i1;
        int i3 = scratchState + 37;
        sequenceIndex = i3 % 128;
        int a3;
        Objects.ToStringHelper objA;
        String str;
        String objA3;
        // Both branches add the same two labels, primaryId first and secondaryId second. They
        // differ only in the counter updates and in how the decode lengths and offsets are derived
        // from platform calls.
        if (sequenceIndex % 2 != 0) {
            cardCounter = (i1 + 113) % 128;
            objA = Objects.toStringHelper(this).add(decodeText(new int[]{757601908, 1610666223}, View.resolveSizeAndState(0, 0, 0) + 4).intern(), primaryId);
            long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
            int a4 = (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1) + 182;
            int length = 6 - (KeyEvent.getMaxKeyCode() >> 16);
            a3 = ImageFormat.getBitsPerPixel(0) + 5;
            objA3 = decodeChars("", a4, false, length, a3).intern();
        } else {
            cardCounter = (i1 + 3) % 128;
            objA = Objects.toStringHelper(this).add(decodeText(new int[]{757601908, 1610666223}, 3 << View.resolveSizeAndState(1, 0, 0)).intern(), primaryId);
            int a4 = 181 - ExpandableListView.getPackedPositionType(0L);
            int length = View.combineMeasuredStates(0, 0) + 6;
            int inInt = 4 - TextUtils.getTrimmedLength("");
            objA3 = decodeChars("", a4, false, length, inInt).intern();
        }
        // The second label is appended with secondaryId after either branch, and the helper then
        // renders the class name with both fields.
        str = objA.add(objA3, secondaryId).toString();
        sequenceIndex = (scratchState + 93) % 128;
        return str;
    }

    @Override
    public final void writeToParcel(@NonNull Parcel parcel, int i) {
        int i1 = scratchState + 107;
        sequenceIndex = i1 % 128;
        int i2;
        // The parity of scratchState + 107 picks the branch; the odd case also advances
        // tokenCounter and cardCounter and sets i2 to 24.
        if (i1 % 2 == 0) {
            i2 = 10;
        } else {
            int i3 = cardCounter + 51;
            tokenCounter = i3 % 128;
            cardCounter = (tokenCounter + 35) % 128;
            i2 = 24;
        }
        if (i2 != 24) {
            // beginObjectHeader returns the header position, and finishObjectHeader uses it to
            // record the object's length, so every field write must come between the two calls. In
            // this branch secondaryId goes under field id 3.
            int iBeginObjectHeader = SafeParcelWriter.beginObjectHeader(parcel);
            SafeParcelWriter.writeInt(parcel, 1, primaryId);
            SafeParcelWriter.writeInt(parcel, 3, secondaryId);
            SafeParcelWriter.finishObjectHeader(parcel, iBeginObjectHeader);
            cardCounter = (tokenCounter + 95) % 128;
            return;
        }
        // Here secondaryId is written under id 2, the id declared by its field and constructor
        // parameter.
        int iBeginObjectHeader2 = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, primaryId);
        SafeParcelWriter.writeInt(parcel, 2, secondaryId);
        SafeParcelWriter.finishObjectHeader(parcel, iBeginObjectHeader2);
    }

    /**
     * Key material that decodeText clones; it reads entries 0 to 17 of the copy.
     */
    private static int[] keyWords;
    // Step counters that only steer branches; they carry no item data.
    private static int cardCounter;
    /**
     * scratchState and sequenceIndex start at 0 and 1 in the static initializer.
     */
    private static int scratchState;
    private static int sequenceIndex;
    private static int tokenCounter;
    /**
     * The amount decodeChars subtracts from each char; initCardWidth sets it to 69.
     */
    public static int cardWidthPx;

    static void initCardWidth() {
        cardWidthPx = 69;
    };

    private static void initKeyWords() {
        // During class setup tokenCounter is still 0, so this makes cardCounter 15 and then
        // tokenCounter 46.
        cardCounter = (tokenCounter + 15) % 128;
        keyWords = new int[]{};
        tokenCounter = (cardCounter + 31) % 128;
    }

    // Decodes two packed ints with a 16-round Feistel cipher over keyWords.
    private static String decodeText(int[] int_buffer, int length) {
        // CipherTables.tableSeed, roundIndex and tableIndex are shared static fields, so the lock
        // keeps concurrent calls apart.
        synchronized (CipherTables.lock) {
            char[] arrChar = new char[4];
            char[] arrChar2 = new char[4];
            int[] arrn = keyWords.clone();
            CipherTables.tableSeed = 0;
            // The loop stops at index 2, so exactly one block of two ints becomes four chars, and
            // length must not exceed 4.
            while (CipherTables.tableSeed < 2) {
                arrChar[0] = (char) (int_buffer[CipherTables.tableSeed] >> 16);
                arrChar[1] = (char) int_buffer[CipherTables.tableSeed];
                arrChar[2] = (char) (int_buffer[CipherTables.tableSeed + 1] >> 16);
                arrChar[3] = (char) int_buffer[CipherTables.tableSeed + 1];
                CipherTables.roundIndex = (arrChar[0] << 16) + arrChar[1];
                CipherTables.tableIndex = (arrChar[2] << 16) + arrChar[3];
                CipherTables.reverse(arrn);
                for (int i = 0; i < 16; i++) {
                    // Each round XORs roundIndex with the next key, feeds the result through
                    // sboxLookup into tableIndex, and then swaps the halves.
                    CipherTables.tableIndex = CipherTables.sboxLookup(CipherTables.roundIndex ^= arrn[i]) ^ CipherTables.tableIndex;
                    int n = CipherTables.roundIndex;
                    CipherTables.roundIndex = CipherTables.tableIndex;
                    CipherTables.tableIndex = n;
                }
                // Undoes the last swap and then XORs the halves with keys 16 and 17.
                int n = CipherTables.roundIndex;
                CipherTables.roundIndex = CipherTables.tableIndex;
                CipherTables.tableIndex = n ^ arrn[16];
                CipherTables.roundIndex ^= arrn[17];
                arrChar[0] = (char) (CipherTables.roundIndex >>> 16);
                arrChar[1] = (char) CipherTables.roundIndex;
                arrChar[2] = (char) (CipherTables.tableIndex >>> 16);
                arrChar[3] = (char) CipherTables.tableIndex;
                CipherTables.reverse(arrn);
                arrChar2[CipherTables.tableSeed << 1] = arrChar[0];
                arrChar2[(CipherTables.tableSeed << 1) + 1] = arrChar[1];
                arrChar2[(CipherTables.tableSeed << 1) + 2] = arrChar[2];
                arrChar2[(CipherTables.tableSeed << 1) + 3] = arrChar[3];
                CipherTables.tableSeed += 2;
            }
            return new String(arrChar2, 0, length);
        }
    }

    // Shifts each char by offset minus cardWidthPx, then optionally rotates and reverses the result.
    private static String decodeChars(String byte_buffer, int offset, boolean bool, int length, int checksum) {
        char[] str1;
        // A null input leaves str1 null, so length must then be 0; otherwise length must not
        // exceed the input's length.
        if (byte_buffer != null) {
            str1 = byte_buffer.toCharArray();
        } else {
            str1 = null;
        }
        char[] arrc;
        // The ModeFlags fields hold the loop index and the current char and are shared statics,
        // hence the lock.
        synchronized (ModeFlags.lock) {
            arrc = new char[length];
            ModeFlags.flagD = 0;
            while (ModeFlags.flagD < length) {
                ModeFlags.flagA = str1[ModeFlags.flagD];
                // Example: offset 70 with cardWidthPx at 69 shifts each char up by one, so 'a'
                // becomes 'b'.
                arrc[ModeFlags.flagD] = (char) (ModeFlags.flagA + offset);
                arrc[ModeFlags.flagD] -= cardWidthPx;
                ModeFlags.flagD = ModeFlags.flagD + 1;
            }
            // A positive checksum rotates the chars left by that many places: with length 6 and
            // checksum 2, "abcdef" becomes "cdefab".
            if (checksum > 0) {
                ModeFlags.flagE = checksum;
                char[] tmp = new char[length];
                System.arraycopy(arrc, 0, tmp, 0, length);
                System.arraycopy(tmp, 0, arrc, length - ModeFlags.flagE, ModeFlags.flagE);
                System.arraycopy(tmp, ModeFlags.flagE, arrc, 0, length - ModeFlags.flagE);
            }
            // When bool is set, the chars are reversed after the rotation.
            if (bool) {
                char[] arrc3 = new char[length];
                ModeFlags.flagD = 0;
                while (ModeFlags.flagD < length) {
                    arrc3[ModeFlags.flagD] = arrc[length - ModeFlags.flagD - 1];
                    int flagD = ModeFlags.flagD;
                    ModeFlags.flagD = flagD + 1;
                }
                arrc = arrc3;
            }
            return new String(arrc);
        }
    }

    static {
        // initCardWidth and initKeyWords run before CREATOR is built and before any decode. Traced
        // from the defaults: initKeyWords leaves cardCounter at 15 and tokenCounter at 46. Then i2
        // is 22 and i4 is 57, which is odd, so sequenceIndex becomes 107 and done is false.
        // Finally i2 + 59 = 81 is odd, which skips the throw.
        cardCounter = 1;
        ContactlessSetupItem.initCardWidth();
        scratchState = 0;
        sequenceIndex = 1;
        ContactlessSetupItem.initKeyWords();
        CREATOR = new ContactlessSetupItemCreator();
        int i1 = cardCounter + 7;
        int i2 = i1 % 128;
        tokenCounter = i2;
        int i4 = i2 + 35;
        cardCounter = i4 % 128;
        boolean done;
        if (i4 % 2 != 0) {
            int i5 = scratchState + 107;
            sequenceIndex = i5 % 128;
            done = i5 % 2 == 0;
        } else {
            int i5 = scratchState >> 58;
            sequenceIndex = i5 / 27388;
            done = i5 >>> 4 == 0;
        }
        if (!done) {
            i2 += 59;
            cardCounter = i2 % 128;
            if (i2 % 2 == 0) {
                throw null;
            }
        }
    }
}
