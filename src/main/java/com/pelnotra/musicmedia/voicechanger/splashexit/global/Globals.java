/*
 * Holds mutable static state shared by the splash and exit screens: the three server URLs, which
 * the tests repoint, the account and privacy links that AppListJSONParser fills from replies, and
 * the two app lists. The preference helpers all go through one private SharedPreferences file
 * named after the package. They write with commit, so a value is on disk before the call returns.
 * CheckNet reports whether an active network is connected.
 */
package com.pelnotra.musicmedia.voicechanger.splashexit.global;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.pelnotra.musicmedia.voicechanger.splashexit.model.AppList;

import java.util.ArrayList;

/**
 * Server addresses, the links and lists read from its replies, and the preferences the splash and
 * exit screens share. Preferences live in the file FirstSplashActivity uses for "gm".
 */
public class Globals {
    public static String splashstr = "http://localhost:8080/splash.json";
    public static String exitstr = "http://localhost:8080/exit.json";
    public static String tokenstr = "http://localhost:8080/token";

    /**
     * Stays null until a reply with a non-empty "privacy_link" sets it; ServerTest resets it
     * before each test.
     */
    public static String privacyPolicy = null;
    public static String accountLink;

    public static ArrayList<AppList> splashAppList = new ArrayList<AppList>();
    public static ArrayList<AppList> exitAppList = new ArrayList<AppList>();

    public static boolean CheckNet(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // When there is no active network, getActiveNetworkInfo gives null, which counts as
        // offline here.
        return info != null && info.isConnected();
    }

    public static Typeface setFont(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "BreeSerif-Regular.ttf");
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public static boolean getCheckedTerms(Context context, String key) {
        return preferences(context).getBoolean(key, false);
    }

    public static void setPrefBoolean(Context context, String key, boolean value) {
        // commit writes synchronously, so a read right after, even from another screen, sees the
        // new value.
        preferences(context).edit().putBoolean(key, value).commit();
    }

    /**
     * The rate flag is an ordinary boolean preference: these names read and write the same keys as
     * the terms helpers, defaulting to false.
     */
    public static boolean getRateClick(Context context, String key) {
        return getCheckedTerms(context, key);
    }

    public static void setRateClick(Context context, String key, boolean value) {
        setPrefBoolean(context, key, value);
    }

    public static String getPrefString(Context context, String key) {
        return preferences(context).getString(key, "");
    }

    public static void setPrefString(Context context, String key, String value) {
        preferences(context).edit().putString(key, value).commit();
    }
}
