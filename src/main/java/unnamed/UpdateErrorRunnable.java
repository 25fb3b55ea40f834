package unnamed;

import android.util.Log;

import com.jalredex.vegacoder.MainActivity;

/**
 * Posted when the update check throws. The check is a background courtesy, so the user sees
 * nothing; the failure only goes to the log.
 */
public final class UpdateErrorRunnable implements Runnable {
    public final int kind;
    public final MainActivity activity;

    public UpdateErrorRunnable(int kind, MainActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void run() {
        Log.w("VCoder", "Update check failed");
    }
}
