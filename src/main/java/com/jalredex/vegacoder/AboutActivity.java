/*
 * Shows the about screen. It loads and applies the shared theme state, then makes the toolbar the
 * action bar with an up arrow. It attaches click listeners to the toolbar navigation and to three
 * text views. Every listener is an ActivityClickListener given this activity and its own code from
 * 0 to 3, and the listener chooses what each click does from that code.
 */
package com.jalredex.vegacoder;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.appbar.MaterialToolbar;

import unnamed.ActivityClickListener;
import unnamed.ThemeManager;

public class AboutActivity extends AppCompatActivity
{
    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        ThemeManager themeManager = ThemeManager.getInstance();
        themeManager.loadState(this);
        themeManager.applyThemeToActivity(this);
        MaterialToolbar toolbar = findViewById(R.id.toolbarAbout);
        // Each view lookup is null-checked, so a layout without one of these views just skips that
        // listener instead of crashing.
        if (toolbar != null)
        {
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null)
            {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setDisplayShowHomeEnabled(true);
            }
            toolbar.setNavigationOnClickListener(new ActivityClickListener(this, 3));
        }
        TextView tvEmail = findViewById(R.id.tvAboutEmail);
        if (tvEmail != null)
        {
            tvEmail.setOnClickListener(new ActivityClickListener(this, 0));
        }
        TextView tvWebsite = findViewById(R.id.tvAboutWebsite);
        if (tvWebsite != null)
        {
            tvWebsite.setOnClickListener(new ActivityClickListener(this, 1));
        }
        TextView tvGithub = findViewById(R.id.tvAboutGithub);
        if (tvGithub != null)
        {
            tvGithub.setOnClickListener(new ActivityClickListener(this, 2));
        }
    }
}
