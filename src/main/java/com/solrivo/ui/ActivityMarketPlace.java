/*
 * Shows a web portal in a WebView with JavaScript enabled, loading the live or demo address
 * according to the "isLiveServer" preference. Page events go to MarketPlaceWebClient, which is
 * given the progress bar. The back key steps back through the WebView's history before leaving,
 * while the previous text and the floating button both close the screen at once.
 */
package com.solrivo.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solrivo.CMDApp;
import com.solrivo.R;
import com.solrivo.TrackerType;
import com.solrivo.util.AppUtils;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class ActivityMarketPlace extends Activity {

    /**
     * Kept as a field so onKeyDown can check and walk the page history.
     */
    WebView webView;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (requestWindowFeature(Window.FEATURE_CUSTOM_TITLE)) {
            AppUtils.showTitleBar(this, getString(R.string.title_market_place));
        }
        setContentView(R.layout.frame_market);
        TextView prev = (TextView) findViewById(R.id.prev_action_text);
        prev.setVisibility(View.VISIBLE);
        prev.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                finish();
            }
        });
        final ProgressBar progress = (ProgressBar) findViewById(R.id.progress);
        webView = (WebView) findViewById(R.id.webView);
        webView.setWebViewClient(new MarketPlaceWebClient(this, progress));
        webView.getSettings().setJavaScriptEnabled(true);
        String url;
        // True selects the live portal; otherwise the demo portal is loaded.
        if (AppUtils.getBooleanPref(this, "isLiveServer"))
            url = "https://www.sample-portal.example/";
        else
            url = "https://demo.sample-portal.example/";

        webView.loadUrl(url);

        ImageButton fab_image_button = (ImageButton) findViewById(R.id.fab_image_button);
        fab_image_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                finish();
            }
        });
        Tracker t = ((CMDApp) getApplication()).getTracker(TrackerType.APP_TRACKER);
        t.setScreenName("Market Place");
        t.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed only while the WebView has history; otherwise the default
        // handling closes the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
