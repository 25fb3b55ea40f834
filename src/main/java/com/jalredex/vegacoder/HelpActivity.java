/*
 * Shows the help screen. It loads and applies the shared theme state, then, if the layout has the
 * toolbar, makes it the action bar with an up arrow. Navigation clicks go to a HelpClickListener
 * built with code 1 and this activity, in that argument order.
 */
package com.jalredex.vegacoder;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.appbar.MaterialToolbar;

import unnamed.HelpClickListener;
import unnamed.ThemeManager;

public class HelpActivity extends AppCompatActivity
{
    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        ThemeManager themeManager = ThemeManager.getInstance();
        themeManager.loadState(this);
        themeManager.applyThemeToActivity(this);
        MaterialToolbar toolbar = findViewById(R.id.toolbarHelp);
        if (toolbar != null)
        {
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null)
            {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setDisplayShowHomeEnabled(true);
            }
            toolbar.setNavigationOnClickListener(new HelpClickListener(1, this));
        }
    }
}
