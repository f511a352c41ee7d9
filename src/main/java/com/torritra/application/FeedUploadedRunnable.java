/*
 * Runs after a successful feed upload to push the updated Feed to the adapter row and to other
 * feed screens that should also show it. All its inputs come from the FeedUploadCallback that
 * posted it: adapter, captured position, listType, Feed and the app-wide feedInfo, plus the
 * response's status and message.
 */
package com.torritra.application;

import com.torritra.fragment.FeedRegistry;
import com.torritra.fragment.feed.FeedFragment;
import com.torritra.fragment.feed.VideoFeedFragment;
import com.torritra.reponsemodels.MainResponse;

class FeedUploadedRunnable implements Runnable{
    final FeedUploadCallback callback;
    final MainResponse response;

    FeedUploadedRunnable(FeedUploadCallback feedCallback, MainResponse response){
        this.callback = feedCallback;
        this.response = response;
    }

    @Override
    public void run() {
        // getStatus() is read without a null check; the callback posts this runnable only after a
        // status of exactly 200.
        callback.feedAdapter.updateFeedItem(true, callback.position, callback.feed, response.getStatus().toString(),response.getMessage());
        // These listType tests are case-sensitive, unlike the registry loop below; a post made
        // from the AllFeed list is not sent back to FeedFragment's updater.
        if (!callback.listType.equals("AllFeed") && FeedFragment.feedUpdater != null)
            FeedFragment.feedUpdater.updateFeed(callback.feed);
        // A post from any list other than VIDEO still reaches the video screen when the app-wide
        // feed type is VIDEO.
        if (!callback.listType.equals("VIDEO") && callback.chatApplication.feedInfo.feedType.equals("VIDEO") && VideoFeedFragment.videoUpdater != null)
            VideoFeedFragment.videoUpdater.updateFeed(callback.feed);

        if(FeedRegistry.screens != null && FeedRegistry.screens.size() > 0){
            // Polls are never pushed to registered screens.
            if(!callback.feed.getFeedType().equalsIgnoreCase("POLLS")){
                for(int i = 0; i < FeedRegistry.screens.size(); i++){
                    if(FeedRegistry.screens.get(i).listType != null && !FeedRegistry.screens.get(i).listType.isEmpty()){
                        // Screens with an empty listType, or the same listType as the uploading
                        // list in any case, are skipped.
                        if(!(FeedRegistry.screens.get(i).listType.equalsIgnoreCase(callback.listType))){
                            if(FeedRegistry.screens.get(i).updater != null){
                                // A screen gets the Feed if its feedType is ADMIN, if its feedType
                                // equals the app-wide feedInfo type, or if the Feed's info
                                // contains the screen's infoFilter. Example: infoFilter "math"
                                // matches info "math-101" even when the feedType test fails.
                                if((FeedRegistry.screens.get(i).feedType != null &&
                                        !FeedRegistry.screens.get(i).feedType.isEmpty()) &&
                                        (FeedRegistry.screens.get(i).feedType.equalsIgnoreCase("ADMIN") ||
                                                (FeedRegistry.screens.get(i).feedType.equalsIgnoreCase(callback.chatApplication.feedInfo.feedType) &&
                                                        callback.chatApplication.feedInfo.feedType != null && !callback.chatApplication.feedInfo.feedType.isEmpty())) ||
                                        (callback.feed != null && callback.feed.getInfo() != null && !callback.feed.getInfo().isEmpty() && FeedRegistry.screens.get(i).infoFilter != null && !FeedRegistry.screens.get(i).infoFilter.isEmpty() && callback.feed.getInfo().contains(FeedRegistry.screens.get(i).infoFilter))){
                                    FeedRegistry.screens.get(i).updater.updateFeed(callback.feed);
                                }
                            }
                        }
                    }
                }
            }

        }
    }
}
