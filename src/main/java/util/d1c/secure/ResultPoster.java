/*
 * Runs on the main thread to show the decoded text in the holder's secure text view, then reports
 * success with a null result.
 */
package util.d1c.secure;

final class ResultPoster implements Runnable {

    final TransactionCallback owner;

    final StringBuffer text;

    ResultPoster(TransactionCallback owner, StringBuffer text) {
        this.owner = owner;
        this.text = text;
    }

    @Override
    public final void run() {
        owner.walletConfig.getSecureTextView().setText(text);
        owner.callback.onSuccess(null);
    }
}
