/*
 * Carries the upload callback and the server's answer into the delayed step. The video list's row
 * at callback.position is redrawn with the answer's status and message. Then the shared feed
 * updater, when one is set, receives the same post.
 */
package com.torritra.application;

import com.torritra.fragment.feed.FeedFragment;
import com.torritra.reponsemodels.MainResponse;

/**
 * Runs 700 ms after a post from the video list was made: refreshes its row and shows the post in
 * the feed too.
 */
class AltFeedUploadedRunnable implements Runnable {
    final AltFeedUploadCallback callback;
    final MainResponse response;

    AltFeedUploadedRunnable(AltFeedUploadCallback callback, MainResponse response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void run() {
        callback.videoFeedAdapter.updateFeedItem(true, callback.position, callback.feed, response.getStatus().toString(), response.getMessage());
        if (FeedFragment.feedUpdater != null) {
            FeedFragment.feedUpdater.updateFeed(callback.feed);
        }
    }
}
