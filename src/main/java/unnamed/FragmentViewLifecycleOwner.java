/*
 * Serves a fragment as its lifecycle owner, saved-state owner and view-model-store owner, using a
 * store supplied by the caller. Each getter first runs ensureRegistries, which builds the
 * LifecycleRegistry and SavedStateController once and enables saved-state handles;
 * handleLifecycleEvent then drives that registry. getDefaultViewModelCreationExtras builds the
 * extras that a view model factory reads: the Application, this owner under two keys, and the
 * fragment's arguments.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleRegistry;

import java.util.Map;

/**
 * Supplies lifecycle, saved state and view model store for one fragment. The registries are
 * created lazily on first access.
 */
public final class FragmentViewLifecycleOwner implements ExtrasProvider, SavedStateOwner, ModelStoreOwner {
    public final Fragment fragment;
    public final ModelStore viewModelStore;
    /**
     * Null until ensureRegistries runs; once it is non-null, the controller exists too.
     */
    public LifecycleRegistry lifecycleRegistry = null;
    public SavedStateController savedStateController = null;

    public FragmentViewLifecycleOwner(Fragment fragment, ModelStore viewModelStore) {
        this.fragment = fragment;
        this.viewModelStore = viewModelStore;
    }

    public final void handleLifecycleEvent(LifecycleEvent event) {
        // Needs ensureRegistries or a getter to have run first; until then lifecycleRegistry is
        // null.
        this.lifecycleRegistry.handleLifecycleEvent(event);
    }

    public final void ensureRegistries() {
        // lifecycleRegistry is the create-once guard for both the lifecycle registry and the
        // saved-state controller.
        if (this.lifecycleRegistry == null) {
            this.lifecycleRegistry = new LifecycleRegistry(this);
            SavedStateController controller = new SavedStateController(this);
            this.savedStateController = controller;
            // The controller is attached before saved-state handles are enabled on this owner.
            controller.attach();
            ExtensionChecker.enableSavedStateHandles(this);
        }
    }

    @Override
    public final CreationExtras getDefaultViewModelCreationExtras() {
        Fragment fragment = this.fragment;
        // requireContext throws IllegalStateException when the fragment is not attached to a
        // context.
        Context appContext = fragment.requireContext().getApplicationContext();
        // Application extends ContextWrapper, so an Application passes the first test below and is
        // caught by the second; any other ContextWrapper is unwrapped by one level on each pass.
        Application application = null;
        // Unwrap context wrappers until the Application is found.
        while (true) {
            // A context that is not a wrapper ends the search, leaving application null.
            if (!(appContext instanceof ContextWrapper)) {
                break;
            } else if (appContext instanceof Application) {
                application = (Application) appContext;
                break;
            } else {
                appContext = ((ContextWrapper) appContext).getBaseContext();
            }
        }
        MutableExtras extrasHolder = new MutableExtras(0);
        // Entries are written straight into the holder's map, so the returned object carries them.
        Map extras = extrasHolder.extras;
        // APPLICATION_KEY is added only when an Application was found in the wrapper chain.
        if (application != null) {
            extras.put(ProfileHelper.APPLICATION_KEY, application);
        }
        // The owner registers itself under both keys because it is both the saved-state owner and
        // the store owner.
        extras.put(ExtensionChecker.SAVED_STATE_OWNER_KEY, this);
        extras.put(ExtensionChecker.MODEL_STORE_OWNER_KEY, this);
        // Fragment arguments become default args only when the fragment has them.
        if (fragment.getArguments() != null) {
            extras.put(ExtensionChecker.DEFAULT_ARGS_KEY, fragment.getArguments());
        }
        return extrasHolder;
    }

    @Override
    public final Lifecycle getLifecycle() {
        ensureRegistries();
        return this.lifecycleRegistry;
    }

    @Override
    public final SavedStateStore getSavedStateRegistry() {
        ensureRegistries();
        return this.savedStateController.registry;
    }

    @Override
    public final ModelStore getViewModelStore() {
        ensureRegistries();
        // ensureRegistries runs even though the store comes from the constructor, so reading the
        // store also creates the registries.
        return this.viewModelStore;
    }
}
