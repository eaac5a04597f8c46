package com.bytedance.sdk.openadsdk.core.nativeexpress;

import android.content.Context;
import android.webkit.WebView;
import android.widget.FrameLayout;

/**
 * Stand-in for the tt ad SDK (an ad service, not rebuilt): the express draw ad's view, a web view
 * in a frame.
 */
public class NativeExpressDrawVideoView extends FrameLayout {

    private final WebView webView;

    public NativeExpressDrawVideoView(Context context) {
        super(context);
        webView = new WebView(context);
        addView(webView);
    }

    public WebView getWebView() {
        return webView;
    }
}
