/*
 * Reacts to the outcome of preparing a media upload held in a MediaUpload. On readiness it starts
 * the real upload through ChatApplication; on cancellation or a missing network it marks the
 * post's row and Feed as failed. Both failure paths clear the tracker's uploading state, log
 * Failed, and for video posts set isSyncing and feedVideoUploadFailed.
 */
package com.torritra.application;

import android.view.View;

import com.torritra.api.ApiRequestManager;
import com.torritra.edufair.R;
import com.torritra.listeners.UploadListener;
import com.torritra.helper.NetworkUtils;
import com.torritra.helper.Utility;

class MediaUploadCallback implements UploadListener {
    final MediaUpload mediaUpload;
    final String mediaType;
    MediaUploadCallback(MediaUpload mediaUpload, String mediaType){
        this.mediaUpload = mediaUpload;
        this.mediaType = mediaType;

    }
    /**
     * Cancellation marks the row failed and leaves the Feed flagged as uploading with status
     * Failed; no message is shown.
     */
    @Override
    public void onCancelled() {
        System.out.println("Something with uploaded exception -- Cancelled123");
        mediaUpload.viewHolder.progressView.setVisibility(View.GONE);
        mediaUpload.viewHolder.retryView.setVisibility(View.VISIBLE);
        mediaUpload.viewHolder.statusText.setText(mediaUpload.activity.getResources().getString(R.string.failed));
        mediaUpload.viewHolder.successView.setVisibility(View.GONE);
        mediaUpload.feed.setUploading(true);
        mediaUpload.feed.setUploadStatus("Failed");
        if (mediaUpload.feed.getFeedType().equalsIgnoreCase("VIDEO")) {
            ApiRequestManager.isSyncing = true;
            Utility.feedVideoUploadFailed = true;
        }
        mediaUpload.uploadTracker.setUploading(mediaUpload.uploadId, false);
        // Logged under mediaUpload.feedType, not the Feed's own type.
        mediaUpload.uploadTracker.trackUpload("" + mediaUpload.uploadId, mediaUpload.feedType,  "Failed");

    }

    /**
     * A video goes straight to uploadMedia with the type string VIDEOTHUMB and no network check;
     * anything else is uploaded only when a network is available.
     */
    @Override
    public void onReady(boolean isVideo) {
        if (isVideo) {
            mediaUpload.chatApplication.uploadMedia(mediaUpload.activity, mediaUpload.mediaFile, mediaUpload.mediaUri, "VIDEOTHUMB", mediaUpload.viewHolder, mediaUpload.feed, mediaUpload.mediaOptions);

        } else {
            if (NetworkUtils.isNetworkAvailable(mediaUpload.context)) {
                // mediaType is the value given to this listener's constructor, passed on together
                // with the size, tracker and adapter held in MediaUpload.
                mediaUpload.chatApplication.uploadMediaFile(mediaUpload.activity, mediaUpload.context, mediaUpload.width, mediaUpload.height, "" + mediaUpload.uploadId, mediaUpload.uploadTracker, mediaUpload.mediaFile, mediaUpload.mediaUri, mediaUpload.viewHolder, mediaUpload.feed, mediaUpload.mediaOptions, mediaUpload.feedAdapter, mediaType);
            } else {
                // Without a network the row takes the same failed state as onCancelled, and a No
                // internet connection message is shown as well.
                System.out.println("Something with uploaded exception -- Cancelled123");
                mediaUpload.viewHolder.progressView.setVisibility(View.GONE);
                mediaUpload.viewHolder.retryView.setVisibility(View.VISIBLE);
                mediaUpload.viewHolder.statusText.setText(mediaUpload.activity.getResources().getString(R.string.failed));
                mediaUpload.viewHolder.successView.setVisibility(View.GONE);
                mediaUpload.feed.setUploading(true);
                mediaUpload.feed.setUploadStatus("Failed");
                if (mediaUpload.feed.getFeedType().equalsIgnoreCase("VIDEO")) {
                    ApiRequestManager.isSyncing = true;
                    Utility.feedVideoUploadFailed = true;
                }
                mediaUpload.uploadTracker.setUploading(mediaUpload.uploadId, false);
                mediaUpload.uploadTracker.trackUpload("" + mediaUpload.uploadId,mediaUpload.feedType, "Failed");
                mediaUpload.chatApplication.helper.showMessage(null, "No internet connection");
            }
        }
    }
}
