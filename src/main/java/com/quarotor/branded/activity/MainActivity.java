/*
 * Shows activity_main as the launcher screen; the test finds the listen live bar, its texts and
 * its button in that layout by id.
 */
package com.quarotor.branded.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.quarotor.branded.R;

/** The launcher, with the listen live bar at its foot. */
public class MainActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }
}
