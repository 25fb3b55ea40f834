/*
 * Reads and sets a selected flag for a given MenuBuilder.
 */
package unnamed;

public interface SelectionListener {
    boolean isSelected(MenuBuilder menuBuilder);

    void setSelected(MenuBuilder menuBuilder, boolean z);
}
