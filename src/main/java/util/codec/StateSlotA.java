/*
 * Holds a shared lock object with two static int values, limit and counter.
 */
package util.codec;

public final class StateSlotA {
    public static final Object lock = new Object();
    public static int limit;
    public static int counter;
}
