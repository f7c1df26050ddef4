/*
 * Shows the Pathology layout under a toolbar titled Pathology, with an up arrow that acts like the
 * back key.
 */
package com.lanvalio.upchar.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.lanvalio.upchar.R;

/**
 * The Pathology tile's screen: its title and the way back home.
 */
public class PathologyActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pathology);
        Toolbar toolbar = findViewById(R.id.toolbar_pathology);
        toolbar.setTitle("Pathology");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Going back returns to the screen that opened this one; returning true tells the action
        // bar the up tap was handled.
        onBackPressed();
        return true;
    }
}
