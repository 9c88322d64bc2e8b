/*
 * Pairs a shared lock object with a static counter and a char mark.
 */
package util.codec;

public final class StateSlotC {
    public static final Object lock = new Object();
    public static int counter;
    public static char mark;
}
