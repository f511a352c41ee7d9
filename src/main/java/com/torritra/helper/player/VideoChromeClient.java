/*
 * Shows a page's full-screen video by laying its view over the activity's whole decor view, and
 * removes it when the page asks. Only one full-screen view is shown at a time, and its callback is
 * kept until the view is hidden.
 */
package com.torritra.helper.player;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;

/**
 * Lets the web player go full screen: its full-screen view covers the screen until it is closed.
 */
public class VideoChromeClient extends WebChromeClient {
    private final Activity activity;
    private View customView;
    private CustomViewCallback customViewCallback;

    public VideoChromeClient(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        // A second request while a view is already shown is declined at once through its own
        // callback, so views never stack.
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }
        customView = view;
        customViewCallback = callback;
        ((ViewGroup) activity.getWindow().getDecorView()).addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onHideCustomView() {
        if (customView == null) {
            return;
        }
        ((ViewGroup) activity.getWindow().getDecorView()).removeView(customView);
        customView = null;
        // The page is told only after the view is gone from the decor view.
        customViewCallback.onCustomViewHidden();
    }
}
