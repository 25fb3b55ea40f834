/*
 * List popup for menus whose drop-down list reports item hover enter and exit back to this popup,
 * which relays them to an optional holder. Class loading also looks up PopupWindow's setTouchModal
 * by reflection once, on API levels up to 28.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MenuItem;
import android.widget.PopupWindow;
import androidx.appcompat.widget.ListPopupWindow;

import java.lang.reflect.Method;

/**
 * Hover events from the list are forwarded to hoverListener when it is set and dropped while it
 * is null.
 */
public final class MenuPopupWindow
extends ListPopupWindow
implements MenuItemHoverListener {
    // PopupWindow#setTouchModal, looked up only up to API level 28
    public static final Method setTouchModalMethod;
    /**
     * Set from outside; null is allowed, and each hover callback reads it once into a local before
     * use.
     */
    public FontRequestHolder hoverListener;

    static {
        Method method = null;
        try {
            // Only NoSuchMethodException is caught. On newer levels, or when the lookup fails, the
            // method stays null.
            if (Build.VERSION.SDK_INT <= 28) {
                method = PopupWindow.class.getDeclaredMethod("setTouchModal", Boolean.TYPE);
            }
        }
        catch (NoSuchMethodException noSuchMethodException) {
            Log.i("MenuPopupWindow", "Could not find method setTouchModal() on PopupWindow. Oh well.");
        }
        // Assigned once after the try so the static final field gets a value on every path, null
        // included.
        setTouchModalMethod = method;
    }

    public MenuPopupWindow(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        // Arguments go straight to ListPopupWindow; nothing else is set up here.
        super(context, attributeSet, defStyleAttr, defStyleRes);
    }

    @Override
    public final DropDownListView createDropDownListView(Context context, boolean hijackFocus) {
        // The list reports hover events back to this popup.
        MenuDropDownListView listView = new MenuDropDownListView(context, hijackFocus);
        listView.setHoverListener(this);
        // Returned as the list view, so its hover events arrive at onItemHoverEnter and
        // onItemHoverExit below.
        return listView;
    }

    @Override
    public final void onItemHoverEnter(MenuBuilder menu, MenuItem menuItem) {
        FontRequestHolder holder = this.hoverListener;
        if (holder == null) return;
        holder.g(menu, menuItem);
    }

    @Override
    public final void onItemHoverExit(MenuBuilder menu, MenuItemImpl menuEntry) {
        FontRequestHolder holder = this.hoverListener;
        if (holder == null) return;
        holder.j(menu, menuEntry);
    }
}
