package util.wallet.provision.model.card;

/**
 * One card-art entry of the card answer (util.tls.payment.CardResponse): its name, size and
 * whether it is the primary one.
 */
public class CardDetails {
    private boolean primary;
    private String name;
    private int width;
    private int height;

    public void setPrimary(boolean primary) {
        this.primary = primary;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
