/*
 * A static list of Screen entries, one for each open feed list: FeedFragment adds its own entry
 * when its view is built and removes that same entry when the view is destroyed.
 */
package com.torritra.fragment;

import com.torritra.interfaces.FeedUpdater;

import java.util.ArrayList;
import java.util.List;

/**
 * The feed lists that show now, each with the kind of posts it shows, so that a post made on one
 * reaches the others.
 */
public class FeedRegistry {
    public static List<Screen> screens = new ArrayList<>();

    public static class Screen {
        public String listType;
        public String feedType;
        public String infoFilter;
        public FeedUpdater updater;
    }
}
