/*
 * Builds the dispatcher for the Android main thread once, during class initialization, and
 * publishes it in mainDispatcher. The provider list is fixed to one MainDispatcherProvider; it
 * passes through a sequence and a list, and the first entry is kept. The dispatcher wraps a
 * Handler on the main looper. If there is no provider or no main looper, ErrorUtils.fail is called
 * and mainDispatcher stays null unless that call throws.
 */
package unnamed;

import android.os.Looper;

import java.util.Arrays;
import java.util.Iterator;
import java.util.ServiceConfigurationError;

public abstract class MainDispatcherLoader {
    public static final MainHandlerContext mainDispatcher;

    static {
        int initMarker = CoroutineInit.INIT_MARKER;
        Object factory = null;
        String fastServiceLoader = null;
        try {
            fastServiceLoader = System.getProperty("kotlinx.coroutines.fast.service.loader");
        } catch (SecurityException e) {}
        if (fastServiceLoader != null) {
            Boolean.parseBoolean(fastServiceLoader);
        }
        Iterator iterator;
        try {
            iterator = Arrays.asList(new MainDispatcherProvider[]{new MainDispatcherProvider()}).iterator();
        } catch (Throwable e) {
            throw new ServiceConfigurationError(e.getMessage(), e);
        }
        iterator.getClass();
        IteratorSequence sequence = new IteratorSequence(iterator);
        Iterator factories = SequenceUtils.toList(new SingleUseSequence(sequence)).iterator();
        // Keeps the first factory found
        if (factories.hasNext()) {
            factory = factories.next();
            // Any further providers are only checked with getClass, which throws on null, and none
            // of them replaces the first one.
            if (factories.hasNext()) {
                ((MainDispatcherProvider) factory).getClass();
                do {
                    ((MainDispatcherProvider) factories.next()).getClass();
                } while (factories.hasNext());
            }
        }
        MainHandlerContext dispatcher = null;
        if ((MainDispatcherProvider) factory != null) {
            Looper mainLooper = Looper.getMainLooper();
            if (mainLooper != null) {
                dispatcher = new MainHandlerContext(LooperHandlers.asHandler(mainLooper), false);
            } else {
                ErrorUtils.fail("The main looper is not available");
            }
        } else {
            ErrorUtils.fail("Module with the Main dispatcher is missing. Add dependency providing the Main dispatcher, e.g. 'kotlinx-coroutines-android' and ensure it has the same version as 'kotlinx-coroutines-core'");
        }
        mainDispatcher = dispatcher;
    }
}
