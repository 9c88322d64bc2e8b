/*
 * Declares no members, so implementing it adds only a type tag.
 */
package util.codec4;

public interface Marker {
}
