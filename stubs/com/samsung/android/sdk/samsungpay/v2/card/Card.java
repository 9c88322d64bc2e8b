// Stand-in for the Samsung Pay SDK's Card (not served): a card of the Samsung Pay wallet; this host's wallet has none.
package com.samsung.android.sdk.samsungpay.v2.card;

public class Card {
}
