/*
 * Handles the server's answer to a post upload made from a list screen. It updates the post's row
 * views, its Feed object, the list upload tracker and two process-wide static flags. A 200 answer
 * marked moderated takes the post out of the adapter's list and shows it as cancelled. Any other
 * 200 merges the server's Data into the Feed, deletes the local media file and, 700 ms later,
 * hands itself and the response to AltFeedUploadedRunnable. A missing or non-200 status, or a
 * transport error through onError, shows the retry view and marks the Feed as Failed.
 */
package com.torritra.application;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.torritra.agenda.VideoFeedAdapter;
import com.torritra.api.ApiCallback;
import com.torritra.api.ApiRequestManager;
import com.torritra.edufair.R;
import com.torritra.helper.ListUploadTracker;
import com.torritra.helper.Utility;
import com.torritra.reponsemodels.Data;
import com.torritra.reponsemodels.Feed;
import com.torritra.reponsemodels.MainResponse;
import com.torritra.reponsemodels.ProfilePictures;
import com.torritra.reponsemodels.UserId;

import java.io.File;

/**
 * All state comes from the constructor and is kept in final fields; position is the adapter
 * position captured when the upload began, so it is only a fallback once the list may have
 * shifted.
 */
class AltFeedUploadCallback implements ApiCallback {
    final ChatApplication chatApplication;
    final VideoFeedAdapter.FeedViewHolder holder;
    final Activity activity;
    final Feed feed;
    final VideoFeedAdapter videoFeedAdapter;
    final int position;
    /**
     * Every tracker call below addresses the entry by uploadId together with listType.
     */
    final ListUploadTracker uploadTracker;
    final String uploadId;
    final String listType;
    final String filePath;
    final Context context;



    AltFeedUploadCallback(ChatApplication chatApplication, VideoFeedAdapter.FeedViewHolder feedViewHolder, Activity activity, Feed feed, VideoFeedAdapter feedAdapter, int adapterPosition,
                       ListUploadTracker uploadTracker, String uploadId, String listType, String filePath, Context context){
         this.chatApplication = chatApplication;
          this.holder = feedViewHolder;
          this.activity = activity;
          this.feed = feed;
          this.videoFeedAdapter = feedAdapter;
          this.position = adapterPosition;
          this.uploadTracker = uploadTracker;
          this.uploadId = uploadId;
          this.listType = listType;
          this.filePath = filePath;
          this.context = context;

    }

