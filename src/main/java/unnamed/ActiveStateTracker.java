/*
 * Abstract observer record that ties a LiveData to a ValueObserver: subclasses answer
 * shouldBeActive, and setActive flips the active flag, moves liveData.c, and on activation passes
 * this tracker to liveData.c(...).
 */
package unnamed;

import androidx.lifecycle.LiveData;

public abstract class ActiveStateTracker{
    public final LiveData liveData;

    /** @noinspection FieldCanBeLocal*/
    public final ValueObserver observer;
    public boolean active;
    public int lastVersion;

    public ActiveStateTracker(LiveData liveData, ValueObserver lifecycleOwner) {
        this.liveData = liveData;
        this.lastVersion = -1;
        this.observer = lifecycleOwner;
    }

    public abstract boolean shouldBeActive();

    public void onActivated() {}

    /**
     * Acts only on a real change, moving liveData.c by +1 on activation and -1 on
     * deactivation.
     */
    public final void setActive(boolean z) {
        boolean z2 = this.active;
        if (z != z2) {
            this.active = z;
            int i = z ? 1 : -1;
            LiveData liveData = this.liveData;
            int oldCount = liveData.c;
            liveData.c = oldCount + i;
            // If d is already set, the loop is skipped and only c moves.
            if (!liveData.d) {
                liveData.d = true;
                // Repeat until the active count no longer changes between passes
                while (true) {
                    try {
                        // With c at 2 and an activation, c becomes 3; the first pass sees 2
                        // against 3 and records 3, and the second sees no change and clears d.
                        int newCount = liveData.c;
                        if (oldCount == newCount) {
                            liveData.d = false;
                            break;
                        }
                        oldCount = newCount;
                    } catch (Throwable th) {
                        // Clearing d before rethrowing keeps later calls from skipping the loop
                        // for good.
                        liveData.d = false;
                        throw th;
                    }
                }
            }
            if (this.active) {
                liveData.c(this);
            }
        }
    }
}
