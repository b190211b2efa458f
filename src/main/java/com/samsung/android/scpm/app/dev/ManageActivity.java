/*
 * Inflates activity_manage and places a ManageActivityFragment in manage_container.
 */
package com.samsung.android.scpm.app.dev;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.samsung.android.scpm.R;

/** Hosts the manage screen's fragment. */
public class ManageActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage);
        // Only on a first creation; after a restore, the fragment manager brings the existing
        // fragment back, and adding another would stack a duplicate.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.manage_container, new ManageActivityFragment()).commit();
        }
    }
}
