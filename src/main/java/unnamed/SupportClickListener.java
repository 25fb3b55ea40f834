/*
 * Each instance holds one code, and onClick switches on it. Every code other than 0 to 4 takes the
 * email path. Link opening goes through openUrl, which turns any failure into a short toast, so a
 * device with no matching app keeps the screen running.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.jalredex.vegacoder.R;
import com.jalredex.vegacoder.SupportActivity;

/**
 * Click listener of SupportActivity: 0 (toolbar navigation) closes the screen, 1 opens the payment
 * page, 2 the GitHub page, 3 the store listing (or the rating page without a store app), 4 the
 * sponsor page, 5 writes a feedback email.
 */
public final class SupportClickListener implements View.OnClickListener {
    public final SupportActivity activity;
    public final int code;

    public SupportClickListener(SupportActivity activity, int code) {
        this.activity = activity;
        this.code = code;
    }

    @Override
    public final void onClick(View view) {
        SupportActivity activity = this.activity;
        switch (this.code) {
            case 0:
                activity.finish();
                return;
            case 1:
                openUrl(activity.getString(R.string.url_payment));
                return;
            case 2:
                openUrl(activity.getString(R.string.url_github));
                return;
            case 3:
                try {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
                } catch (ActivityNotFoundException e) {
                    openUrl(activity.getString(R.string.url_rate));
                } catch (Exception e) {
                    Toast.makeText(activity, "Error opening link: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                }
                return;
            case 4:
                openUrl(activity.getString(R.string.url_sponsor));
                return;
            default:
                // ACTION_SENDTO with a mailto: Uri offers only email apps. The recipient comes
                // from about_email, and the subject is fixed.
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + activity.getString(R.string.about_email)));
                intent.putExtra(Intent.EXTRA_SUBJECT, "VCoder Feedback");
                try {
                    activity.startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(activity, "Error opening email app: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                }
        }
    }

    /**
     * Builds a VIEW intent for url. Any failure, including there being no app to handle it, shows
     * its message in a short toast.
     */
    private void openUrl(String url) {
        try {
            this.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            Toast.makeText(this.activity, "Error opening link: " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
