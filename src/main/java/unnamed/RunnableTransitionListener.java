/*
 * A transition listener that runs the stored action only in d. The callbacks a, b, c and f do
 * nothing.
 */
package unnamed;

import androidx.transition.Transition;

public final class RunnableTransitionListener implements x40 {

    public final Callback action;

    public RunnableTransitionListener(Callback action) {
        this.action = action;
    }

    @Override
    public final void a(Transition controller) {
    }

    @Override
    public final void b() {
    }

    @Override
    public final void c() {
    }

    @Override
    public final void d(Transition controller) {
        action.run();
    }

    @Override
    public final void f(Transition controller) {
    }


}
