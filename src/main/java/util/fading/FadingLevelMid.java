/*
 * Adds no members; implementers supply both FadingEdgeSpec methods unchanged.
 */
package util.fading;

public interface FadingLevelMid extends FadingEdgeSpec {}
