/*
 * Callbacks that receive the owning holder when an item is added or removed.
 */
package unnamed;

public interface ItemListener {
    void onItemAdded(FragmentManagerHolder owner);
    void onItemRemoved(FragmentManagerHolder owner);
}
