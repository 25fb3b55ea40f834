/*
 * A Runnable whose run only writes a fixed warning under the VCoder tag; the constructor keeps
 * none of its arguments.
 */
package unnamed;

import android.util.Log;

import com.jalredex.vegacoder.MainActivity;

/**
 * Posted when the update check throws. The check is a background courtesy, so the user sees
 * nothing; the failure only goes to the log, and the arguments are not needed for that.
 */
public final class UpdateErrorRunnable implements Runnable {

    public UpdateErrorRunnable(int kind, MainActivity activity) {
    }

    @Override
    public void run() {
        Log.w("VCoder", "Update check failed");
    }
}
