/*
 * Hosts the past paper list fragment as the whole screen and passes the starting intent's extras
 * to it as its arguments.
 */
package com.alvero.Activities;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;

import com.alvero.Fragments.PastPaperListFragment;

public class PastPaperActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the fragment manager restores the fragment by itself, so adding it
        // again would stack a second copy.
        if (savedInstanceState == null) {
            Fragment fragment = new PastPaperListFragment();
            fragment.setArguments(getIntent().getExtras());
            getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }
}
