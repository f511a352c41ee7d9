/*
 * A FeedAdapter whose uploads are always started with the list type VIDEO.
 */
package com.torritra.agenda;

import android.app.Activity;

import com.torritra.reponsemodels.Feed;

import java.util.List;

/**
 * The event's video posts, with their uploads.
 */
public class VideoFeedAdapter extends FeedAdapter {

    public VideoFeedAdapter(Activity activity, List<Feed> feeds) {
        super(activity, feeds, "VIDEO");
    }
}
