package com.landenia.train.html;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import train.child.com.helpermodule.BaseActivity;

/**
 * Game screen: shows the page at the "url" of the intent's "bundle" extra, with JavaScript on, and
 * follows links inside itself.
 */
public class Html5Activity extends BaseActivity {

    private WebView mWebView;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWebView = new WebView(this);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient());
        setContentView(mWebView);
        mWebView.loadUrl(getUrl());
    }

    protected String getUrl() {
        Bundle bundle = getIntent().getBundleExtra("bundle");
        return bundle == null ? null : bundle.getString("url");
    }

    @Override
    protected void onDestroy() {
        mWebView.destroy();
        super.onDestroy();
    }
}
