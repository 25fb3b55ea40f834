/*
 * Holds the BackPressHandler constructor used with a FragmentManager as host. It passes false to
 * the base callback and records kind 1 with the fragment manager as host. The kind value tells
 * this case apart from the constructor that takes an activity and a number.
 */
package unnamed;

import android.view.View;
import android.webkit.WebView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import com.jalredex.vegacoder.FileManagerActivity;
import com.jalredex.vegacoder.MainActivity;
import com.jalredex.vegacoder.PreviewActivity;
import com.jalredex.vegacoder.R;
import com.jalredex.vegacoder.ai.VegaAiActivity;
import java.io.File;
import java.util.ArrayList;

/**
 * Library role that the shrunk build merged into BackPressHandler, moved here unchanged (the
 * fragment FragmentManager back callback). The real library plays this role. This file stays
 * outside the build (the pom excludes unnamed/*LibraryRoles.java) and is never compiled.
 */
class BackPressHandlerLibraryRoles {

    public BackPressHandler(FragmentManager fragmentManager) {
        // Passes false to the base, while the other constructor passes true.
        super(false);
        this.kind = 1;
        this.host = fragmentManager;
    }
}
