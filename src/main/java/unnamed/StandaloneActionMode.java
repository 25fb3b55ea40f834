/*
 * Action mode that shows its title, subtitle, custom view and menu through an ActionBarContextView
 * and forwards lifecycle events and item clicks to a ThemeManager. finish is one-shot: the
 * finished flag makes later calls return without notifying manager again. invalidate and menu
 * changes rerun manager.onActionModePrepare with the menu, and item selections go to
 * manager.callback's onActionItemClicked. Title and subtitle are read back from contextView rather
 * than stored here, and the resource setters resolve strings through context first.
 */
package unnamed;

import android.content.Context;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.ActionBarContextView;

import java.lang.ref.WeakReference;

public final class StandaloneActionMode extends ActionModeBase implements MenuActionListener {

    public Context context;

    public ActionBarContextView contextView;

    public MenuBuilder menu;

    /**
     * Held weakly, so getCustomView can return null once the view has been garbage-collected.
     */
    public WeakReference<View> viewRef;

    public boolean finished;

    public ThemeManager manager;

    @Override // unnamed.ActionModeBase
    public final void finish() {
        if (this.finished) {
            return;
        }
        this.finished = true;
        // The manager is notified only on the first call.
        this.manager.onActionModeDestroy(this);
    }

    @Override // unnamed.ActionModeBase
    public final View getCustomView() {
        WeakReference<View> weakReference = this.viewRef;
        if (weakReference != null) {
            return weakReference.get();
        }
        return null;
    }

    @Override // unnamed.ActionModeBase
    public final MenuBuilder getMenu() {
        return this.menu;
    }

    @Override // unnamed.ActionModeBase
    public final MenuInflater getMenuInflater() {
        // A new inflater is made on every call, from the context view's Context rather than the
        // context field.
        return new ContextMenuInflater(this.contextView.getContext());
    }

    @Override // unnamed.ActionModeBase
    public final CharSequence getSubtitle() {
        return this.contextView.getSubtitle();
    }

    @Override // unnamed.ActionModeBase
    public final CharSequence getTitle() {
        return this.contextView.getTitle();
    }

    @Override // unnamed.ActionModeBase
    public final void invalidate() {
        this.manager.onActionModePrepare(this, this.menu);
    }

    @Override // unnamed.ActionModeBase
    public final boolean isTitleOptional() {
        return this.contextView.t;
    }

    @Override // unnamed.ActionModeBase
    public final void setCustomView(View view) {
        this.contextView.setCustomView(view);
        this.viewRef = view != null ? new WeakReference<>(view) : null;
    }

    @Override // unnamed.ActionModeBase
    public final void setSubtitleRes(int i) {
        setSubtitle(this.context.getString(i));
    }

    @Override // unnamed.ActionModeBase
    public final void setSubtitle(CharSequence charSequence) {
        this.contextView.setSubtitle(charSequence);
    }

    @Override // unnamed.ActionModeBase
    public final void setTitleRes(int i) {
        setTitle(this.context.getString(i));
    }

    @Override // unnamed.ActionModeBase
    public final void setTitle(CharSequence charSequence) {
        this.contextView.setTitle(charSequence);
    }

    @Override // unnamed.ActionModeBase
    public final void setTitleOptionalHint(boolean titleOptional) {
        // The hint is stored on the base class and also pushed to the view; isTitleOptional reads
        // contextView.t instead.
        this.titleOptionalHint = titleOptional;
        this.contextView.setTitleOptional(titleOptional);
    }

    @Override // unnamed.MenuActionListener
    public final boolean onMenuItemSelected(MenuBuilder menuBuilder, MenuItem menuItem) {
        // manager.callback must be an ActionCallback, or the cast throws ClassCastException.
        return ((ActionCallback) this.manager.callback).onActionItemClicked(this, menuItem);
    }

    @Override // unnamed.MenuActionListener
    public final void onMenuModeChange(MenuBuilder menuBuilder) {
        // The menu is re-prepared before onMenuChanged, and that call is skipped when
        // contextView.e is null.
        invalidate();
        ActionBarListener listener = this.contextView.e;
        if (listener != null) {
            listener.onMenuChanged();
        }
    }
}
