/*
 * Robolectric tests for the About, Help and Support screens. Each clickable row or button is
 * clicked, and the intent it started is compared as action plus data. Each screen's toolbar up
 * button must finish its activity. The last test makes the store link unresolvable to check the
 * rate button's web fallback.
 */
package com.jalredex.vegacoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AboutHelpSupportTest
{
    /**
     * Base of the vendor web links; the expected page URLs are built by appending a path to it.
     */
    private static final String SITE = "https://www.appvendor.example/";

    /** Clicks the view and returns the intent it started, as "action data". */
    private static String click(Activity activity, int id)
    {
        activity.findViewById(id).performClick();
        // Runs any work the click posted to the main thread before the started intent is read.
        ShadowLooper.idleMainLooper();
        // Pops the oldest started intent, so each click consumes its own; if nothing was started
        // this is null and the next line throws.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return started.getAction() + " " + started.getData();
    }

    /** Presses the toolbar's up button and checks that the screen closes. */
    private static void up(Activity activity, int toolbarId)
    {
        ViewGroup toolbar = activity.findViewById(toolbarId);
        for (int i = 0; i < toolbar.getChildCount(); i++)
        {
            View child = toolbar.getChildAt(i);
            // Clicks every ImageButton child of the toolbar, which includes its navigation button.
            if (child instanceof ImageButton)
            {
                child.performClick();
            }
        }
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aboutRowsOpenMailAndBrowserAndUpCloses()
    {
        AboutActivity about = Robolectric.setupActivity(AboutActivity.class);
        assertEquals("android.intent.action.SENDTO mailto:support@appvendor.example", click(about, R.id.tvAboutEmail));
        assertEquals("android.intent.action.VIEW " + SITE, click(about, R.id.tvAboutWebsite));
        assertEquals("android.intent.action.VIEW " + SITE + "github/", click(about, R.id.tvAboutGithub));
        up(about, R.id.toolbarAbout);
    }

    @Test
    public void helpUpCloses()
    {
        up(Robolectric.setupActivity(HelpActivity.class), R.id.toolbarHelp);
    }

    @Test
    public void supportButtonsOpenTheirPagesAndUpCloses()
    {
        SupportActivity support = Robolectric.setupActivity(SupportActivity.class);
        assertEquals("android.intent.action.VIEW " + SITE + "pay/", click(support, R.id.btnSupportRazorpay));
        assertEquals("android.intent.action.VIEW " + SITE + "github/", click(support, R.id.btnSupportStarGithub));
        // With activity checking off, startActivity accepts the market link even though no store
        // app is installed.
        assertEquals("android.intent.action.VIEW market://details?id=com.jalredex.vegacoder", click(support, R.id.btnSupportRateApp));
        assertEquals("android.intent.action.VIEW " + SITE + "sponsor/", click(support, R.id.btnSupportSponsor));
        // The feedback mail is checked by data and subject rather than through click, which
        // compares only action and data.
        support.findViewById(R.id.btnSupportFeedback).performClick();
        Intent mail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("mailto:support@appvendor.example", mail.getDataString());
        assertEquals("VCoder Feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        up(support, R.id.toolbarSupport);
    }

    @Test
    public void rateFallsBackToTheWebPageWithoutAStore()
    {
        SupportActivity support = Robolectric.setupActivity(SupportActivity.class);
        // Only a browser is installed: the market link finds no app.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // Only the web rate page resolves, to the made-up browser entry.
        shadowOf(support.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(SITE + "rate/")), browser);
        assertEquals("android.intent.action.VIEW " + SITE + "rate/", click(support, R.id.btnSupportRateApp));
    }
}
