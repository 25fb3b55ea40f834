/*
 * Runs one of three actions, chosen by the kind passed to the constructor, when accept is called.
 * Kinds 0 and 1 cast the target to AppCompatActivity and make the same call on it. Any other kind
 * forwards the argument, as WindowLayoutInfoCompat, to a ListenerHost target.
 */
package unnamed;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

public final class ConsumerDispatcher implements LayoutConsumer {
    public final int kind;
    public final Object target;

    public ConsumerDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void accept(Object o) {
        switch (kind) {
            case 0:
                // Configuration changed
                FragmentActivity host = (AppCompatActivity) target;
                host.w.q();
                return;

            case 1:
                // New intent received
                FragmentActivity host2 = (AppCompatActivity) target;

                host2.w.q();
                return;
            default:
                // Every kind other than 0 and 1 ends here, so target and argument must match these
                // casts or a ClassCastException is thrown.
                ListenerHost listener = (ListenerHost) target;
                WindowLayoutInfoCompat info = (WindowLayoutInfoCompat) o;
                listener.notifyListeners(info);
                return;
        }
    }
}
