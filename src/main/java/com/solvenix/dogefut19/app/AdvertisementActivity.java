/*
 * Base activity that prepares ActivityUtils and the application object in onCreate and, once a
 * subclass calls setupAdv, loads a banner ad and keeps it in step with the activity lifecycle.
 */
package com.solvenix.dogefut19.app;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.utils.ActivityUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class AdvertisementActivity extends AppCompatActivity {

    private AdView mAdView;
    protected OpenPackApplication application;
    protected ActivityUtils activityUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activityUtils = new ActivityUtils(this);
        this.application = (OpenPackApplication) getApplicationContext();
    }

    /**
     * Must run after the subclass has set its content view, since it looks up R.id.adView in that
     * layout; requests from the two listed test devices receive test ads.
     */
    protected void setupAdv() {
        mAdView = (AdView) findViewById(R.id.adView);

        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("1E650A31BB1B8017CB8AEDED7F97EB61")
                .addTestDevice("60845C18053734F639C33B92FC0EB26E")
                .build();

        mAdView.loadAd(adRequest);
    }

    /** Called when returning to the activity */
    @Override
    public void onResume() {
        super.onResume();
        // mAdView stays null if setupAdv was never called, so each lifecycle hook checks it before
        // use.
        if (mAdView != null) {
            mAdView.resume();
        }
    }

    /** Called when leaving the activity */
    @Override
    public void onPause() {
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    /** Called before the activity is destroyed */
    @Override
    protected void onDestroy() {
        if (mAdView != null) {
            mAdView.destroy();
        }
        // Releases drawables held by the views under R.id.main as the activity goes away.
        ActivityUtils.unbindDrawablesOnStop(findViewById(R.id.main));
        super.onDestroy();
    }
}
