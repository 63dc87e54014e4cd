/*
 * Runs the exit screen: a yes/no prompt, a grid of promoted apps, a horizontal strip of splash
 * apps, a delayed rate prompt and a full-screen thank-you dialog whose exit button sets RESULT_OK
 * and finishes. onCreate binds views, builds the thank-you dialog, sets layout managers on both
 * lists and then loads the app lists. With a connection it asks two AppListJSONParser instances
 * for the exit and splash lists, and the results come back through OnAppListReceived. Offline it
 * parses JSON cached in preferences under "exit_json" and "splash_json". Both paths end in
 * setRecyclerView for the grid and setRecyclerViewHorizontal for the strip, and received lists are
 * kept in Globals for reuse.
 */
package com.pelnotra.musicmedia.voicechanger.splashexit.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.InterstitialAd;
import com.pelnotra.musicmedia.voicechanger.R;
import com.pelnotra.musicmedia.voicechanger.splashexit.adapter.AppListAdapterBack;
import com.pelnotra.musicmedia.voicechanger.splashexit.adapter.AppListAdapterExitHorizontal;
import com.pelnotra.musicmedia.voicechanger.splashexit.global.Globals;
import com.pelnotra.musicmedia.voicechanger.splashexit.model.AppList;
import com.pelnotra.musicmedia.voicechanger.splashexit.parser.AppListJSONParser;
import com.pelnotra.musicmedia.voicechanger.splashexit.reciever.NetworkChangeReceiver;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExitActivity extends BaseActivity implements AppListJSONParser.AppListListener {
    /**
     * Backing list for the grid adapter; setRecyclerView clears and refills it on each call, and
     * the adapter is built over this same list.
     */
    ArrayList<AppList> appList;
    /**
     * Two parser instances, one per request; the boolean passed to SelectAllApps (true for exit,
     * false for splash) is the flag that OnAppListReceived branches on.
     */
    AppListJSONParser objAppListJSONParserSplashData;
    AppListJSONParser objAppListJSONParserExitData;
    /**
     * A new receiver is created in every onResume and unregistered in onPause, so registration and
     * unregistration stay paired.
     */
    BroadcastReceiver mNetworkBroadcastReceiver;

    RecyclerView grid_list;
    private TextView no;
    private TextView yes;

    private ImageView txtPrivacyPolicy;
    private Dialog thankYouDialog;
    private InterstitialAd mBaseInterstitialAd;
    private Dialog rateUsDialog;
    private GridLayoutManager layoutManager;
    private RecyclerView rvSplashApps;
    private CardView my_creation_apps_layout;
    private AppListAdapterExitHorizontal objAppListAdapter;
    private LinearLayout horizontal_recycler;

    /**
     * Local copy of the persisted "Rate_Dialog" flag, which becomes true once the rate dialog's
     * rate button is tapped.
     */
    private boolean Rate_Dialog = false;

    /**
     * Exit-dialog bindings
     */
    private void bindConfirmExit() {
        appList = new ArrayList<AppList>();
        grid_list = findViewById(R.id.gvAppList);
        no = findViewById(R.id.btnNo);
        yes = findViewById(R.id.btnYes);
        my_creation_apps_layout = findViewById(R.id.my_creation_apps_layout);
        horizontal_recycler = findViewById(R.id.horizontal_recycler);
        // Both promo sections start hidden; setRecyclerView and setRecyclerViewHorizontal make
        // them visible only when a non-empty list arrives.
        my_creation_apps_layout.setVisibility(View.GONE);
        horizontal_recycler.setVisibility(View.GONE);

        // Yes does not finish here; it opens the thank-you dialog, and that dialog's exit button
        // ends the activity.
        yes.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                thankYouDialog.show();
            }
        });
        txtPrivacyPolicy = findViewById(R.id.txtPrivacyPolicy);
        txtPrivacyPolicy.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // The web screen opens only with a connection and a privacy link already in
                // Globals (showMoreApps and showMoreAppsSplash set it from cached JSON); a missing
                // link also shows the no-internet toast.
                if (Globals.CheckNet(ExitActivity.this) && Globals.privacyPolicy != null) {
                    Intent privacyIntent = new Intent(ExitActivity.this, WebActivity.class);
                    startActivity(privacyIntent);
                } else {
                    Toast.makeText(ExitActivity.this, "No Internet Connection..", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // No finishes without setting a result, whereas the thank-you dialog's exit button sets
        // RESULT_OK first.
        no.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                finish();
            }
        });
        // The thank-you dialog has to exist before any tap on Yes, because that listener calls
        // show on it.
        thanksDialog();
    }

    /**
     * Builds a new translucent rate prompt on each call; only the delayed task in onCreate calls
     * this method.
     */
    private void rateDialog() {
        rateUsDialog = new Dialog(this, android.R.style.Theme_Translucent);
        rateUsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        rateUsDialog.setContentView(R.layout.ad_layout_rate);
        rateUsDialog.setCancelable(true);
        // Back can cancel the prompt but a touch outside cannot; onBackPressed also dismisses it.
        rateUsDialog.setCanceledOnTouchOutside(false);
        ImageView close = rateUsDialog.findViewById(R.id.ic_close);
        close.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                rateUsDialog.dismiss();
            }
        });
        ImageView rate = rateUsDialog.findViewById(R.id.ic_rate);
        rate.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // The flag is saved before the store launch, so the prompt stays suppressed on
                // later visits even when no store app handles the link.
                Globals.setRateClick(ExitActivity.this, "Rate_Dialog", true);
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                // If no app handles the market URI, startActivity throws ActivityNotFoundException
                // before dismiss runs, so the prompt stays open behind the toast.
                try {
                    startActivity(myAppLinkToMarket);
                    rateUsDialog.dismiss();
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(getApplicationContext(), "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
            }
        });
        rateUsDialog.show();
    }

    private void requestAppListExit() {
        this.objAppListJSONParserExitData.SelectAllApps(this, Globals.exitstr, true);
    }

    private void requestAppListSplash() {
        this.objAppListJSONParserSplashData.SelectAllApps(this, Globals.splashstr, false);
    }

    /**
     * Three-column grid that scrolls vertically; the adapter is attached later in setRecyclerView,
     * and setHasFixedSize tells the view that adapter changes do not alter its own size.
     */
    private void setRecyclerExitData() {
        grid_list.setHasFixedSize(true);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3, LinearLayoutManager.VERTICAL, false);
        grid_list.setLayoutManager(layoutManager);
    }

    /**
     * rvSplashApps is bound here and used by setRecyclerViewHorizontal, so onCreate runs this
     * before setNetworkdetail.
     */
    private void setRecyclerSplashData() {
        rvSplashApps = findViewById(R.id.rv_splash_apps);
        rvSplashApps.setHasFixedSize(true);
        layoutManager = new GridLayoutManager(this, 1, LinearLayoutManager.HORIZONTAL, false);
        rvSplashApps.setLayoutManager(layoutManager);

    }

    /**
     * Copies the given list into appList, shows it in the grid and hides the section for an empty
     * list; an empty list leaves the previous adapter in place. The copy keeps the adapter's list
     * separate from Globals.exitAppList, which is often the list passed in.
     */
    private void setRecyclerView(ArrayList<AppList> appmaster) {
        if (appmaster.size() == 0) {
            my_creation_apps_layout.setVisibility(View.GONE);
        } else {
            my_creation_apps_layout.setVisibility(View.VISIBLE);
            appList.clear();
            for (int i = 0; i < appmaster.size(); i++) {
                this.appList.add(appmaster.get(i));
            }
            final AppListAdapterBack objAppListAdapter = new AppListAdapterBack(ExitActivity.this, appList);

            // runOnUiThread runs the block at once on the UI thread and posts it otherwise, so the
            // adapter is always attached on the UI thread.
            runOnUiThread(new Runnable() {

                public void run() {
                    grid_list.setAdapter(objAppListAdapter);

                }
            });
            grid_list.setVisibility(View.VISIBLE);

        }

    }

    /**
     * Collections.shuffle reorders the caller's list in place, often Globals.splashAppList itself,
     * so each call shows a new order; the adapter receives that same list, not a copy.
     */
    private void setRecyclerViewHorizontal(ArrayList<AppList> appmaster) {

        if (appmaster.size() == 0) {
            horizontal_recycler.setVisibility(View.GONE);
        } else {

            horizontal_recycler.setVisibility(View.VISIBLE);
            Collections.shuffle(appmaster);
            rvSplashApps.setVisibility(View.VISIBLE);
            objAppListAdapter = new AppListAdapterExitHorizontal(this, appmaster);
            rvSplashApps.setAdapter(objAppListAdapter);
        }

    }

    @SuppressLint("LongLogTag")
    private void showMoreApps() {
        // Offline source for the grid: it expects an object with a boolean "status", optional
        // "ac_link" and "privacy_link" strings, and a "data" array. A missing "status" or "data"
        // key throws JSONException, which is only printed, so the grid keeps its earlier state.
        String exitData = Globals.getPrefString(ExitActivity.this, "exit_json");
        if (!TextUtils.isEmpty(exitData)) {
            try {
                JSONObject jsonObjectData = new JSONObject(exitData);
                if (jsonObjectData.getBoolean("status")) {

                    // optString returns an empty string, not null, for a missing key, so the
                    // isEmpty check is what keeps an existing link from being overwritten with an
                    // empty one.
                    if (jsonObjectData.optString("ac_link") != null && !TextUtils.isEmpty(jsonObjectData.optString("ac_link")))
                        Globals.accountLink = jsonObjectData.optString("ac_link");

                    if (jsonObjectData.optString("privacy_link") != null && !TextUtils.isEmpty(jsonObjectData.optString("privacy_link")))
                        Globals.privacyPolicy = jsonObjectData.optString("privacy_link");

                    JSONArray dataObject = jsonObjectData.getJSONArray("data");
                    // An empty "data" array skips setRecyclerView, so the section keeps whatever
                    // state it had.
                    if (dataObject.length() != 0) {
                        ArrayList<AppList> appList = objAppListJSONParserExitData.SetAppListPropertiesFromJSONArray(dataObject);
                        Log.e("setRecyclerView Moreapps", ":====" + appList.size());
                        setRecyclerView(appList);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    private void showMoreAppsSplash() {
        // Same parsing as showMoreApps, but the list goes to the horizontal strip;
        // setNetworkdetail runs this second, so its links win when both cached objects carry them.
        String splashData = Globals.getPrefString(ExitActivity.this, "splash_json");
        if (!TextUtils.isEmpty(splashData)) {
            try {
                JSONObject jsonObjectData = new JSONObject(splashData);

                if (jsonObjectData.getBoolean("status")) {

                    if (jsonObjectData.optString("ac_link") != null && !TextUtils.isEmpty(jsonObjectData.optString("ac_link")))
                        Globals.accountLink = jsonObjectData.optString("ac_link");

                    if (jsonObjectData.optString("privacy_link") != null && !TextUtils.isEmpty(jsonObjectData.optString("privacy_link")))
                        Globals.privacyPolicy = jsonObjectData.optString("privacy_link");


                    JSONArray dataObject = jsonObjectData.getJSONArray("data");
                    if (dataObject.length() != 0) {

                        ArrayList<AppList> appList = objAppListJSONParserSplashData.SetAppListPropertiesFromJSONArray(dataObject);
                        setRecyclerViewHorizontal(appList);
                    }
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


    }

    /**
     * Exit confirmation dialog
     */
    private void thanksDialog() {
        thankYouDialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        thankYouDialog.setContentView(R.layout.ad_dailog_thank_you);
        // The window size is set after setContentView so that the dialog covers the whole display.
        thankYouDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        thankYouDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returns true (consumed) for every key event except the release of Back, which is
                // left to the dialog's default handling.
                return keyCode != KeyEvent.KEYCODE_BACK || event.getAction() != KeyEvent.ACTION_UP;
            }
        });
        // Fonts are read from the app's assets each time the dialog is built, and createFromAsset
        // throws if the file is missing.
        final Typeface teenFont = Typeface.createFromAsset(getAssets(), "teen.ttf");

        LinearLayout nativeAdContainer = thankYouDialog.findViewById(R.id.native_ad_container);

        TextView txt_lable = thankYouDialog.findViewById(R.id.exit_msg);
        TextView txt_lable1 = thankYouDialog.findViewById(R.id.txt1);

        final Typeface breeSerifFont = Typeface.createFromAsset(getAssets(), "BreeSerif-Regular.ttf");
        txt_lable.setTypeface(breeSerifFont);
        txt_lable1.setTypeface(breeSerifFont);
        txt_lable.setText("♥ For using " + getString(R.string.app_name) + " ♥");
        TextView exit = thankYouDialog.findViewById(R.id.exit_dialog);
        exit.setTypeface(teenFont);

        // This button is the only place on the screen that sets RESULT_OK, which lets the caller
        // tell a confirmed exit from the No button.
        exit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                thankYouDialog.dismiss();
                setResult(RESULT_OK);
                finish();
            }
        });
        TextView rate = thankYouDialog.findViewById(R.id.send_feedback);
        rate.setTypeface(teenFont);
        rate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Opens the store through gotoStoreRate, which does not save the "Rate_Dialog"
                // flag, unlike the rate prompt's button.
                gotoStoreRate();
            }
        });

        showAdmobAdvanceMedium(nativeAdContainer);
    }

    @SuppressLint("LongLogTag")
    @Override
    public void OnAppListReceived(ArrayList<AppList> appmaster, boolean isExitScreen) {

        if (isExitScreen) {
            if (appmaster != null && appmaster.size() > 0) {
                Globals.exitAppList = appmaster;
                Log.e("setRecyclerView OnAppListReceived appmastresize > 0", ":====" + appList.size());
                setRecyclerView(Globals.exitAppList);

            } else {
                Log.e("setRecyclerView OnAppListReceived appmastresize < 0", ":====" + appList.size());
                Globals.exitAppList = new ArrayList<AppList>();
                setRecyclerView(Globals.exitAppList);
            }
        }

        if (!isExitScreen) {

            if (appmaster != null && appmaster.size() > 0) {
                Globals.splashAppList = appmaster;
            } else {
                Globals.splashAppList = new ArrayList<AppList>();
                // appmaster is rebound to the new empty list so that setRecyclerViewHorizontal
                // below never receives null.
                appmaster = Globals.splashAppList;
            }
            setRecyclerViewHorizontal(appmaster);
        }
    }

    public void gotoStoreRate() {
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(myAppLinkToMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * super is not called, so Back never closes this screen; it only dismisses the rate prompt
     * when that prompt is showing.
     */
    @Override
    public void onBackPressed() {
        if (rateUsDialog != null && rateUsDialog.isShowing()) {
            rateUsDialog.dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView, or requestWindowFeature
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.ad_activity_exit);
        // Both parsers have to exist before setNetworkdetail, which either requests lists through
        // them or uses the exit parser to convert cached JSON.
        objAppListJSONParserSplashData = new AppListJSONParser();
        objAppListJSONParserExitData = new AppListJSONParser();

        // These binding steps attach the section views and both lists, and all three have to run
        // before setNetworkdetail fills them.
        bindConfirmExit();
        setRecyclerSplashData();
        setRecyclerExitData();
        setNetworkdetail();
        // The rate dialog appears 1000 ms after creation, and only while the user has never tapped
        // rate and the screen has not been left.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {

                Rate_Dialog = Globals.getRateClick(ExitActivity.this, "Rate_Dialog");
                if (!Rate_Dialog && !isFinishing())
                    rateDialog();
            }
        }, 1000);

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with registerReceiver in onResume; unregistering a receiver that is not registered
        // throws IllegalArgumentException.
        unregisterReceiver(mNetworkBroadcastReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mNetworkBroadcastReceiver = new NetworkChangeReceiver(this);
        registerReceiver(mNetworkBroadcastReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @SuppressLint("LongLogTag")
    public void setNetworkdetail() {
        // With a connection, both lists are requested, and a non-empty Globals list is also shown
        // right away; an empty one leads to a second request. On a first visit, for example, both
        // globals are empty, so each list is requested twice and appears when OnAppListReceived
        // fires. Without a connection, the cached JSON is parsed instead.
        if (Globals.CheckNet(this)) {
            requestAppListExit();
            requestAppListSplash();

            if (Globals.exitAppList.size() > 0) {
                setRecyclerView(Globals.exitAppList);
            } else {
                requestAppListExit();
            }
            if (Globals.splashAppList.size() > 0) {

                setRecyclerViewHorizontal(Globals.splashAppList);
            } else {

                requestAppListSplash();
            }

        } else {

            showMoreApps();
            showMoreAppsSplash();
        }
    }
}
