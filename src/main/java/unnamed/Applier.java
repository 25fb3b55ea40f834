/*
 * Declares a single no-argument operation that produces an ApplyResult.
 */
package unnamed;

public interface Applier {
    public ApplyResult apply();
}
