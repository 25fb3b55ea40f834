/*
 * Marker interface: a BaseCallback that declares no members of its own.
 */
package unnamed;

public interface FlowCollector extends BaseCallback {
}
