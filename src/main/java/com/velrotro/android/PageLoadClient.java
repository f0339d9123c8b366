package com.velrotro.android;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.CountDownTimer;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Mode 0 expects the host to be a MoreDealsActivity and any other mode a WesternUnionActivity; the
 * casts below throw if the host does not match.
 */
public final class PageLoadClient extends WebViewClient {
    public int mode;
    public final AppCompatActivity host;

    public PageLoadClient(AppCompatActivity host, int mode) {
        this.mode = mode;
        this.host = host;
    }

    @Override
    public final void onPageFinished(WebView webView, String url) {
        int mode = this.mode;
        AppCompatActivity host = this.host;
        switch (mode) {
            case 0:
                super.onPageFinished(webView, url);
                ((MoreDealsActivity) host).refreshLayout.setRefreshing(false);
                return;
            default: {
                super.onPageFinished(webView, url);
                CountDownTimer timer = ((WesternUnionActivity) host).pinTimeoutTimer;
                // Cancelling before start restarts the timeout count from full on every page load
                // instead of keeping the earlier countdown.
                timer.cancel();
                timer.start();
                return;
            }
        }
    }

    @Override
    public final void onPageStarted(WebView webView, String url, Bitmap bitmap) {
        switch (mode) {
            case 0:
                super.onPageStarted(webView, url, bitmap);
                return;
            default: {
                AppCompatActivity host = this.host;
                super.onPageStarted(webView, url, bitmap);
                // A new progress dialog is made on each page start; a failure to show it is
                // printed and the page still loads.
                try {
                    ((WesternUnionActivity) host).progressDialog = new ProgressDialog((WesternUnionActivity) host);
                    ((WesternUnionActivity) host).progressDialog.setMessage("Please wait ...");
                    ((WesternUnionActivity) host).progressDialog.setCanceledOnTouchOutside(false);
                    ((WesternUnionActivity) host).progressDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
        }
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
        switch (mode) {
            case 0:
                // Every link loads in this same WebView, in both modes, instead of leaving it.
                webView.loadUrl(url);
                return true;
            default:
                webView.loadUrl(url);
                return true;
        }
    }

    public PageLoadClient(MoreDealsActivity moreDealsActivity) {
        this(moreDealsActivity, 0);
    }

    public PageLoadClient(WesternUnionActivity westernUnionActivity) {
        this(westernUnionActivity, 1);
    }
}
