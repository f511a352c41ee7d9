package com.torritra.helper.scrolling;

/**
 * A scroll of an ObservableScrollView, as a listener's other callback receives it.
 */
public class ScrollEvent {
}
