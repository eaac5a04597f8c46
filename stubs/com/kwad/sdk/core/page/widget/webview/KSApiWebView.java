package com.kwad.sdk.core.page.widget.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * Stand-in for the ks ad SDK (an ad service, not rebuilt): the web card of its draw ad's view.
 */
public class KSApiWebView extends WebView {

    public KSApiWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
