/*
 * Provides one shared lock object together with a single static int counter.
 */
package util.codec;

public final class StateSlotE {
    public static final Object lock = new Object();
    public static int counter;
}
