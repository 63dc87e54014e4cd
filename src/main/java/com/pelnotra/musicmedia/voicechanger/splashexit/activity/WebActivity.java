/*
 * Opens the page at Globals.privacyPolicy in the layout's web view; that field is filled when a
 * server reply carries a non-empty "privacy_link".
 */
package com.pelnotra.musicmedia.voicechanger.splashexit.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

import com.pelnotra.musicmedia.voicechanger.R;
import com.pelnotra.musicmedia.voicechanger.splashexit.global.Globals;

/**
 * Shows the terms and privacy page read from the server.
 */
public class WebActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ad_activity_web);
        WebView webView = findViewById(R.id.web_view);
        // The address is read once at creation, so a link fetched after this screen opens is not
        // picked up.
        webView.loadUrl(Globals.privacyPolicy);
    }
}
