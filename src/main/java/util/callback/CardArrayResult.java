/*
 * Wraps a Card array given at construction as a TPCResult whose getResult returns that same array
 * reference, without copying it.
 */
package util.callback;

import com.galtador.tpcsdk.model.Card;
import com.galtador.tpcsdk.model.TPCResult;

final class CardArrayResult implements TPCResult<Card[]> {
    final CardService2 callback;

    CardArrayResult(CardService2 callback, Card[] cards) {
        this.callback = callback;
        this.cards = cards;
    }

    final Card[] cards;
    @Override
    public final Card[] getResult() {
        return cards;
    }
}
