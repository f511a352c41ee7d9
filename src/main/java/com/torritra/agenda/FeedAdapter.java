/*
 * Binds the event's posts to RecyclerView rows and drives their uploads. onBindViewHolder fills
 * author, text, likes, a video mark and the image, taken from the server path or from the local
 * uri of a post not yet uploaded, then sets the upload area from the post's uploadStatus. A post
 * that is uploading and Queued is switched to Uploading before a MediaUpload starts, so a later
 * bind of the row does not start a second upload; the retry button puts the post back to Queued
 * and rebinds it. showUploadResult and updateFeedItem redraw rows after an upload, and
 * addOrReplace merges posts made on other lists.
 */
package com.torritra.agenda;

import android.app.Activity;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.torritra.api.ApiClient;
import com.torritra.application.ChatApplication;
import com.torritra.application.MediaUpload;
import com.torritra.edufair.R;
import com.torritra.helper.GeneralHelper;
import com.torritra.reponsemodels.Feed;

import java.util.List;

/**
 * The event's posts. A post waiting to upload ("Queued") starts its upload when its row is
 * shown; the row then shows the upload's progress, its failure with a retry, or its success.
 */
public class FeedAdapter extends RecyclerView.Adapter<FeedAdapter.FeedViewHolder> {
    /**
     * Shared with the caller and changed in place by addOrReplace.
     */
    public List<Feed> feeds;
    final Activity activity;
    private final GeneralHelper helper;
    /**
     * Handed to every MediaUpload this adapter starts.
     */
    private final String listType;

    public FeedAdapter(Activity activity, List<Feed> feeds, String listType) {
        this.activity = activity;
        this.feeds = feeds;
        this.listType = listType;
        helper = new GeneralHelper(activity);
    }

    @Override
    public int getItemCount() {
        return feeds.size();
    }

    @NonNull
    @Override
    public FeedViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FeedViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.single_layout_feed, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull FeedViewHolder holder, int position) {
        Feed feed = feeds.get(position);
        // A post without a user object shows an empty author; otherwise first and last name are
        // joined by one space.
        holder.authorText.setText(feed.getUserId() == null ? "" : feed.getUserId().getFirstName() + " " + feed.getUserId().getLastName());
        holder.infoText.setText(feed.getInfo());
        // A missing likes count shows as 0.
        holder.likesText.setText(activity.getString(R.string.feed_likes, feed.getLikes() == null ? "0" : feed.getLikes()));
        holder.videoMark.setVisibility("VIDEO".equalsIgnoreCase(feed.getFeedType()) ? View.VISIBLE : View.GONE);
        // A server image takes precedence over a local uri; with neither, no image load is issued.
        if (feed.getImage() != null && !feed.getImage().isEmpty()) {
            Glide.with(activity).load(ApiClient.IMAGE_BASE_URL + "upload/" + feed.getImage()).into(holder.imageView);
        } else if (feed.getLocalUri() != null) {
            Glide.with(activity).load(Uri.parse(feed.getLocalUri())).into(holder.imageView);
        }
        // The upload area shows only while isUploading is true; inside it, Failed shows retry and
        // every other status shows progress.
        holder.uploadLayout.setVisibility(feed.isUploading() ? View.VISIBLE : View.GONE);
        boolean failed = "Failed".equals(feed.getUploadStatus());
        holder.progressView.setVisibility(failed ? View.GONE : View.VISIBLE);
        holder.retryView.setVisibility(failed ? View.VISIBLE : View.GONE);
        // successView starts hidden on every bind.
        holder.successView.setVisibility(View.GONE);
        holder.statusText.setText(failed ? R.string.failed : R.string.uploading);
        holder.retryView.setOnClickListener(v -> {
            feed.setUploadStatus("Queued");
            // Rebinding with Queued reaches the start block below, which begins a fresh upload.
            notifyItemChanged(holder.getAdapterPosition());
        });
        // Setting Uploading before start makes this one-shot: later binds of the same post see
        // Uploading and skip the block.
        if (feed.isUploading() && "Queued".equals(feed.getUploadStatus())) {
            feed.setUploadStatus("Uploading");
            ChatApplication chatApplication = (ChatApplication) activity.getApplication();
            new MediaUpload(chatApplication, activity, holder, feed, this, listType).start();
        }
    }

    // A moderated post has left the list; the server's message says why
    public void showUploadResult(int position, String status, String message) {
        // A negative position skips the removal; the message is shown either way.
        if (position >= 0) {
            notifyItemRemoved(position);
        }
        helper.showSnackbar(activity.findViewById(android.R.id.content), message);
    }

    public void updateFeedItem(boolean uploaded, int position, Feed feed, String status, String message) {
        // Redraws only when that index still holds the same object by identity; for example, if a
        // post was inserted above and the index shifted, nothing is redrawn.
        if (position < feeds.size() && feeds.get(position) == feed) {
            notifyItemChanged(position);
        }
    }

    // A post made on another list is added, or replaces the same post here
    public void addOrReplace(Feed feed) {
        for (int i = 0; i < feeds.size(); i++) {
            // Matches by id; a list entry with a null id never matches, so a post whose id is null
            // is always inserted.
            if (feeds.get(i).getId() != null && feeds.get(i).getId().equals(feed.getId())) {
                feeds.set(i, feed);
                notifyItemChanged(i);
                return;
            }
        }
        // An unmatched post goes to the top, index 0.
        feeds.add(0, feed);
        notifyItemInserted(0);
    }

    public static class FeedViewHolder extends RecyclerView.ViewHolder {
        public final View progressView, retryView, successView;
        public final TextView statusText;
        final View uploadLayout, videoMark;
        final TextView authorText, infoText, likesText;
        final ImageView imageView;

        FeedViewHolder(View itemView) {
            super(itemView);
            authorText = itemView.findViewById(R.id.tvFeedAuthor);
            infoText = itemView.findViewById(R.id.tvFeedInfo);
            likesText = itemView.findViewById(R.id.tvFeedLikes);
            imageView = itemView.findViewById(R.id.ivFeedImage);
            videoMark = itemView.findViewById(R.id.ivFeedVideo);
            uploadLayout = itemView.findViewById(R.id.linFeedUpload);
            progressView = itemView.findViewById(R.id.pbFeedUpload);
            retryView = itemView.findViewById(R.id.ivFeedRetry);
            successView = itemView.findViewById(R.id.ivFeedPosted);
            statusText = itemView.findViewById(R.id.tvFeedUploadStatus);
        }
    }
}
