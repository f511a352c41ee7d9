/*
 * Hands the new post to the receiving list as a Feed object.
 */
package com.torritra.interfaces;

import com.torritra.reponsemodels.Feed;

/**
 * Told of a post that was made on another list, so that this list shows it too.
 */
public interface FeedUpdater {
    void updateFeed(Feed feed);
}