    /**
     * A null response does nothing at all, and a null status counts as a failure, so only an exact
     * 200 is treated as delivered.
     */
    @Override
    public void onSuccess(MainResponse response) {
        if (response != null) {
            if (response.getStatus() != null && response.getStatus() == 200) {

                // Only the exact, case-sensitive string YES counts as moderated; null or any other
                // value takes the posted branch.
                if (response.getIs_moderated() != null && response.getIs_moderated().equals("YES")) {
                    holder.progressView.setVisibility(View.GONE);
                    holder.retryView.setVisibility(View.GONE);
                    holder.successView.setVisibility(View.GONE);

                    holder.statusText.setText(activity.getResources().getString(R.string.cancelled));
                    feed.setUploading(false);
                    // If the adapter has no list, the captured position is used unchanged;
                    // otherwise the search result replaces it. Example: a post queued at position
                    // 0 with two posts added since is found at index 2, and a post that is gone
                    // gives -1.
                    int index = position;
                    if (videoFeedAdapter.feeds != null) {
                        // The post is looked up where it stands now, as posts added since its
                        // upload began move it down. If it has left the list, nothing is removed.
                        index = videoFeedAdapter.feeds.indexOf(feed);
                        if (index >= 0) {
                            videoFeedAdapter.feeds.remove(index);
                        }
                    }



                    // The status is passed as text, so 200 becomes "200", and index can be -1 here
                    // when the post was no longer in the list.
                    videoFeedAdapter.showUploadResult(index, ""+response.getStatus(), response.getMessage());

                    // The entry is cleared and logged under the post's own feed type, then the
                    // result is logged under the app-wide feedInfo type.
                    uploadTracker.setUploading(uploadId, listType, false);
                    uploadTracker.trackUpload("" + uploadId, listType, feed.getFeedType(), "Posted");

                    uploadTracker.trackUploadResult(uploadId, listType, chatApplication.feedInfo.feedType, "Posted");

                    // Both static flags are cleared whatever the post's type, while the posted
                    // branch below clears them only for video posts.
                    ApiRequestManager.isRefreshing = false;
                    Utility.listVideoUploadFailed = false;

                } else {
                    holder.progressView.setVisibility(View.GONE);
                    holder.retryView.setVisibility(View.GONE);
                    holder.successView.setVisibility(View.VISIBLE);

                    holder.statusText.setText(activity.getResources().getString(R.string.posted_successfully));
                    // VIDEO matches in any letter case.
                    if (feed.getFeedType().equalsIgnoreCase("VIDEO")) {
                        Utility.listVideoUploadFailed = false;
                        ApiRequestManager.isRefreshing = false;
                    }
                    // Tracking runs before the Data merge below, so trackUpload logs the feed type
                    // the post had when it was queued, not a type the server returns.
                    uploadTracker.setUploading(uploadId, listType, false);
                    uploadTracker.trackUpload("" + uploadId, listType, feed.getFeedType(), "Posted");
                    // Each Data field replaces the Feed's value only when it is non-null, so a
                    // partial answer keeps the local values; only the comment and like counts fall
                    // back to "0" when missing.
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
                        // Names, id, organisation and both profile picture links come from values
                        // stored on the device, not from the response.
                        myUser.setFirstName(chatApplication.helper.getStoredValue(Utility.PREF_FIRST_NAME));
                        myUser.setLastName(chatApplication.helper.getStoredValue(Utility.PREF_LAST_NAME));
                        myUser.setId(chatApplication.helper.getStoredValue(Utility.PREF_USER_ID));
                        // This runs after setUser_id above, so a userId sent in Data is the one
                        // kept; otherwise the Feed's earlier value stays.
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
                    // The result is logged and the Feed is marked Posted and not uploading before
                    // the runnable is posted, so the runnable sees the settled Feed.
                    uploadTracker.trackUploadResult(uploadId, listType, chatApplication.feedInfo.feedType, "Posted");
                    feed.setUploadStatus("Posted");
                    feed.setUploading(false);

                    // The local media file is deleted only on this branch; a moderated or failed
                    // upload leaves it at filePath.
                    File file = new File(filePath);
                    if (file.exists()) {
                        Log.e("Deleted file path", " filePath+.." + filePath);
                        file.delete();
                    }
                    // new Handler() binds to the calling thread's Looper, so onSuccess must run on
                    // a thread that has one, normally the main thread; the runnable fires 700 ms
                    // later while the success view is showing.
                    new Handler().postDelayed(new AltFeedUploadedRunnable(this, response), 700);
                }
            } else {
                // Reached when the status is null or any code other than 200.
                holder.progressView.setVisibility(View.GONE);
                holder.retryView.setVisibility(View.VISIBLE);
                holder.statusText.setText(activity.getResources().getString(R.string.failed));
                holder.successView.setVisibility(View.GONE);
                // A failed video here sets listVideoUploadFailed and isRefreshing to true.
                if (feed.getFeedType().equalsIgnoreCase("VIDEO")) {
                    Utility.listVideoUploadFailed = true;
                    ApiRequestManager.isRefreshing = true;
                }
                // The entry is logged as Failed under the app-wide feedInfo type; setUploading is
                // not called here, so the tracker's uploading state is left as it was.
                uploadTracker.trackUpload(uploadId, listType, chatApplication.feedInfo.feedType, "Failed");
                // A failed post stays flagged as uploading with status Failed, the same state
                // onError leaves it in.
                feed.setUploading(true);

                feed.setUploadStatus("Failed");

                // A message appears only when both status and message are present; a null status
                // reaches this branch but shows nothing.
                if (response.getStatus() != null) {
                    // The code is compared as text, e.g. 401 becomes "401"; only 401 opens the
                    // logout dialog, and 400, 410 and every other code show the message the same
                    // way.
                    String stringCode = "" + response.getStatus();
                    if (response.getMessage() != null) {

                        String message = "" + response.getMessage();
                        if (stringCode.equalsIgnoreCase("400")){
                            chatApplication.helper.showMessage(null, message);
                        }else if (stringCode.equalsIgnoreCase("401")){
                            chatApplication.helper.showDialog(context, "", "logout",
                                    R.drawable.logout_icon, activity.getResources().getString(R.string.logout_title),
                                    message,
                                    context.getResources().getString(R.string.login),
                                    false);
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
     * A transport failure gets the same retry view as a non-200 answer; for video posts only
     * isRefreshing is raised, and no message is shown.
     */
    @Override
    public void onError(String error) {
        holder.progressView.setVisibility(View.GONE);
        holder.retryView.setVisibility(View.VISIBLE);
        holder.statusText.setText(activity.getResources().getString(R.string.failed));
        holder.successView.setVisibility(View.GONE);

        if (feed.getFeedType().equalsIgnoreCase("VIDEO")) {
            ApiRequestManager.isRefreshing = true;
        }

        feed.setUploading(true);
        feed.setUploadStatus("Failed");
        // Concatenating onto "" only matters when uploadId is null, which is then passed on as the
        // text "null".
        uploadTracker.trackUpload("" + uploadId, listType, chatApplication.feedInfo.feedType, "Failed");

    }
}
