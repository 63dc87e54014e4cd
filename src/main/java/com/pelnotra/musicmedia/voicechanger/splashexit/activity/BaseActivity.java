package com.pelnotra.musicmedia.voicechanger.splashexit.activity;

import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.pelnotra.musicmedia.voicechanger.R;

/**
 * Parent of the screens that show ads.
 */
public class BaseActivity extends AppCompatActivity {

    /** Adds a medium-rectangle banner to the container and requests its ad. */
    public void showAdmobAdvanceMedium(ViewGroup container) {
        AdView adView = new AdView(this);
        adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
        adView.setAdUnitId(getString(R.string.admob_medium));
        container.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }
}
