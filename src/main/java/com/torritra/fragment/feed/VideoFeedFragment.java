/*
 * Reuses FeedFragment with the list type "VIDEO", which hides the picture picker, requests only
 * video posts and tags the screen "VIDEO". It shows posts through a VideoFeedAdapter and publishes
 * itself through videoUpdater instead of feedUpdater.
 */
package com.torritra.fragment.feed;

import com.torritra.agenda.FeedAdapter;
import com.torritra.agenda.VideoFeedAdapter;
import com.torritra.interfaces.FeedUpdater;

/**
 * The event's video posts, and a box to post a video.
 */
public class VideoFeedFragment extends FeedFragment {
    public static FeedUpdater videoUpdater;

    @Override
    protected String listType() {
        return "VIDEO";
    }

    @Override
    protected FeedAdapter createAdapter() {
        return new VideoFeedAdapter(requireActivity(), feeds);
    }

    @Override
    protected void setUpdater(FeedUpdater updater) {
        videoUpdater = updater;
    }
}
