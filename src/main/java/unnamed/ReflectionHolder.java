/*
 * Picks one ReflectionFactory at class load: the Kotlin full-reflection implementation when it can
 * be loaded and instantiated, otherwise a plain ReflectionFactory.
 */
package unnamed;

public abstract class ReflectionHolder {
    public static final ReflectionFactory factory;

    static {
        ReflectionFactory obj;
        try {
            obj = (ReflectionFactory) Class.forName("kotlin.reflect.jvm.internal.ReflectionFactoryImpl").newInstance();
        } catch (final InstantiationException | ClassCastException | ClassNotFoundException | IllegalAccessException unused) {
            obj = null;
        }

        if (obj == null) {
            obj = new ReflectionFactory();
        }
        factory = obj;
    }

    public static ClassReference createKotlinClass(Class javaClass) {
        return new ClassReference(javaClass);
    }
}
