package com.torritra.helper.scrolling;

/**
 * Where an ObservableScrollView has scrolled to.
 */
public class ScrollEvent {
    public final int scrollY;

    public ScrollEvent(int scrollY) {
        this.scrollY = scrollY;
    }
}
