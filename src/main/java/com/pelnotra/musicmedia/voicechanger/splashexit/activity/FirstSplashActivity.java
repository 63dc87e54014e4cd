/*
 * Runs the first splash screen. On first launch it shows a terms checkbox and a Start button; once
 * terms have been accepted, it shows the icon layout and a progress view instead. onCreate binds
 * views, sets the layout from the persisted "checkTerms" flag, starts loading an interstitial ad,
 * requests the splash app list and may send an app token. On a launch with terms already accepted,
 * the ad listener moves to SecondSplashActivity 3000 ms after the ad loads or fails; otherwise the
 * Start button makes that move.
 */
package com.pelnotra.musicmedia.voicechanger.splashexit.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.percent.PercentRelativeLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.pelnotra.musicmedia.voicechanger.R;
import com.pelnotra.musicmedia.voicechanger.splashexit.global.Globals;
import com.pelnotra.musicmedia.voicechanger.splashexit.model.AppList;
import com.pelnotra.musicmedia.voicechanger.splashexit.parser.AppListJSONParser;
import com.pelnotra.musicmedia.voicechanger.splashexit.token.SendAppToken;

import java.util.ArrayList;

public class FirstSplashActivity extends AppCompatActivity implements AppListJSONParser.AppListListener {
    private TextView terms_text;
    private LinearLayout start;
    private CheckBox ckeckbox;
    private RelativeLayout progress_layout;
    private PercentRelativeLayout icon_name_layout;
    private PercentRelativeLayout start_layout;

    private InterstitialAd interstitialAd;
    /**
     * Read from "checkTerms" in setinit and not updated when Start is tapped, so the timed ad
     * callbacks navigate only for users who accepted the terms on an earlier launch.
     */
    private boolean is_checked_terms=false;
    /**
     * Set in LoadAd and cleared by each navigation; the ad callbacks check it so that a move
     * already made does not happen again.
     */
    private boolean Ad_Show;

    private AppListJSONParser objAppListJSONParser;

    /**
     * Static fields, shared by every instance of this class.
     */
    static SharedPreferences sp;
    static SharedPreferences.Editor editor;
    /**
     * Token state read from preferences: empty before the first run, "0" while a token is due, and
     * "1" after the send was started.
     */
    String gm;
    /**
     * Never assigned, so it stays 0 and the first-run check depends only on gm.
     */
    private int count;

    /**
     * Clears Ad_Show before starting SecondSplashActivity, so ad callbacks that check it later do
     * not navigate again, and then finishes this screen.
     */
    private void HomeScreen() {
        Ad_Show=false;
        startActivity(new Intent(FirstSplashActivity.this, SecondSplashActivity.class));
        finish();
    }
    /**
     * Does the same as HomeScreen: clears Ad_Show, starts SecondSplashActivity and finishes.
     */
    private void HomeScreenWithoutFinish() {
        Ad_Show=false;
        startActivity(new Intent(FirstSplashActivity.this, SecondSplashActivity.class));
        finish();
    }

    /**
     * Empty override, so Back does nothing on this screen.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Loads an interstitial ad for the unit id in R.string.admob_inter and sets Ad_Show; the
     * listener below decides when to leave the screen.
     */
    private void LoadAd() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.admob_inter));
        interstitialAd.loadAd(new AdRequest.Builder().build());
        Ad_Show=true;
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Only a launch with accepted terms leaves through this path: after 3000 ms it
                // starts the next screen and then shows the ad over it.
                if (interstitialAd.isLoaded()&&Ad_Show) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (is_checked_terms){
                                HomeScreenWithoutFinish();
                                Ad_Show=false;
                                interstitialAd.show();
                            }
                        }
                    },3000);
                }
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdFailedToLoad(int i) {
                // If the ad fails, the move still happens after 3000 ms, unless Start has already
                // moved on or terms are not accepted.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (is_checked_terms&& Ad_Show)
                        HomeScreen();
                    }
                },3000);
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }
        });
    }

    private void findId() {
        terms_text = findViewById(R.id.terms_text);
        start = findViewById(R.id.start);
        ckeckbox = findViewById(R.id.ckeckbox);
        progress_layout = findViewById(R.id.progress_layout);
        icon_name_layout = findViewById(R.id.icon_name_layout);
        start_layout = findViewById(R.id.start_layout);
    }
    /**
     * Requests the splash list with the exit flag set to false; OnAppListReceived on this screen
     * ignores the result.
     */
    private void requestAppList() {
        objAppListJSONParser = new AppListJSONParser();
        objAppListJSONParser.SelectAllApps(this, Globals.splashstr, false);
    }

    /**
     * On a first launch, gm is empty and is set to "0"; with a connection the token task is
     * started and gm becomes "1", so later launches skip it. Offline, gm stays "0" and the send is
     * tried again on a later launch.
     */
    private void setStoreToken(String appName) {

        sp = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        gm = sp.getString("gm", "");

        if (count == 0 && gm.equals("")) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("gm", "0");
            editor.commit();
            gm = sp.getString("gm", "");
        }

        if (Globals.CheckNet(this)) {

            // An exception while starting the task skips the preference update, so gm stays "0"
            // and the send is retried next time.
            try {
                if (gm.equals("0")) {
                    new SendAppToken(getApplicationContext()).execute(appName);

                    editor = sp.edit();
                    editor.putString("gm", "1");
                    editor.commit();
                }

            } catch (Exception e) {
            }

        }
    }
    private void setinit() {
        terms_text.setText(Html.fromHtml("<u>Terms of the Service</u>"));
        terms_text.setTypeface(Globals.setFont(FirstSplashActivity.this));
        terms_text.setTextColor(Color.parseColor("#00AEEC"));

        // Accepted terms show the icon layout and the progress view; otherwise the Start layout
        // with the checkbox is shown.
        is_checked_terms =Globals.getCheckedTerms(FirstSplashActivity.this, "checkTerms");
        if (is_checked_terms){
            icon_name_layout.setVisibility(View.VISIBLE);
            start_layout.setVisibility(View.GONE);
        }else {
            icon_name_layout.setVisibility(View.GONE);
            start_layout.setVisibility(View.VISIBLE);
        }
        terms_text.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // The terms text opens WebActivity only after the checkbox is ticked.
                if (ckeckbox.isChecked()) {

                    Intent i = new Intent(FirstSplashActivity.this, WebActivity.class);
                    startActivity(i);
                } else {
                    Toast.makeText(FirstSplashActivity.this,"Please Check Teams Service",Toast.LENGTH_SHORT).show();
                }
            }
        });
        if (is_checked_terms){
            progress_layout.setVisibility(View.VISIBLE);
        }else {
            progress_layout.setVisibility(View.GONE);
        }
        start.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // Saves the accepted flag, moves on and then calls show on the interstitial;
                // LoadAd creates that ad in onCreate before any click can occur.
                if (ckeckbox.isChecked()) {
                    Globals.setPrefBoolean(FirstSplashActivity.this,"checkTerms",ckeckbox.isChecked());
                    HomeScreen();
                    interstitialAd.show();
                } else {
                    Toast.makeText(FirstSplashActivity.this,"Please Check Teams Service",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.ad_firstsplash_main);
        // findId has to run before setinit, because setinit reads the bound views and attaches
        // listeners to them.
        findId();
        setinit();
        LoadAd();
        requestAppList();
        setStoreToken(getResources().getString(R.string.app_name));
    }

    @Override
    public void OnAppListReceived(ArrayList<AppList> appmaster, boolean isExit) {

    }
}
