/*
 * Shows the support screen. It loads and applies the shared theme state and makes the toolbar the
 * action bar with an up arrow. It wires the toolbar navigation and five buttons to
 * SupportClickListener instances, each given this activity and its own code: 0 for navigation and
 * 1 to 5 for the buttons in lookup order. The listener picks its action from that code, so the
 * codes here must stay in step with it.
 */
package com.jalredex.vegacoder;

import android.os.Bundle;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.appbar.MaterialToolbar;

import unnamed.SupportClickListener;
import unnamed.ThemeManager;

public class SupportActivity extends AppCompatActivity
{
    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_support);
        ThemeManager themeManager = ThemeManager.getInstance();
        themeManager.loadState(this);
        themeManager.applyThemeToActivity(this);
        MaterialToolbar toolbar = findViewById(R.id.toolbarSupport);
        if (toolbar != null)
        {
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null)
            {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setDisplayShowHomeEnabled(true);
            }
            toolbar.setNavigationOnClickListener(new SupportClickListener(this, 0));
        }
        // Each button is optional: a null lookup skips it, so removing a button from the layout
        // needs no change here.
        Button btnRazorpay = findViewById(R.id.btnSupportRazorpay);
        if (btnRazorpay != null)
        {
            btnRazorpay.setOnClickListener(new SupportClickListener(this, 1));
        }
        Button btnStar = findViewById(R.id.btnSupportStarGithub);
        if (btnStar != null)
        {
            btnStar.setOnClickListener(new SupportClickListener(this, 2));
        }
        Button btnRate = findViewById(R.id.btnSupportRateApp);
        if (btnRate != null)
        {
            btnRate.setOnClickListener(new SupportClickListener(this, 3));
        }
        Button btnSponsor = findViewById(R.id.btnSupportSponsor);
        if (btnSponsor != null)
        {
            btnSponsor.setOnClickListener(new SupportClickListener(this, 4));
        }
        Button btnFeedback = findViewById(R.id.btnSupportFeedback);
        if (btnFeedback != null)
        {
            btnFeedback.setOnClickListener(new SupportClickListener(this, 5));
        }
    }
}
