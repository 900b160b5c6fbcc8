/*
 * WebView client for the charge screen that hands every URL navigation to the activity's
 * startWXPay and cancels any page load that hits an SSL error.
 */
package com.ld.sdk.charge;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class PayWebViewClient extends WebViewClient {
    final ChargeActivity activity;

    PayWebViewClient(ChargeActivity activity) {
        this.activity = activity;
    }

    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // True tells the WebView the URL was handled and must not be loaded; false lets it load
        // normally.
        return activity.startWXPay(url);
    }

    public void onReceivedSslError(WebView webView, SslErrorHandler errorHandler, SslError error) {
        errorHandler.cancel();
    }
}
