/*
 * Declares the two members every fading level type inherits: one returning a BigInteger, one an
 * int.
 */
package util.fading;

import java.math.BigInteger;

public interface FadingEdgeSpec {
	public abstract BigInteger setFadingEdgeLength ();

	public abstract int getVerticalFadingEdgeLength ();
}
