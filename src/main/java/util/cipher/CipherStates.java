/*
 * Holds three shared static state integers and a lock object.
 */
package util.cipher;

public final class CipherStates {

	public static int stateA;
	public static int stateB;
	public static int stateC;
	public static final Object lock = new Object();
}
