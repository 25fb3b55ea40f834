package unnamed;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

/**
 * Caches data about lifecycle observer classes.
 * <p>
 * It gathers and caches the necessary information once, allowing for efficient access on
 * every lifecycle event dispatch.
 */
public abstract class ClassesInfoCache {

    // Observer type status: 1 for reflective observers, 2 for adapter.
    public static final HashMap statusCache = new HashMap();

    // Cache for generated adapter constructors.
    public static final HashMap adaptersCache = new HashMap();

    /**
     * Never returns normally. It throws ClassCastException after a successful call, or a
     * RuntimeException wrapping a reflective failure.
     */
    public static void invokeConstructor(Constructor constructor, LifecycleObserver observer) {
        try {
            constructor.newInstance(observer);
            // The created instance cannot be used as a generated adapter.
            throw new ClassCastException();
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        } catch (InstantiationException e) {
            throw new RuntimeException(e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e);
        }
    }

    public static final String getAdapterName(String className) {
        // Example: relative name Outer.Inner becomes Outer_Inner_LifecycleAdapter.
        return className.replace(".", "_") + "_LifecycleAdapter";
    }

    // Determines the observer type (1 or 2) and caches it.
    public static int getObserverStatus(Class klass) {
        // If we know about this class already, return the cached status.
        Integer status = (Integer) statusCache.get(klass);
        // A cached status is returned directly, so each class is resolved once.
        if (status != null) {
            return status;
        }

        status = 1; // Assume a reflective observer (type 1) by default.

        // Try to get the canonical name, which might be null for some classes.
        String canonicalName = klass.getCanonicalName();
        // Classes without a canonical name, such as anonymous or local ones, stay at status 1
        // without any lookup.
        if (canonicalName != null) {
            List adapterConstructors = null;

            // Use reflection to find the adapter class and its constructor.
            Constructor implemented;
            try {
                Package pkg = klass.getPackage();
                // In the default package the name stays whole and no package prefix is added.
                String packageName = pkg != null ? pkg.getName() : "";

                // Get the class name relative to its package.
                // Example: java.lang.String -> String
                String name = klass.getCanonicalName();
                if (packageName.length() != 0) {
                    // The +1 skips the dot. Example: package a.b and name a.b.Foo give Foo.
                    name = name.substring(packageName.length() + 1);
                }

                // Find the name of the adapter class.
                // Example: String -> String_LifecycleAdapter
                String adapterName = getAdapterName(name);

                if (packageName.length() != 0) {
                    // Prepend the package name to get the full binary name of the adapter.
                    // Example: String_LifecycleAdapter -> java.lang.String_LifecycleAdapter
                    adapterName = packageName + "." + adapterName;
                }

                // The adapter must be a top-level class in the observer's package.
                Class aClass = Class.forName(adapterName);

                // Adapter classes take the observer as their constructor argument.
                implemented = aClass.getDeclaredConstructor(klass);
                if (!implemented.isAccessible()) {
                    implemented.setAccessible(true);
                }
            } catch (ClassNotFoundException e) {
                // In this case, an adapter is not available.
                implemented = null;
            } catch (NoSuchMethodException e) {
                // An adapter class without a constructor taking the observer type fails hard
                // instead of falling back to reflection.
                throw new RuntimeException(e);
            }

            // If an adapter was found, cache it.
            if (implemented != null) {
                // A found adapter gives a one-constructor list and status 2.
                adaptersCache.put(klass, ConstructorWrapper.wrap(implemented));
                status = 2;
            } else {
                // Check for lifecycle event annotations, which indicate a reflective observer.
                ReflectionCache reflectionCache = ReflectionCache.INSTANCE;
                HashMap hasLifecycleMethodsCache = reflectionCache.hasLifecycleMethods;
                Boolean hasLifecycleMethods = (Boolean) hasLifecycleMethodsCache.get(klass);
                // Only false is stored here. When an annotation is found, createInfo receives the
                // full method array.
                if (hasLifecycleMethods == null) {
                    // Get all declared methods to check for annotations.
                    Method[] methods;
                    try {
                        methods = klass.getDeclaredMethods();
                    } catch (NoClassDefFoundError e) {
                        // This is thrown when a method signature refers to a class missing on the
                        // running OS.
                        throw new IllegalArgumentException("The observer class has some methods that use "
                                + "newer APIs which are not available in the current OS version. Lifecycles "
                                + "cannot access even other methods so you should make sure that your "
                                + "observer classes only access framework classes that are available "
                                + "in your min API level OR use lifecycle:compiler annotation processor.",
                                e);
                    }

                    // Iterate through the methods to find one with the annotation.
                    for (Method method : methods) {
                        if (method.getAnnotation(LifecycleEventMethod.class) != null) {
                            // Cache the methods for efficient retrieval later.
                            reflectionCache.createInfo(klass, methods);
                            hasLifecycleMethods = true;
                            break;
                        }
                    }
                    // If no annotations are found, cache false.
                    if (hasLifecycleMethods == null) {
                        hasLifecycleMethods = false;
                        hasLifecycleMethodsCache.put(klass, false);
                    }
                }

                // If reflective methods exist, the status remains 1.
                if (!hasLifecycleMethods) {
                    // Without annotated methods, the status comes from supertypes.
                    Class superClass = klass.getSuperclass();

                    // Check the superclass for a LifecycleObserver.
                    if (superClass != null && LifecycleObserver.class.isAssignableFrom(superClass)) {
                        // If the superclass is a reflective observer, mark this class as reflective.
                        if (getObserverStatus(superClass) == 1) {
                            statusCache.put(klass, status);
                            return status;
                        }
                        // If the superclass has an adapter, copy its constructors.
                        adapterConstructors = new ArrayList((Collection) adaptersCache.get(superClass));
                    }

                    // Constructor order is the superclass first, then interfaces in declaration
                    // order. A constructor reached through two paths appears twice.
                    Class[] interfaces = klass.getInterfaces();

                    for (Class anInterface : interfaces) {
                        // Check all interfaces for LifecycleObservers.
                        if (LifecycleObserver.class.isAssignableFrom(anInterface)) {
                            // If any interface is a reflective observer, mark this class as reflective.
                            if (getObserverStatus(anInterface) == 1) {
                                statusCache.put(klass, status);
                                return status;
                            }

                            // If no constructors have been copied yet, initialize the list.
                            if (adapterConstructors == null) {
                                adapterConstructors = new ArrayList();
                            }

                            // Copy constructors from interfaces with adapters.
                            adapterConstructors.addAll(
                                    (Collection) adaptersCache.get(anInterface));
                        }
                    }

                    // If any adapters were found for the superclass or interfaces, cache them.
                    if (adapterConstructors != null) {
                        // With no observer supertypes, the class stays at status 1 even without
                        // annotations.
                        adaptersCache.put(klass, adapterConstructors);
                        status = 2;
                    }
                }
            }
        }

        statusCache.put(klass, status);
        return status;
    }
}
