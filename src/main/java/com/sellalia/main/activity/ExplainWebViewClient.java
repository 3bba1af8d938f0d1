/*
 * WebView client for ExplainActivity that shows the web view and hides the progress bar once a
 * page finishes loading; each call sets the same state, so repeated loads leave it unchanged.
 */
package com.sellalia.main.activity;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class ExplainWebViewClient extends WebViewClient{
    final ExplainActivity activity;

    ExplainWebViewClient(ExplainActivity explainActivity) {
        activity = explainActivity;
    }


    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        activity.webView.setVisibility(View.VISIBLE);
        activity.progressBar.setVisibility(View.GONE);
    }
}
