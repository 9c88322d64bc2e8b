/*
 * Adds no members; implementers still supply both methods inherited through FadingLevelMid.
 */
package util.fading;

public interface FadingLevelTop extends FadingLevelMid {}
