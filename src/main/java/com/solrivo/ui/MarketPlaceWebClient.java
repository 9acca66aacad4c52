/*
 * Keeps navigation inside the given WebView and drives a progress bar: the constructor shows the
 * bar as soon as the client is created, and onPageFinished hides it when a page completes loading.
 */
package com.solrivo.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

/**
 * A custom webview client, use for visiting market place web page
 */
public final class MarketPlaceWebClient extends WebViewClient {

	private ProgressBar progressBar;
	final ActivityMarketPlace activity;

	public MarketPlaceWebClient(ActivityMarketPlace activity, ProgressBar progressBar) {
		this.activity = activity;
		this.progressBar = progressBar;
		progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public final void onPageFinished(final WebView view, final String url) {
		super.onPageFinished(view, url);
		progressBar.setVisibility(View.GONE);
	}

	@Override
	public final void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public final boolean shouldOverrideUrlLoading(final WebView view, final String Url) {
		// Loading the URL into the same view and returning true keeps each link inside this
		// WebView instead of handing it to another app.
		view.loadUrl(Url);
		return true;
	}

}
