package util.payment;

import androidx.annotation.Nullable;

import java.util.List;

import util.wallet.client.provision.card.Details;
import util.wallet.provision.CardDetails2;

/** A consumer's card list as the D1 server answers it: one entry per card. */
public final class CardEntryList implements Validatable {
    /** One listed card. */
    public static final class CardEntry {
        private String cardId;
        private String[] cardReference;
        private String tokenId;
        private String scheme;
        private String last4;
        private String expiryDate;
        private String state;

        public String getCardId() {
            return cardId;
        }

        public String[] getCardReference() {
            return cardReference;
        }

        public String getTokenId() {
            return tokenId;
        }

        @Nullable
        public CardDetails2.CardScheme2 getScheme() {
            return CardDetails2.CardScheme2.fromName(scheme);
        }

        public String getLast4() {
            return last4;
        }

        public String getExpiryDate() {
            return expiryDate;
        }

        @Nullable
        public Details getState() {
            return Details.fromState(state);
        }
    }

    private List<CardEntry> cards;

    @Nullable
    public List<CardEntry> getCards() {
        return cards;
    }

    @Override
    public boolean isValid() {
        return true;
    }
}
