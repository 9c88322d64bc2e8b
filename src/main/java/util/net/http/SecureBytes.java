package util.net.http;

import util.codec5.Wipeable;

public final class SecureBytes implements Wipeable {
    /**
     * The stored number.
     **/
    private final int number;

    /**
     * The binary data.
     **/
    private final byte[] data;


    /**
     * Creates a new instance.
     *
     * @param length the stored number
     * @param data   the binary data
     */
    public SecureBytes(int length, byte[] data) {
        this.number = length;
        this.data = data;
    }

    /**
     * Gets the stored number.
     *
     * @return the number
     */
    public final int getNumber() {
        return number;
    }


    /**
     * Gets the binary data.
     *
     * @return the data
     */
    public final byte[] getData() {
        return data;
    }

    @Override
    public final void wipe() {
        // Wipe the data
        util.codec5.SecureBytes.wipe(data);
    }

}
