/*
 * Callback built from a BackPressedDispatcher: it wraps the dispatcher in a FileChooserCallback,
 * wraps that in an ActionCallback, attaches itself to it and keeps the ActionCallback, while
 * ignoring enabled-state changes.
 */
package unnamed;

/** @noinspection deprecation, OverrideOnly, MethodDeclarationSameAsSuper*/
public final class NotificationBinder extends ToggleableCallback {
    /** @noinspection FieldCanBeLocal*/
    public final ActionCallback binding;

    public NotificationBinder(BackPressedDispatcher backPressedDispatcher) {
        FileChooserCallback fileChooserCallback = new FileChooserCallback(backPressedDispatcher);
        ActionCallback actionCallback = new ActionCallback(fileChooserCallback);
        actionCallback.attach(this);
        this.binding = actionCallback;
    }

    @Override
    public void onEnabledChanged(boolean z) {
    }
}
