package util.callback;

import com.galtador.tpcsdk.model.Card;
import com.galtador.tpcsdk.model.TPCResult;

final class CardArrayResult implements TPCResult<Card[]> {
    final CardService2 this$0;

    CardArrayResult(CardService2 this$0, Card[] cards) {
        this.this$0 = this$0;
        this.cards = cards;
    }

    final Card[] cards;
    @Override
    public final Card[] getResult() {
        return cards;
    }
}
