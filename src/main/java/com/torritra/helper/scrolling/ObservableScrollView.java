/*
 * Passes each vertical scroll change of a ScrollView to one listener, with the new offset and the
 * direction.
 */
package com.torritra.helper.scrolling;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.torritra.helper.scrolling.listener.ScrollListener;

/**
 * A scroll view that tells its listener where it has scrolled to.
 */
public class ObservableScrollView extends ScrollView {
    private ScrollListener callbacks;

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewCallbacks(ScrollListener callbacks) {
        this.callbacks = callbacks;
    }

    public int getCurrentScrollY() {
        return getScrollY();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (callbacks != null) {
            // Direction compares the new top offset with the old one: going from 120 to 80 reports
            // scrolling up, and an unchanged top, as in a horizontal-only change, reports neither.
            callbacks.onScrollChanged(t, t < oldt, t > oldt);
        }
    }
}
