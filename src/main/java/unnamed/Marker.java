/*
 * Declares no members beyond CallableMarker and serves only as a separate subtype of it.
 */
package unnamed;

public interface Marker extends CallableMarker {
}
