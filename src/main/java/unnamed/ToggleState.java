/*
 * Item state pairing an owning menu item with a mutable boolean flag.
 */
package unnamed;

public final class ToggleState implements ItemState {
    public final MenuItemImpl owner;
    public boolean flag;

    public ToggleState(MenuItemImpl owner) {
        this.owner = owner;
    }
}
