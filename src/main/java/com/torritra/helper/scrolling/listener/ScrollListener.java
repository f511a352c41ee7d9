package com.torritra.helper.scrolling.listener;

import com.torritra.helper.scrolling.ScrollEvent;

public interface ScrollListener {
    void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging);

    void onScrollChanged(ScrollEvent scrollEvent);

    void onScrollEnded();
}
