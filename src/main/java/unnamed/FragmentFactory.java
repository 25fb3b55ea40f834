/*
 * Resolves fragment classes by name through a static two-level cache, keyed first by class loader
 * and then by class name, and turns lookup failures into FragmentInstantiationException with a
 * message naming the class. instantiate separately creates a fragment from the host fragment
 * manager's context.
 */
package unnamed;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public final class FragmentFactory {
    /**
     * Shared by every instance: each ClassLoader maps to its own name-to-Class map, so equal names
     * from different loaders stay distinct.
     */
    public static final SimpleArrayMap classCache = new SimpleArrayMap(0);
    public final FragmentManager host;

    public FragmentFactory(FragmentManager host) {
        this.host = host;
    }

    public static Class loadClass(ClassLoader loader, String className) throws ClassNotFoundException {
        SimpleArrayMap cacheMap = classCache;
        SimpleArrayMap classNameMap = (SimpleArrayMap) cacheMap.get(loader);
        if (classNameMap == null) {
            classNameMap = new SimpleArrayMap(0);
            cacheMap.put(loader, classNameMap);
        }
        Class clazz = (Class) classNameMap.get(className);
        if (clazz == null) {
            // Passing false loads the class without running its static initializers; a failed
            // lookup throws before anything is cached, so a later call retries.
            clazz = Class.forName(className, false, loader);
            classNameMap.put(className, clazz);
        }
        return clazz;
    }

    public static Class loadFragmentClass(ClassLoader loader, String className) {
        try {
            return loadClass(loader, className);
        } catch (ClassNotFoundException cause) {
            throw new FragmentInstantiationException(StringUtils.concat("Unable to instantiate fragment ", className, ": make sure class name exists"), cause);
        } catch (ClassCastException cause2) {
            throw new FragmentInstantiationException(StringUtils.concat("Unable to instantiate fragment ", className, ": make sure class is a valid subclass of Fragment"), cause2);
        }
    }

    public final Fragment instantiate(String str) {
        return Fragment.instantiate(this.host.mHost.mContext, str, null);
    }
}
