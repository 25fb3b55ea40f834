/*
 * Window insets handling for a NavigationView: each pass records the system window insets in a
 * reused rect, adjusts the menu's top and bottom padding, passes the insets on to the header
 * layout, sets whether the view draws and consumes the system window insets. The menu-mode
 * callback does nothing.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;

import com.google.android.material.navigation.NavigationView;

/**
 * Library roles that the shrunk build merged into MainNavigationController, moved here unchanged
 * (material NavigationView's own insets listener and menu callback). The real NavigationView does
 * this itself. This file stays outside the build (the pom excludes unnamed/*LibraryRoles.java) and
 * is never compiled.
 */
class MainNavigationControllerLibraryRoles {
    /** @noinspection FieldCanBeLocal*/
    public final NavigationView navigationView;

    /**
     * One instance serves as both the menu listener and the insets listener for this
     * navigationView.
     */
    public MainNavigationController(NavigationView navigationView) {
        this.navigationView = navigationView;
    }

    /**
     * Stores the system insets on the view, pads the menu for the top and bottom insets, and
     * consumes the system window insets so they are not applied again below this view.
     */
    @Override
    public WindowInsetsWrapper onApplyWindowInsets(View host, WindowInsetsWrapper insetsCompat) {
        NavigationView navigationView = this.navigationView;
        // The rect is created once and reused on later inset passes.
        if (navigationView.c == null) {
            navigationView.c = new Rect();
        }
        NavigationView navigationView2 = this.navigationView;
        Rect rect = navigationView2.c;
        // impl supplies the system inset rect used for the draw decision and the consume call at
        // the end.
        WindowInsetsImpl impl = insetsCompat.impl;
        // All four system window insets are copied in the order left, top, right, bottom.
        rect.set(insetsCompat.getLeft(), insetsCompat.getTop(), insetsCompat.getRight(), insetsCompat.getBottom());
        NavMenuPresenter presenter = navigationView2.j;
        int systemWindowInsetTop = insetsCompat.getTop();
        // Top padding is recomputed only when the top inset changes, so a header added later does
        // not update it until the inset changes again.
        if (presenter.topInsetPadding != systemWindowInsetTop) {
            // Stored before the padding is computed, so a later pass with the same top inset skips
            // this block. Example: top inset 24 with no header children and useTopPadding set
            // gives top padding 24; one header child gives 0.
            presenter.topInsetPadding = systemWindowInsetTop;
            // The inset is used as top padding only with no header children and useTopPadding set;
            // otherwise 0.
            int i = (presenter.headerLayout.getChildCount() <= 0 && presenter.useTopPadding) ? presenter.topInsetPadding : 0;
            View menuView = presenter.menuView;
            // Keeps the current bottom padding, which the next step overwrites anyway.
            menuView.setPadding(0, i, 0, menuView.getPaddingBottom());
        }
        View menuView2 = presenter.menuView;
        // Bottom padding tracks the bottom inset on every pass, unlike the top.
        menuView2.setPadding(0, menuView2.getPaddingTop(), 0, insetsCompat.getBottom());
        ViewCompat.b(presenter.headerLayout, insetsCompat);
        // Drawing is switched off when all system insets are zero or field b is null.
        navigationView2.setWillNotDraw(impl.getSystemWindowInsets().equals(EdgeInsets.NONE) || this.navigationView.b == null);
        // Requests a redraw on the next animation frame so the new padding and draw flag show.
        this.navigationView.postInvalidateOnAnimation();
        return impl.consumeSystemWindowInsets();
    }

    @Override
    public void onMenuModeChange(MenuBuilder menuBuilder) {
    }
}
