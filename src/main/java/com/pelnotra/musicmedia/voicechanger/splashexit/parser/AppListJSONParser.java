package com.pelnotra.musicmedia.voicechanger.splashexit.parser;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.pelnotra.musicmedia.voicechanger.splashexit.global.Globals;
import com.pelnotra.musicmedia.voicechanger.splashexit.model.AppList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Scanner;

/**
 * Fetches the splash or exit app list from the server and hands it to the caller, which is the
 * listener.
 */
public class AppListJSONParser {

    public interface AppListListener {
        void OnAppListReceived(ArrayList<AppList> appmaster, boolean isExit);
    }

    /**
     * Fetches url off the main thread. A reply is kept under "exit_json" or "splash_json" for the
     * offline exit screen, and when its "status" is true its links are read into Globals and its
     * "data" becomes the list. The listener (the context) gets the list on the main thread, empty
     * when the fetch fails, in which case nothing kept is overwritten.
     */
    public void SelectAllApps(final Context context, final String url, final boolean isExit) {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    try {
                        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) return null;
                        return new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next();
                    } finally {
                        connection.disconnect();
                    }
                } catch (Exception e) {
                    return null;
                }
            }

            @Override
            protected void onPostExecute(String reply) {
                ArrayList<AppList> appList = new ArrayList<AppList>();
                if (reply != null) {
                    try {
                        JSONObject json = new JSONObject(reply);
                        Globals.setPrefString(context, isExit ? "exit_json" : "splash_json", reply);
                        if (json.getBoolean("status")) {
                            if (!TextUtils.isEmpty(json.optString("ac_link")))
                                Globals.accountLink = json.optString("ac_link");
                            if (!TextUtils.isEmpty(json.optString("privacy_link")))
                                Globals.privacyPolicy = json.optString("privacy_link");
                            appList = SetAppListPropertiesFromJSONArray(json.getJSONArray("data"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                ((AppListListener) context).OnAppListReceived(appList, isExit);
            }
        }.execute();
    }

    public ArrayList<AppList> SetAppListPropertiesFromJSONArray(JSONArray data) throws JSONException {
        ArrayList<AppList> appList = new ArrayList<AppList>();
        for (int i = 0; i < data.length(); i++) {
            JSONObject item = data.getJSONObject(i);
            AppList app = new AppList();
            app.app_name = item.getString("app_name");
            app.package_name = item.getString("package_name");
            app.app_icon = item.getString("app_icon");
            appList.add(app);
        }
        return appList;
    }
}
