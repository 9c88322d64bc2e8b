/*
 * Holds a card's transaction list as a mutable container that a parser fills: it creates one
 * TransactionDataBuilder per transaction, sets its fields through the setters, wraps the channel
 * code and details text in small value types built by factory methods, attaches an ErrorDetails
 * for a failure, and finally passes the finished builders to setTransactions. The shown code reads
 * no field back. Its only logic is TransactionDataBuilder.isValid, which a caller can use to drop
 * entries that carry neither an id nor a time.
 */
package util.wallet.provision;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * A card's transaction history as the D1 service answers it: one TransactionDataBuilder per
 * transaction, filled field by field from the answer (util.card.summary.TransactionParser).
 */
public class TransactionData {
    @NonNull
    private List<TransactionDataBuilder> transactions = new ArrayList<>();

    public void setTransactions(@NonNull List<TransactionDataBuilder> transactions) {
        // Copies the given list, so later additions or removals on the caller's list do not reach
        // this object; the builders inside are shared, not copied. A null argument makes the
        // ArrayList constructor throw NullPointerException.
        this.transactions = new ArrayList<>(transactions);
    }

    /** One transaction; every field is optional in the answer. */
    public static class TransactionDataBuilder {
        private String description;
        private String category;
        /**
         * Numbers and flags are boxed so that null can stand for a field the answer left out.
         */
        private Long amount;
        private String transactionTime;
        private Double rate;
        private Long timestamp;
        private String merchantId;
        private String currencyCode;
        private String status;
        private Boolean refund;
        private String transactionType;
        private BuildCodec codec;
        private DetailsParser details;
        private Long transactionId;
        private String initialTransactionId;
        private String useCaseType;
        private ErrorDetails errorDetails;
        private Boolean recorded;
        private Boolean successful;
        private Boolean verified;
        private String tenantId;
        private String payload;
        private String authRequest;

        /** A transaction is usable once it names itself: an id, or at least a time it was made. */
        public boolean isValid() {
            // Any one of the three fields is enough. For example, an entry with only
            // transactionTime set is valid, while one with only amount and description set is not,
            // because amount plays no part in the check.
            return transactionId != null || timestamp != null || transactionTime != null;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public void setAmount(Long amount) {
            this.amount = amount;
        }

        public void setTransactionTime(String transactionTime) {
            this.transactionTime = transactionTime;
        }

        /**
         * Takes a primitive and boxes it on assignment, so this setter can never put rate back to
         * null; setRefund and setTransactionId behave the same way.
         */
        public void setRate(double rate) {
            this.rate = rate;
        }

        public void setTimestamp(Long timestamp) {
            this.timestamp = timestamp;
        }

        public void setMerchantId(String merchantId) {
            this.merchantId = merchantId;
        }

        public void setCurrencyCode(String currencyCode) {
            this.currencyCode = currencyCode;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setRefund(boolean refund) {
            this.refund = refund;
        }

        public void setTransactionType(String transactionType) {
            this.transactionType = transactionType;
        }

        public void setCodec(BuildCodec codec) {
            this.codec = codec;
        }

        public void setDetails(DetailsParser details) {
            this.details = details;
        }

        /**
         * Once this is called, isValid returns true for the builder whatever the other fields
         * hold.
         */
        public void setTransactionId(long transactionId) {
            this.transactionId = transactionId;
        }

        public void setInitialTransactionId(String initialTransactionId) {
            this.initialTransactionId = initialTransactionId;
        }

        public void setUseCaseType(String useCaseType) {
            this.useCaseType = useCaseType;
        }

        /**
         * Passing null clears a failure that was set earlier.
         */
        public void setErrorDetails(@Nullable ErrorDetails errorDetails) {
            this.errorDetails = errorDetails;
        }

        public void setRecorded(Boolean recorded) {
            this.recorded = recorded;
        }

        public void setSuccessful(Boolean successful) {
            this.successful = successful;
        }

        public void setVerified(Boolean verified) {
            this.verified = verified;
        }

        public void setTenantId(String tenantId) {
            this.tenantId = tenantId;
        }

        public void setPayload(String payload) {
            this.payload = payload;
        }

        public void setAuthRequest(String authRequest) {
            this.authRequest = authRequest;
        }

        /** The transaction's channel code, as the answer spells it. */
        public static final class BuildCodec {
            @NonNull
            private final String value;

            /**
             * Private, so of is the only way to create one.
             */
            private BuildCodec(@NonNull String value) {
                this.value = value;
            }

            @NonNull
            public static BuildCodec of(@NonNull String value) {
                // Stores the string exactly as given, with no check, trimming or case change.
                return new BuildCodec(value);
            }
        }

        /** The transaction's free-form details text. */
        public static final class DetailsParser {
            @NonNull
            private final String text;

            private DetailsParser(@NonNull String text) {
                this.text = text;
            }

            @NonNull
            public static DetailsParser parse(@NonNull String text) {
                // Wraps the text unchanged; no splitting or validation happens here.
                return new DetailsParser(text);
            }
        }

        /** Why a transaction failed: the service's code and message. */
        public static final class ErrorDetails {
            /**
             * All six fields start null, and each setter simply overwrites its field, with no
             * check on the format of the code or country code.
             */
            private String code;
            private String message;
            private String name;
            private String reason;
            private String countryCode;
            private String type;

            public void setCode(String code) {
                this.code = code;
            }

            public void setMessage(String message) {
                this.message = message;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setReason(String reason) {
                this.reason = reason;
            }

            public void setCountryCode(String countryCode) {
                this.countryCode = countryCode;
            }

            public void setType(String type) {
                this.type = type;
            }
        }
    }
}
