package util.wallet.provision;

import androidx.annotation.NonNull;
import util.secure.widget.SecureTextViewBase;

public class WalletConfigHolder {
    private static int stateSeed = 1;
    private static int mutationIndex = 0;

    private final SecureTextViewBase secureTextView;

    /**
     * The view is fixed here for the holder's lifetime.
     */
    public WalletConfigHolder(@NonNull SecureTextViewBase secureTextView) {
        this.secureTextView = secureTextView;
    }

    /**
     * The counters are shared by all holders, and the returned view is the same whatever values
     * they hold.
     */
    @NonNull
    public final SecureTextViewBase getSecureTextView() {
        mutationIndex = (stateSeed + 117) % 128;
        SecureTextViewBase secureTextViewBase = secureTextView;
        stateSeed = (mutationIndex + 51) % 128;
        return secureTextViewBase;
    }
}
