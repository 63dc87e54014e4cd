package com.pelnotra.musicmedia.voicechanger.splashexit.adapter;

import android.content.Context;

import com.pelnotra.musicmedia.voicechanger.splashexit.model.AppList;

import java.util.ArrayList;

/**
 * The exit screen's single row of apps from the splash list; it shows and opens them as the grid
 * does.
 */
public class AppListAdapterExitHorizontal extends AppListAdapterBack {
    public AppListAdapterExitHorizontal(Context context, ArrayList<AppList> appList) {
        super(context, appList);
    }
}
