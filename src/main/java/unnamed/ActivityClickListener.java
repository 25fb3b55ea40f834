/*
 * Handles taps on the About screen and picks the action from the code fixed at construction. Codes
 * 0 to 2 each build an Intent from a string resource and start it. Any other code closes the
 * activity and starts nothing.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.jalredex.vegacoder.AboutActivity;
import com.jalredex.vegacoder.R;

/**
 * Click listener of AboutActivity: 0 writes an email, 1 opens the website, 2 opens the GitHub
 * page, 3 (toolbar navigation) closes the screen.
 */
public final class ActivityClickListener implements View.OnClickListener {
    public final AboutActivity activity;
    public final int code;

    public ActivityClickListener(AboutActivity activity, int code) {
        this.activity = activity;
        this.code = code;
    }

    @Override
    public final void onClick(View view) {
        AboutActivity activity = this.activity;
        Intent intent;
        switch (this.code) {
            case 0:
                // SENDTO with a mailto: URI asks for an app that handles mail, addressed to the
                // about_email resource.
                intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + activity.getString(R.string.about_email)));
                break;
            case 1:
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.url_website)));
                break;
            case 2:
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.url_github)));
                break;
            default:
                activity.finish();
                return;
        }
        // startActivity throws when no installed app can handle the intent. The error then shows
        // as a short toast instead of ending the screen.
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(activity, "Error opening link: " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
