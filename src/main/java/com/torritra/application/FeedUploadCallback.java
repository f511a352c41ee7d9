/*
 * Handles the server's answer to a post upload made from the main feed. It updates the post's row,
 * its Feed, the feed upload tracker and static sync flags. A 200 answer marked moderated removes
 * the post from the adapter's list and shows it as cancelled. Any other 200 copies the server's
 * Data into the Feed, deletes the local file and, after 700 ms, passes this callback and the
 * response to FeedUploadedRunnable, which reads its fields. A missing or non-200 status, or
 * onError, shows the retry view and leaves the Feed flagged as uploading with status Failed.
 */
package com.torritra.application;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.torritra.agenda.FeedAdapter;
import com.torritra.api.ApiCallback;
import com.torritra.api.ApiRequestManager;
import com.torritra.edufair.R;
import com.torritra.helper.UploadTracker;
import com.torritra.helper.Utility;
import com.torritra.reponsemodels.Data;
import com.torritra.reponsemodels.Feed;
import com.torritra.reponsemodels.MainResponse;
import com.torritra.reponsemodels.ProfilePictures;
import com.torritra.reponsemodels.UserId;

import java.io.File;

/**
 * The fields are read both here and by FeedUploadedRunnable; position is the adapter position from
 * when the upload started.
 */
class FeedUploadCallback implements ApiCallback {
    final ChatApplication chatApplication;
    final FeedAdapter.FeedViewHolder holder;
    final Activity activity;
    final Feed feed;
    final FeedAdapter feedAdapter;
    final int position;
    /**
     * Tracker calls in this class key the entry by uploadId alone; listType is kept for
     * FeedUploadedRunnable.
     */
    final UploadTracker uploadTracker;
    final String uploadId;
    final String filePath;
    final String listType;
    final Context context;

    /**
     * filePath comes before listType, and both are Strings, so swapped arguments still compile.
     */
    FeedUploadCallback(ChatApplication chatApplication, FeedAdapter.FeedViewHolder feedViewHolder, Activity activity, Feed feed, FeedAdapter feedAdapter, int adapterPosition,
                       UploadTracker uploadTracker, String uploadId, String filePath,String listType, Context context){
         this.chatApplication = chatApplication;
          this.holder = feedViewHolder;
          this.activity = activity;
          this.feed = feed;
          this.feedAdapter = feedAdapter;
          this.position = adapterPosition;
          this.uploadTracker = uploadTracker;
          this.uploadId = uploadId;
          this.filePath = filePath;
          this.listType = listType;
          this.context = context;

    }

