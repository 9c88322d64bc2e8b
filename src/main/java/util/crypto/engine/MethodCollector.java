package util.crypto.engine;

import java.util.ArrayList;

/**
 * The classes and reflected methods handed to the integrity engine's keyed calls, in the order added.
 */
public final class MethodCollector<T> extends ArrayList<T> {
}
