/*
 * Holds a card asset's name, URL, key and signature next to the version and id kept in CardInfo2.
 * Each getter also rewrites the static state or counter field with a sum taken modulo 128, so
 * those fields change with the order of calls.
 */
package util.payment;

import androidx.annotation.NonNull;

public final class CardAsset extends CardInfo2 {

    private static int state;
    private static int counter = 1;
    private final String name;
    private final String url;
    private final byte[] key;
    private final byte[] signature;

    public CardAsset(
            @NonNull String id,
            @NonNull String version,
            @NonNull String name,
            @NonNull String url,
            @NonNull byte[] key,
            @NonNull byte[] signature
    )
	{
		// Passes version first and id second to the CardInfo2 constructor, the reverse of this
		// constructor's own parameter order.
		super(version, id);
        this.name = name;
        this.url = url;
        this.key = key;
		this.signature = signature;
    }
	

	@NonNull
	public final byte [] getCardAssets() {
		// Returns the signature array; the arithmetic only adds constants to counter, e.g. with
		// counter at 1 state becomes 40 and then 20.
		int counter = CardAsset.counter;
		int i = counter & 0x27;
		int i1 = counter | 0x27;
		int i2 = (i & i1) + (i | i1);
		state = i2 % 128;
		int i3 = i2 % 2;
		byte[] signature = this.signature;
		int i4 = (counter ^ 0x13) + ((counter & 0x13) << 1);
		state = i4 % 128;
		int i5 = i4 % 2;
		return signature;
	}
	
	@NonNull
	public final String getName() {
		int state = CardAsset.state;
		// These lines add 0x17 to state, so with state at 20 counter becomes 43; an odd sum takes
		// the branch that returns the name.
		int i = state & ~0x17 | ~state & 0x17;
		int i1 = (state & 0x17) << 1;
		int i2 = (i & i1) + (i1 | i);
		int i3 = i2 % 128;
		counter = i3;
		if ((i2 % 2 == 0 ? 64 : 3) != 64) {
			String name = this.name;
			int i4 = i3 & 0x79;
			int i5 = ((i3 ^ 0x79 | i4) << 1) - ((i3 | 0x79) & ~i4);
			CardAsset.state = i5 % 128;
			int i6 = i5 % 2;
			return name;
		}
		try {
			throw null;
		} catch (Throwable e) {
			throw e;
		}
	}
    @NonNull
    public final String getUrl() {
        int state = CardAsset.state;
        int i = state & 0xf;
        int i1 = -(-(state ^ 0xf | i));
        int i2 = (i ^ i1) + ((i1 & i) << 1);
        counter = i2 % 128;
        if ((i2 % 2 == 0 ? 39 : 4) == 4) {
            return url;
        }
        try {
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    @NonNull
    public final byte[] getKey() {
        int state = CardAsset.state;
        int i = state + 8;
        int i1 = ~i + ((i & ~0) << 1);
        counter = i1 % 128;
        int i2 = i1 % 2;
        byte[] key = this.key;
        int i3 = (state & 0x19) + (state | 0x19);
        counter = i3 % 128;
        int i4 = i3 % 2;
	    return key;
    }

}
