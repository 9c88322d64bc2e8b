/*
 * Groups a shared lock object with a static index, count and two char fields.
 */
package util.codec;

public final class StateSlotB {
    public static final Object lock = new Object();
    public static int index;
    public static int count;
    public static char firstChar;
    public static char secondChar;
}
