/*
 * Wraps a runnable in one listener registered for both the view tree's pre-draw events and the
 * view's attach state. Whichever comes first, the first pre-draw or a detach, removes both
 * registrations, and only a pre-draw runs the runnable.
 */
package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;

/** Runs the runnable once, on the view's next pre-draw, then unregisters
 * itself. It also unregisters when the view is detached from its window. */
public final class OncePreDrawListener implements ViewTreeObserver.OnPreDrawListener, View.OnAttachStateChangeListener {
  public final View view;
  /**
   * Not final because it is replaced on reattach, when the view may report a different observer
   * object.
   */
  public ViewTreeObserver observer;
  public final Runnable runnable;

  public OncePreDrawListener(View view, Runnable runnable) {
    this.view = view;
    this.observer = view.getViewTreeObserver();
    this.runnable = runnable;
  }

  public static void attach(View view, Runnable runnable) {
    if (view == null) throw new NullPointerException("view == null");
    OncePreDrawListener listener = new OncePreDrawListener(view, runnable);
    view.getViewTreeObserver().addOnPreDrawListener(listener);
    view.addOnAttachStateChangeListener(listener);
  }

  @Override
  public boolean onPreDraw() {
    // Removing from a dead observer throws, so the view's current observer is used instead.
    if (observer.isAlive()) {
      observer.removeOnPreDrawListener(this);
    } else {
      view.getViewTreeObserver().removeOnPreDrawListener(this);
    }
    view.removeOnAttachStateChangeListener(this);
    runnable.run();
    // Returning true lets the pending frame go ahead and draw.
    return true;
  }

  @Override
  public void onViewAttachedToWindow(View v) {
    observer = v.getViewTreeObserver();
  }

  @Override
  public void onViewDetachedFromWindow(View v) {
    if (observer.isAlive()) {
      observer.removeOnPreDrawListener(this);
    } else {
      view.getViewTreeObserver().removeOnPreDrawListener(this);
    }
    view.removeOnAttachStateChangeListener(this);
  }
}
