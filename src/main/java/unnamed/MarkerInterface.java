/*
 * Declares no members; implementing it only adds BaseCallback as a supertype.
 */
package unnamed;

public interface MarkerInterface extends BaseCallback {
}
