/*
 * Abstract contract for a contextual action mode: subclasses supply its menu, inflater, custom
 * view, title and subtitle, and implement finish and invalidate.
 */
package unnamed;

import android.view.MenuInflater;
import android.view.View;

public abstract class ActionModeBase {
    /**
     * Public fields that no method in this class reads or writes.
     */
    public Object tag;
    public boolean titleOptional;

    public abstract void finish();

    public abstract View getCustomView();

    public abstract MenuBuilder getMenu();

    public abstract MenuInflater getMenuInflater();

    public abstract CharSequence getSubtitle();

    public abstract CharSequence getTitle();

    public abstract void invalidate();

    public abstract boolean isTitleOptionalEnabled();

    public abstract void setCustomView(final View view);

    public abstract void setSubtitle(final int resId);

    public abstract void setSubtitle(final CharSequence subtitle);

    public abstract void setTitle(final int resId);

    public abstract void setTitle(final CharSequence title);

    public abstract void setTitleOptionalHint(final boolean optional);
}
