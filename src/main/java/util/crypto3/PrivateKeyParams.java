package util.crypto3;

import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;

import java.math.BigInteger;

import util.tls.codec.MixedConstants;
import util.security.config.ChainLink;

public class PrivateKeyParams implements ChainLink {
    // Opaque-predicate state
    private static int counter;
    private static int toggle = 1;
    public static char[] decodeTable = {};
    public static char decodeWidth = '\u0006';
    private BigInteger cofactor;
    private BigInteger prime;
    private BigInteger subgroupOrder;
    private int m;
    private int l;
    private BigInteger factor;
    private KeyBlob keyBlob;

    // Decodes an encoded string literal into objArr[0]
    private static void decode(String str, byte b, int i, Object[] objArr) {
        char[] charArray = (char[]) (str != null ? str.toCharArray() : str);
        String str2;
        synchronized (MixedConstants.lock) {
            char[] cArr2 = decodeTable;
            char c = decodeWidth;
            char[] cArr3 = new char[i];
            int i1;
            if (i % 2 != 0) {
                i1 = i - 1;
                cArr3[i1] = (char) (charArray[i1] - b);
            } else {
                i1 = i;
            }
            if (i1 > 1) {
                MixedConstants.position = 0;
                while (MixedConstants.position < i1) {
                    MixedConstants.first = charArray[MixedConstants.position];
                    MixedConstants.second = charArray[MixedConstants.position + 1];
                    if (MixedConstants.first == MixedConstants.second) {
                        cArr3[MixedConstants.position] = (char) (MixedConstants.first - b);
                        cArr3[MixedConstants.position + 1] = (char) (MixedConstants.second - b);
                    } else {
                        MixedConstants.firstRow = MixedConstants.first / c;
                        MixedConstants.slotH = MixedConstants.first % c;
                        MixedConstants.secondRow = MixedConstants.second / c;
                        MixedConstants.slotF = MixedConstants.second % c;
                        if (MixedConstants.slotH == MixedConstants.slotF) {
                            MixedConstants.firstRow = ((MixedConstants.firstRow + c) - 1) % c;
                            MixedConstants.secondRow = ((MixedConstants.secondRow + c) - 1) % c;
                            int i3 = (MixedConstants.firstRow * c) + MixedConstants.slotH;
                            int i4 = (MixedConstants.secondRow * c) + MixedConstants.slotF;
                            cArr3[MixedConstants.position] = cArr2[i3];
                            cArr3[MixedConstants.position + 1] = cArr2[i4];
                        } else if (MixedConstants.firstRow == MixedConstants.secondRow) {
                            MixedConstants.slotH = ((MixedConstants.slotH + c) - 1) % c;
                            MixedConstants.slotF = ((MixedConstants.slotF + c) - 1) % c;
                            int i5 = (MixedConstants.firstRow * c) + MixedConstants.slotH;
                            int i6 = (MixedConstants.secondRow * c) + MixedConstants.slotF;
                            cArr3[MixedConstants.position] = cArr2[i5];
                            cArr3[MixedConstants.position + 1] = cArr2[i6];
                        } else {
                            int i7 = (MixedConstants.firstRow * c) + MixedConstants.slotF;
                            int i8 = (MixedConstants.secondRow * c) + MixedConstants.slotH;
                            cArr3[MixedConstants.position] = cArr2[i7];
                            cArr3[MixedConstants.position + 1] = cArr2[i8];
                        }
                    }
                    MixedConstants.position += 2;
                }
            }
            for (int i2 = 0; i2 < i; i2++) {
                cArr3[i2] ^= 0x359a;
            }
            str2 = new String(cArr3);
        }
        objArr[0] = str2;
    }

    public PrivateKeyParams(BigInteger bigInteger, BigInteger bigInteger2, BigInteger bigInteger3, int i, int i2, BigInteger bigInteger4, KeyBlob keyBlob) {
        if (i > bigInteger.bitLength()) {
            long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
            byte b = (byte) ((currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1) + 79);
            int i3 = 40 - View.getDefaultSize(0, 0);
            Object[] objArr = new Object[1];
            decode("", b, i3, objArr);
            if (!org.bouncycastle.util.Properties.isOverrideSet(((String) objArr[0]).intern())) {
                byte b1 = (byte) (TextUtils.getOffsetBefore("", 0) + 63);
                int i4 = 42 - TextUtils.indexOf("", '0');
                Object[] objArr2 = new Object[1];
                decode("", b1, i4, objArr2);
                String str = ((String) objArr2[0]).intern();
                throw new IllegalArgumentException(str);
            }
        }
        this.cofactor = bigInteger2;
        this.prime = bigInteger;
        this.subgroupOrder = bigInteger3;
        this.m = i;
        this.l = 0;
        this.factor = bigInteger4;
        this.keyBlob = keyBlob;
    }

    private BigInteger getSubgroupOrder() {
        int i = toggle + 31;
        counter = i % 128;
        if ((i % 2 != 0 ? 35 : 59) != 35) {
            return this.subgroupOrder;
        }
        return this.subgroupOrder;
    }

    private BigInteger getPrime() {
        int i = toggle + 7;
        int i1 = counter = i % 128;
        int i2 = i % 2;
        BigInteger bigInteger = this.prime;
        int i3 = i1 + 109;
        toggle = i3 % 128;
        int i4 = i3 % 2;
        return bigInteger;
    }

    private BigInteger getCofactor() {
        int toggle = PrivateKeyParams.toggle;
        int i = toggle + 109;
        counter = i % 128;
        int i1 = i % 2;
        BigInteger bigInteger = this.cofactor;
        int i2 = toggle + 15;
        counter = i2 % 128;
        int i3 = i2 % 2;
        return bigInteger;
    }

    @Override
    public boolean equals(Object obj) {
        if ((!(obj instanceof PrivateKeyParams) ? 1 : 0) != 0) {
            return false;
        }
        PrivateKeyParams privateKeyParams = (PrivateKeyParams) obj;
        if ((getSubgroupOrder() != null ? 42 : 72) != 42) {
            if (privateKeyParams.getSubgroupOrder() != null) {
                int i = toggle + 5;
                counter = i % 128;
                if ((i % 2 != 0 ? 63 : 43) == 43) {
                    return false;
                }
                throw null;
            }
        } else if ((!getSubgroupOrder().equals(privateKeyParams.getSubgroupOrder()) ? 0 : 1) == 0) {
            int i = counter + 113;
            toggle = i % 128;
            int i1 = i % 2;
            return false;
        }
        if (privateKeyParams.getPrime().equals(this.prime) && privateKeyParams.getCofactor().equals(this.cofactor)) {
            int i = toggle + 75;
            counter = i % 128;
            int i1 = i % 2;
            return true;
        }
        int i = toggle + 39;
        counter = i % 128;
        if (i % 2 == 0) {
            return false;
        }
        throw null;
    }

    @Override
    public int hashCode() {
        int i = toggle + 15;
        counter = i % 128;
        int i1 = i % 2;
        int i2 = getPrime().hashCode() ^ getCofactor().hashCode();
        int i3;
        if ((getSubgroupOrder() != null ? 3 : 59) != 3) {
            i3 = 0;
        } else {
            int i4 = counter + 85;
            toggle = i4 % 128;
            int i5 = i4 % 2;
            i3 = getSubgroupOrder().hashCode();
        }
        return i2 ^ i3;
    }
}
