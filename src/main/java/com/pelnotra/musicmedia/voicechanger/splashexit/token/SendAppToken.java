/*
 * Runs on a background thread once executed with the app name as its first argument. It builds a
 * form-encoded body of that name, the package name and the ANDROID_ID, and posts it to
 * Globals.tokenstr. The reply body is never read; only the response code is fetched. I/O failures
 * are printed and dropped, so the caller gets no result either way.
 */
package com.pelnotra.musicmedia.voicechanger.splashexit.token;

import android.content.Context;
import android.os.AsyncTask;
import android.provider.Settings;

import com.pelnotra.musicmedia.voicechanger.splashexit.global.Globals;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Posts the app's token to the server: the app name given to execute, the package name and the
 * device's id.
 */
public class SendAppToken extends AsyncTask<String, Void, Void> {
    private final Context context;

    public SendAppToken(Context context) {
        this.context = context;
    }

    @Override
    protected Void doInBackground(String... appName) {
        String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        try {
            String body = "app_name=" + URLEncoder.encode(appName[0], "UTF-8")
                    + "&package_name=" + URLEncoder.encode(context.getPackageName(), "UTF-8")
                    + "&token=" + URLEncoder.encode(String.valueOf(deviceId), "UTF-8");
            HttpURLConnection connection = (HttpURLConnection) new URL(Globals.tokenstr).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            connection.getResponseCode();
            connection.disconnect();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
