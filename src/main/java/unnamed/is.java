package unnamed;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MenuItem;
import android.widget.PopupWindow;

import java.lang.reflect.Method;

/**
 * Hover events from the list are forwarded to D when it is set and dropped while it is null.
 */
public final class is
extends DropdownPopup
implements MenuHoverListener {
    // PopupWindow#setTouchModal, looked up only up to API level 28
    public static final Method E;
    public FontRequestHolder D;

    static {
        Method method = null;
        try {
            // Only NoSuchMethodException is caught. On newer levels, or when the lookup fails, E
            // stays null.
            if (Build.VERSION.SDK_INT <= 28) {
                method = PopupWindow.class.getDeclaredMethod("setTouchModal", Boolean.TYPE);
            }
        }
        catch (NoSuchMethodException noSuchMethodException) {
            Log.i("MenuPopupWindow", "Could not find method setTouchModal() on PopupWindow. Oh well.");
        }
        E = method;
    }

    public is(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
    }

    @Override
    public final SelectableListView a(Context context, boolean hijackFocus) {
        // The list reports hover events back to this popup.
        HoverMenuListView listView = new HoverMenuListView(context, hijackFocus);
        listView.setHoverListener(this);
        return listView;
    }

    @Override
    public final void g(tr menu, MenuItem menuItem) {
        FontRequestHolder holder = this.D;
        if (holder == null) return;
        holder.g(menu, menuItem);
    }

    @Override
    public final void j(tr menu, xr menuEntry) {
        FontRequestHolder holder = this.D;
        if (holder == null) return;
        holder.j(menu, menuEntry);
    }
}
