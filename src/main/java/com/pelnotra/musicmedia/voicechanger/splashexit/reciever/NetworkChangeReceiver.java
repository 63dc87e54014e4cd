/*
 * Keeps the ExitActivity it was built with and calls that activity's setNetworkdetail on every
 * broadcast it receives, whatever the intent's action. Which broadcasts arrive depends on how the
 * receiver is registered.
 */
package com.pelnotra.musicmedia.voicechanger.splashexit.reciever;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pelnotra.musicmedia.voicechanger.splashexit.activity.ExitActivity;

/**
 * Reloads the exit screen's lists when connectivity changes.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {
    private final ExitActivity exitActivity;

    public NetworkChangeReceiver(ExitActivity exitActivity) {
        this.exitActivity = exitActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        exitActivity.setNetworkdetail();
    }
}
