/*
 * Receives scroll updates; ObservableScrollView calls only the form that takes an offset and
 * direction flags.
 */
package com.torritra.helper.scrolling.listener;

import com.torritra.helper.scrolling.ScrollEvent;

public interface ScrollListener {
    void onScrollChanged(int scrollY, boolean scrollingUp, boolean scrollingDown);

    void onScrollChanged(ScrollEvent scrollEvent);

    void onScrollEnded();
}
