package util.callback;

import com.galtador.tpcsdk.manager.listener.TPCSDKListener;
import com.galtador.tpcsdk.model.Card;
import com.galtador.tpcsdk.model.TPCResult;

/**
 * The TSH server's answer to the device's card list: a JSON array of cards.
 */
public class CardService2 extends JsonArrayCallback<Card> {
    public CardService2(TPCSDKListener<Card[]> listener, String requestId) {
        super(listener, Card[].class, requestId);
    }

    @Override
    protected TPCResult<Card[]> result(Card[] cards) {
        return new CardArrayResult(this, cards);
    }
}
