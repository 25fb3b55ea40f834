/*
 * Loads a profile file from the app's assets for the running platform level, reporting results
 * through a callback. The constructor fixes which header the device expects. Results are handed to
 * the background executor through postResult, and openProfileStream opens the asset.
 */
package unnamed;

import android.content.res.AssetManager;
import android.os.Build;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Serializable;
import java.util.concurrent.Executor;

public final class ProfileLoader {
    public final Executor backgroundExecutor;
    public final ResultListener callback;
    public final byte[] expectedHeader;
    public final File profileFile;
    public final String profileName;
    public ProfileSection[] sections;
    public byte[] sourceHeader;
    public boolean sourceTypeDetected = false;

    public ProfileLoader(AssetManager assetManager, Executor backgroundExecutor, ResultListener callback, String profileName, File file) {
        this.backgroundExecutor = backgroundExecutor;
        this.callback = callback;
        this.profileName = profileName;
        this.profileFile = file;
        // Levels 28 to 30 share one header, 26 and 27 each have their own, 31 and above use the
        // newest, and anything below 26 gets null.
        this.expectedHeader = Build.VERSION.SDK_INT >= 31 ? EmojiTextViewBase.HEADER_API_31 : Build.VERSION.SDK_INT == 30 ? EmojiTextViewBase.HEADER_API_28_TO_30 : Build.VERSION.SDK_INT == 29 ? EmojiTextViewBase.HEADER_API_28_TO_30 : Build.VERSION.SDK_INT == 28 ? EmojiTextViewBase.HEADER_API_28_TO_30 : Build.VERSION.SDK_INT == 27 ? EmojiTextViewBase.HEADER_API_27 : Build.VERSION.SDK_INT == 26 ? EmojiTextViewBase.HEADER_API_26 : null;
    }

    public final void postResult(int i, Serializable serializable) {
        // Wraps the code and payload in a ResultNotifyTask (variant 2) and runs it on the
        // background executor instead of the calling thread.
        this.backgroundExecutor.execute(new ResultNotifyTask(this, i, serializable, 2));
    }

    public final FileInputStream openProfileStream(AssetManager assetManager, String str) throws IOException {
        try {
            // Opening through a file descriptor requires the asset to be stored uncompressed.
            return assetManager.openFd(str).createInputStream();
        } catch (FileNotFoundException e) {
            String message = e.getMessage();
            // A FileNotFoundException whose message mentions "compressed" also triggers the
            // callback's onReady. Any such exception returns null, while other IOExceptions
            // propagate.
            if (message != null && message.contains("compressed")) {
                this.callback.onReady();
            }
            return null;
        }
    }
}
