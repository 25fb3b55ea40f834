/*
 * Builds, once at class load, a table from each LifecycleEvent's ordinal to a fixed case number
 * from 1 to 7. A switch can then branch on these numbers rather than on ordinals. Each store sits
 * in its own try, so a constant missing at run time leaves only its slot at 0.
 */
package unnamed;

/**
 * Maps {@link LifecycleEvent} constants to switch case indices.
 */
public abstract class LifecycleSwitchMap {
    public static final int[] $SwitchMap$unnamed$LifecycleEvent;

    static {
        // Sized by values(), so every ordinal has a slot; any constant not listed below keeps 0.
        int[] map = new int[LifecycleEvent.values().length];
        try {
            map[LifecycleEvent.ON_CREATE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[LifecycleEvent.ON_START.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[LifecycleEvent.ON_RESUME.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            map[LifecycleEvent.ON_PAUSE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            map[LifecycleEvent.ON_STOP.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            map[LifecycleEvent.ON_DESTROY.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            map[LifecycleEvent.ON_ANY.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$unnamed$LifecycleEvent = map;
    }
}
