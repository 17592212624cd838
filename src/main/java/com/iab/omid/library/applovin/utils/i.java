package com.iab.omid.library.applovin.utils;

import webviewsupport.FeatureFlags;
import webviewsupport.WebViewProviderHolder;

import android.webkit.WebView;

import java.util.Set;

import webmessage.WebMessageCallback;
import webmessage.WebMessageSupport;

public class i {

    public void a(WebView webView, String jsObjectName) {
        int marker = WebMessageSupport.initMarker;
        // When the web message listener feature is unavailable, removal throws instead of silently
        // doing nothing.
        if (!FeatureFlags.WEB_MESSAGE_LISTENER.isSupported()) {
            throw new UnsupportedOperationException("This method is not supported by the current version of the framework and the current WebView APK");
        }
        WebViewProviderHolder.factory.createWebView(webView).removeWebMessageListener(jsObjectName);
    }

    public void a(WebView webView,
            String listenerName,
            Set<String> allowedOriginRules,
            WebMessageCallback listener) {
        WebMessageSupport.addWebMessageListener(webView, listenerName, allowedOriginRules, listener);
    }
}
