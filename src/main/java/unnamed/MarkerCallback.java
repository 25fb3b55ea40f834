/*
 * Adds no members to BaseCallback and serves only as a distinct type.
 */
package unnamed;

public interface MarkerCallback extends BaseCallback {
}
