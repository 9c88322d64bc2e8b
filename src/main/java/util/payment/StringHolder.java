package util.payment;

/**
 * A text answer of the card service (the status CardRequest3 reads).
 */
public final class StringHolder {
    private final String value;

    public StringHolder(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
