/*
 * Robolectric tests of the feed screen: side-panel entry 8 opens the feed, and entry 9 opens the
 * video feed in the same rvFeed list. The nested Gallery provider gives picked files a type by
 * their name. postMedia supplies the file's bytes, presses the pick button, hands the picker
 * result back, types the text and posts. The tests check the row added at once at the top, the
 * body of the "create_feed" request and the stored upload, an offline failure and its retry, a
 * moderated post, and a token the server refuses.
 */
package com.torritra.fragment.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torritra.ServerTestSupport;
import com.torritra.activity.MainActivityWithSidePanel;
import com.torritra.edufair.R;
import com.torritra.helper.Utility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FeedFragmentTest extends ServerTestSupport {
    private MainActivityWithSidePanel activity;

    /** The phone's gallery, which tells a picked file's type. */
    public static class Gallery extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return uri.getPath().endsWith(".mp4") ? "video/mp4" : "image/png";
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    private RecyclerView open(int entry) throws Exception {
        // Registers the gallery under the authority that postMedia builds its Uris from, so this
        // must happen before any pick.
        Robolectric.setupContentProvider(Gallery.class, "com.torritra.test.gallery");
        login("asha@edufair.test", "asha123");
        activity = startApp();
        openSidePanel(activity, entry);
        RecyclerView feed = activity.findViewById(R.id.rvFeed);
        // Waits until the first "feed_list" answer has filled at least one row.
        waitFor(() -> server.received.contains("feed_list") && feed.getAdapter().getItemCount() > 0);
        return feed;
    }

    /** Picks a file from the gallery and posts it with a text. */
    private void postMedia(String file, String text) {
        Uri picked = Uri.parse("content://com.torritra.test.gallery/" + file);
        // Reading the picked Uri gives plain text bytes for a video and a real 40x30 PNG
        // otherwise, which is why the image post reports a width of 40.
        shadowOf(activity.getContentResolver()).registerInputStreamSupplier(picked, () -> {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            if (file.endsWith(".mp4"))
                out.writeBytes("a short clip".getBytes());
            else
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            return new ByteArrayInputStream(out.toByteArray());
        });
        activity.findViewById(file.endsWith(".mp4") ? R.id.btnPickVideo : R.id.btnPickImage).performClick();
        // The button's picker launch is only recorded; receiveResult then delivers RESULT_OK with
        // the picked Uri as if the user had chosen it.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        ((EditText) activity.findViewById(R.id.etFeedText)).setText(text);
        activity.findViewById(R.id.btnPost).performClick();
        // Runs the work the post queued on the main thread, so the new row exists when postMedia
        // returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A new post is always row 0, so its upload status is read there.
     */
    private static String status(RecyclerView feed) {
        return ((TextView) row(feed, 0).findViewById(R.id.tvFeedUploadStatus)).getText().toString();
    }

    @Test
    public void aPictureIsPostedToTheFeed() throws Exception {
        RecyclerView feed = open(8);
        // The feed starts with 2 posts; posting with nothing picked is refused with the pick_media
        // snackbar.
        assertEquals(2, feed.getAdapter().getItemCount());
        activity.findViewById(R.id.btnPost).performClick();
        waitFor(() -> snackbar(activity).equals(activity.getString(R.string.pick_media)));

        postMedia("stall.png", "Visit us at A1");
        // The row appears before the server answers: 2 becomes 3 right after posting.
        assertEquals(3, feed.getAdapter().getItemCount());
        waitFor(() -> status(feed).equals(activity.getString(R.string.posted_successfully)));
        assertEquals("IMAGE", server.lastBody.get("create_feed").get("feedType").getAsString());
        assertEquals("Visit us at A1", server.lastBody.get("create_feed").get("info").getAsString());
        assertEquals("40", server.lastBody.get("create_feed").get("width").getAsString());
        // The upload is stored under "upload/" plus the image name that the create request names.
        assertTrue(server.uploads.containsKey("upload/" + server.lastBody.get("create_feed").get("image").getAsString()));
        // 700 ms after success, the upload strip of the row is hidden.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        assertEquals(View.GONE, row(feed, 0).findViewById(R.id.linFeedUpload).getVisibility());
    }

    @Test
    public void aVideoPostShowsInTheVideoListToo() throws Exception {
        RecyclerView feed = open(8);
        postMedia("tour.mp4", "Campus tour");
        waitFor(() -> status(feed).equals(activity.getString(R.string.posted_successfully)));
        assertEquals("VIDEO", server.lastBody.get("create_feed").get("feedType").getAsString());

        openSidePanel(activity, 9);
        RecyclerView videos = activity.findViewById(R.id.rvFeed);
        // The video list shows the new clip second, at position 1.
        waitFor(() -> videos.getAdapter().getItemCount() == 2);
        assertEquals("Campus tour", ((TextView) row(videos, 1).findViewById(R.id.tvFeedInfo)).getText().toString());
    }

    @Test
    public void anOfflineUploadFailsWithARetryThatPostsItLater() throws Exception {
        RecyclerView feed = open(8);
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = connectivity.getActiveNetworkInfo();
        // Offline, the upload ends in the failed status with a retry button and a toast.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        postMedia("stall.png", "Visit us at A1");
        waitFor(() -> status(feed).equals(activity.getString(R.string.failed)));
        assertEquals(View.VISIBLE, row(feed, 0).findViewById(R.id.ivFeedRetry).getVisibility());
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        // Back online, the retry posts the same item to success.
        row(feed, 0).findViewById(R.id.ivFeedRetry).performClick();
        waitFor(() -> status(feed).equals(activity.getString(R.string.posted_successfully)));
    }

    @Test
    public void aModeratedPostLeavesTheListWithItsMessage() throws Exception {
        // Set before the app opens, so the server marks the new post as moderated: the row is
        // added, then removed again when the message shows.
        server.event.addProperty("feed_moderated", "YES");
        RecyclerView feed = open(8);
        postMedia("stall.png", "Visit us at A1");
        assertEquals(3, feed.getAdapter().getItemCount());
        waitFor(() -> snackbar(activity).equals("Your post will appear once it is approved"));
        assertEquals(2, feed.getAdapter().getItemCount());
    }

    @Test
    public void aLapsedSessionOffersTheLogin() throws Exception {
        RecyclerView feed = open(8);
        // A token the server does not accept fails the upload and opens the logout dialog.
        helper.savePref(Utility.ACCESS_TOKEN, "lapsed");
        postMedia("stall.png", "Visit us at A1");
        waitFor(() -> status(feed).equals(activity.getString(R.string.failed)));
        waitFor(() -> dialog() != null && dialog().isShowing());
        assertEquals(activity.getString(R.string.logout_title), ((TextView) dialog().findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
    }
}