    /**
     * A null response is ignored entirely; a null status and every code except 200 go to the
     * failure branch.
     */
    @Override
    public void onSuccess(MainResponse response) {
        if (response != null) {
            if (response.getStatus() != null && response.getStatus() == 200) {

                // Moderation needs the exact string YES, in upper case.
                if (response.getIs_moderated() != null && response.getIs_moderated().equals("YES")) {
                    holder.progressView.setVisibility(View.GONE);
                    holder.retryView.setVisibility(View.GONE);
                    holder.successView.setVisibility(View.GONE);

                    holder.statusText.setText(activity.getResources().getString(R.string.cancelled));
                    feed.setUploading(false);
                    // With no adapter list the captured position is kept; otherwise the current
                    // index is used. Example: a post captured at position 1 after three newer
                    // posts were inserted is found at 4.
                    int index = position;
                    if (feedAdapter.feeds != null) {
                        // The post is looked up where it stands now, as posts added since its
                        // upload began move it down. If it has left the list, nothing is removed.
                        index = feedAdapter.feeds.indexOf(feed);
                        if (index >= 0) {
                            feedAdapter.feeds.remove(index);
                        }
                    }



                    // index may be -1 here when the post had already left the list.
                    feedAdapter.showUploadResult(index, ""+response.getStatus(), response.getMessage());

                    uploadTracker.setUploading(uploadId, false);
                    uploadTracker.trackUpload("" + uploadId, feed.getFeedType(), "Posted");

                    uploadTracker.trackUploadResult(uploadId, chatApplication.feedInfo.feedType, "Posted");

                    // Only isSyncing is cleared on this path, and for every feed type.
                    ApiRequestManager.isSyncing = false;

                } else {
                    holder.progressView.setVisibility(View.GONE);
                    holder.retryView.setVisibility(View.GONE);
                    holder.successView.setVisibility(View.VISIBLE);

                    holder.statusText.setText(activity.getResources().getString(R.string.posted_successfully));
                    // Only video posts clear feedVideoUploadFailed and isSyncing on success.
                    if (feed.getFeedType().equalsIgnoreCase("VIDEO")) {
                        Utility.feedVideoUploadFailed = false;
                        ApiRequestManager.isSyncing = false;
                    }
                    uploadTracker.setUploading(uploadId, false);
                    // This logs the type the Feed had before the merge below can change it.
                    uploadTracker.trackUpload("" + uploadId, feed.getFeedType(), "Posted");
                    // Non-null Data fields overwrite the Feed; null ones keep the local value,
                    // except comment and like counts, which become "0".
                    if (response.getData() != null) {
                        Data data = response.getData();
                        if (data.getImage() != null)
                            feed.setImage(data.getImage());
                        if (data.getSlotid() != null)
                            feed.setId(data.getSlotid());
                        if (data.getFeedType() != null)
                            feed.setFeedType(data.getFeedType());
                        if (data.getUserId() != null)
                            feed.setUser_id(data.getUserId());
                        if (data.getVideoSubType() != null)
                            feed.setVideoSubType(data.getVideoSubType());
                        if (data.getVideo() != null)
                            feed.setVideo(data.getVideo());
                        if (data.getImageUrl() != null)
                            feed.setImageUrl(data.getImageUrl());

                        //Storing user info in the feed object

                        UserId myUser = new UserId();
                        // The author object is filled from stored device values, so it shows the
                        // current user however the server describes the poster.
                        myUser.setFirstName(chatApplication.helper.getStoredValue(Utility.PREF_FIRST_NAME));
                        myUser.setLastName(chatApplication.helper.getStoredValue(Utility.PREF_LAST_NAME));
                        myUser.setId(chatApplication.helper.getStoredValue(Utility.PREF_USER_ID));
                        // This reads the Feed's user id after the merge, so a userId from Data
                        // wins over the local one.
                        myUser.setUserId(feed.getUser_id());
                        ProfilePictures profilePictures = new ProfilePictures();
                        profilePictures.setOrignal(chatApplication.helper.getStoredValue(Utility.PREF_PROFILE_ORIGINAL));
                        profilePictures.setThumb(chatApplication.helper.getStoredValue(Utility.PREF_PROFILE_THUMB));

                        myUser.setProfilePictures(profilePictures);
                        myUser.setOrganisationName(chatApplication.helper.getStoredValue(Utility.PREF_ORGANISATION_NAME));

                        feed.setUserId(myUser);

                        //End of user info storing

                        if (data.getInfo() != null)
                            feed.setInfo(data.getInfo());
                        if (data.getLocalCreatedAt() != null)
                            feed.setLocalCreatedAt(data.getLocalCreatedAt());
                        if (data.getCommentCount() != null)
                            feed.setCommentCount(data.getCommentCount());
                        else {
                            feed.setCommentCount("0");
                        }
                        if (data.getLikes() != null) {
                            feed.setLikes(data.getLikes());
                        } else {
                            feed.setLikes("0");
                        }


                        if (data.getFeedType() != null) {
                            feed.setFeedType(data.getFeedType());
                        }
                    }
                    // The Feed is marked Posted and not uploading before the delayed runnable
                    // reads it.
                    uploadTracker.trackUploadResult(uploadId, chatApplication.feedInfo.feedType, "Posted");
                    feed.setUploadStatus("Posted");
                    feed.setUploading(false);

                    // Only a non-moderated success deletes the file; failures keep it on disk.
                    File file = new File(filePath);
                    if (file.exists()) {
                        Log.e("Deleted file path", " filePath+.." + filePath);
                        file.delete();

                    }
                    // The Handler uses the calling thread's Looper, so this callback must run on a
                    // Looper thread; 700 ms later the runnable updates the adapter and other
                    // screens.
                    new Handler().postDelayed(new FeedUploadedRunnable(this,response), 700);
                }
            } else {
                // Covers a null status as well as every code other than 200.
                holder.progressView.setVisibility(View.GONE);
                holder.retryView.setVisibility(View.VISIBLE);
                holder.statusText.setText(activity.getResources().getString(R.string.failed));
                holder.successView.setVisibility(View.GONE);
                // Only isSyncing is raised here for video posts; feedVideoUploadFailed keeps
                // whatever value it had.
                if (feed.getFeedType().equalsIgnoreCase("VIDEO")) {
                    ApiRequestManager.isSyncing = true;
                }
                // Logged as Failed under the app-wide feedInfo type, and the tracker's uploading
                // state is not reset on this path.
                uploadTracker.trackUpload(uploadId, chatApplication.feedInfo.feedType, "Failed");
                feed.setUploading(true);

                feed.setUploadStatus("Failed");

                // Nothing is shown unless both status and message are present.
                if (response.getStatus() != null) {
                    // Codes are matched as strings, so 401 is "401"; only 401 opens the logout
                    // dialog, and 400, 410 and any other code all show the plain message.
                    String stringCode = "" + response.getStatus();
                    if (response.getMessage() != null) {

                        String message = "" + response.getMessage();
                        if (stringCode.equalsIgnoreCase("400")){
                            chatApplication.helper.showMessage(null, message);
                        }else if (stringCode.equalsIgnoreCase("401")){
                            chatApplication.helper.showDialog(context, "", "logout", R.drawable.logout_icon, activity.getResources().getString(R.string.logout_title), message, context.getResources().getString(R.string.login), false);
                        }else if (stringCode.equalsIgnoreCase("410")){
                            chatApplication.helper.showMessage(null, message);
                        }else {
                            chatApplication.helper.showMessage(null, message);
                        }

                    }
                }
            }
        }
    }

    /**
     * A transport error marks the row failed like a rejected answer but shows no message; for
     * video posts it raises isSyncing.
     */
    @Override
    public void onError(String error) {
        holder.progressView.setVisibility(View.GONE);
        holder.retryView.setVisibility(View.VISIBLE);
        holder.statusText.setText(activity.getResources().getString(R.string.failed));
        holder.successView.setVisibility(View.GONE);

        if (feed.getFeedType().equalsIgnoreCase("VIDEO")) {
            ApiRequestManager.isSyncing = true;
        }

        feed.setUploading(true);
        feed.setUploadStatus("Failed");
        // A null uploadId is passed on as the text "null" because of the concatenation.
        uploadTracker.trackUpload(""+uploadId, chatApplication.feedInfo.feedType, "Failed");

    }
}
