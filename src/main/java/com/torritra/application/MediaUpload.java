/*
 * Built on the main thread with the row, the post and its adapter. start then copies the picked
 * media on a background thread and hands control back to the main looper through
 * MediaUploadCallback, with either onReady or onCancelled. The worker thread writes mediaFile,
 * mediaOptions, width and height, and the callback reads them only after that post. The tracker is
 * chosen by adapter type, as in ChatApplication.
 */
package com.torritra.application;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.torritra.agenda.FeedAdapter;
import com.torritra.agenda.VideoFeedAdapter;
import com.torritra.helper.UploadTracker;
import com.torritra.reponsemodels.Feed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Prepares a picked picture or video for upload: copies it into the app's files, reads its size
 * and, for a video, takes a picture of its first frame. Then the upload continues through
 * MediaUploadCallback.
 */
public class MediaUpload {
    final ChatApplication chatApplication;
    final Activity activity;
    final Context context;
    final FeedAdapter.FeedViewHolder viewHolder;
    final Feed feed;
    final FeedAdapter feedAdapter;
    final UploadTracker uploadTracker;
    final String uploadId;
    final String feedType;
    final Uri mediaUri;
    File mediaFile;
    File mediaOptions;
    int width, height;

    public MediaUpload(ChatApplication chatApplication, Activity activity, FeedAdapter.FeedViewHolder viewHolder, Feed feed, FeedAdapter feedAdapter, String listType) {
        this.chatApplication = chatApplication;
        this.activity = activity;
        this.context = activity;
        this.viewHolder = viewHolder;
        this.feed = feed;
        this.feedAdapter = feedAdapter;
        this.uploadTracker = feedAdapter instanceof VideoFeedAdapter ? chatApplication.listUploadTracker : chatApplication.uploadTracker;
        this.uploadId = feed.getId();
        this.feedType = feed.getFeedType();
        // The upload id is the post's own id, and the media source is parsed from the post's saved
        // local URI.
        this.mediaUri = Uri.parse(feed.getLocalUri());
    }

    public void start() {
        boolean isVideo = feedType.equalsIgnoreCase("VIDEO");
        String mediaType = isVideo ? "video/mp4" : "image/jpeg";
        // Shared on the application object, so an upload started meanwhile overwrites it.
        chatApplication.feedInfo.feedType = feedType;
        // Marked before any work, so the row counts as uploading while the copy is still running.
        uploadTracker.setUploading(uploadId, true);
        Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                // Each upload gets a fresh cache file named from the current time; a video started
                // at 1234 ms becomes upload_1234.mp4.
                mediaFile = new File(context.getCacheDir(), "upload_" + System.currentTimeMillis() + (isVideo ? ".mp4" : ".jpg"));
                // Both streams close on exit; any failure here, including a null input stream,
                // falls to the catch and cancels the upload.
                try (InputStream in = context.getContentResolver().openInputStream(mediaUri); OutputStream out = new FileOutputStream(mediaFile)) {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                }
                // For a video no size is read here, so width and height stay 0;
                // ChatApplication.uploadMedia measures the frame picture instead.
                if (isVideo) {
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    retriever.setDataSource(mediaFile.getPath());
                    // The frame is taken at time 0; when no frame can be decoded, no picture is
                    // written and mediaOptions stays null.
                    Bitmap frame = retriever.getFrameAtTime(0);
                    if (frame != null) {
                        mediaOptions = new File(context.getCacheDir(), mediaFile.getName() + ".jpg");
                        try (OutputStream out = new FileOutputStream(mediaOptions)) {
                            frame.compress(Bitmap.CompressFormat.JPEG, 80, out);
                        }
                    }
                    retriever.release();
                } else {
                    BitmapFactory.Options bounds = new BitmapFactory.Options();
                    bounds.inJustDecodeBounds = true;
                    // Only the bounds are read; a file that is not a decodable image leaves width
                    // and height at -1.
                    BitmapFactory.decodeFile(mediaFile.getPath(), bounds);
                    width = bounds.outWidth;
                    height = bounds.outHeight;
                }
                // The result is delivered on the main looper; isVideo tells the callback which
                // path ran.
                mainHandler.post(() -> new MediaUploadCallback(this, mediaType).onReady(isVideo));
            } catch (Exception e) {
                // Any exception, whether in the copy, the frame capture or the size read, ends in
                // onCancelled, and a partly written cache file stays where it is.
                mainHandler.post(() -> new MediaUploadCallback(this, mediaType).onCancelled());
            }
        }).start();
    }
}
