/*
 * Wraps an integer level, with shared constants for levels 3 to 7, and offers static helpers that
 * return the platform's consumed insets or throw exceptions with concatenated messages.
 */
package unnamed;

import android.view.WindowInsets;

public final class InsetsType {
    public final int level;
    public static final InsetsType LEVEL_6 = new InsetsType(6);
    public static final InsetsType LEVEL_7 = new InsetsType(7);
    public static final InsetsType LEVEL_4 = new InsetsType(4);

    public static final InsetsType LEVEL_5 = new InsetsType(5);
    public static final InsetsType LEVEL_3 = new InsetsType(3);

    public InsetsType(int i) {
        this.level = i;
    }

    public static WindowInsets consumedInsets(){
        return WindowInsets.CONSUMED;
    }

    public static void throwIllegalState(Object obj, Object obj2, Object obj3, Throwable th) {
        // The empty-string prefix makes all three operands concatenate as strings, with a null
        // shown as "null".
        throw new IllegalStateException("" + obj + obj2 + obj3, th);
    }
    public static void throwRuntimeWithContext(String str, Object value, Throwable e) {
        throw new RuntimeException(new StringBuilder(str).append(value).toString(), e);
    }

    public static void throwIllegalArgument(String s) {
        throw new IllegalArgumentException(s);

    }

    public static void throwIllegalArgumentWithContext(Object obj, Object obj2, String str) {
        // The message is str, then obj, then obj2: (1, 2, "x=") throws "x=12".
        StringBuilder sb = new StringBuilder(str).append(obj);
        throw new IllegalArgumentException(sb.append(obj2).toString());
    }
}
