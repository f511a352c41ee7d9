/*
 * Drives the live session screen end to end against the test server. join starts the main screen,
 * opens Live Sessions from the side panel, presses a session's join button and builds the stream
 * screen from the recorded intent, optionally with the network switched off first. Tests then act
 * on the header, the YouTube WebView, the Vimeo VideoView and the three tabs, and check what
 * reached the server through its received endpoints and last request body per endpoint.
 */
package com.torritra.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.torritra.ServerTestSupport;
import com.torritra.edufair.R;
import com.torritra.helper.Utility;
import com.torritra.helper.extractor.VideoExtractor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LiveSessionStreamingActivityTest extends ServerTestSupport {
    /**
     * Replaced on every join, so a test can join twice and work with the second screen.
     */
    private MainActivityWithSidePanel main;
    /**
     * Kept so a test can pause, stop and destroy the stream screen.
     */
    private ActivityController<LiveSessionStreamingActivity> controller;
    private LiveSessionStreamingActivity activity;

    /** Joins a live session at Reception and opens the stream screen that the join starts. */
    private LiveSessionStreamingActivity join(String name, boolean online) throws Exception {
        main = startApp();
        // Position 1 of the side panel is Live Sessions.
        openSidePanel(main, 1);
        row(main.findViewById(R.id.rvLiveSessions), R.id.tvAgendaName, name).findViewById(R.id.btnJoinSession).performClick();
        Intent stream = shadowOf(main.getApplication()).getNextStartedActivity();
        // Cleared before the screen is built, so it sees no network from its first check.
        if (!online)
            shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        controller = Robolectric.buildActivity(LiveSessionStreamingActivity.class, stream).setup();
        activity = controller.get();
        // Offline the title never loads, so there is nothing to wait for.
        if (online)
            waitFor(() -> text(R.id.tvStreamTitle).equals(name));
        return activity;
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Overloads the inherited post(key, json): this one types into the screen's question box and
     * presses Post, without touching the server directly.
     */
    private void post(String message) {
        ((EditText) activity.findViewById(R.id.etAskQue)).setText(message);
        activity.findViewById(R.id.btnPost).performClick();
    }

    private void selectTab(int position) {
        ((ViewPager) activity.findViewById(R.id.container)).setCurrentItem(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Whether a list on the open tab shows the text. */
    private static boolean listed(View view, String text) {
        // Matches an adapter item's toString exactly, searching every ListView under the view,
        // including those in off-screen pages.
        if (view instanceof ListView)
            for (int i = 0; i < ((ListView) view).getCount(); i++)
                if (((ListView) view).getItemAtPosition(i).toString().equals(text))
                    return true;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                if (listed(((ViewGroup) view).getChildAt(i), text))
                    return true;
        return false;
    }

    @Test
    public void theHeaderAndTabsLoadAndOfflineShowsTheError() throws Exception {
        join("Opening keynote", true);
        ViewPager tabs = activity.findViewById(R.id.container);
        assertEquals(3, tabs.getAdapter().getCount());
        assertEquals("Details", tabs.getAdapter().getPageTitle(0));
        assertEquals("Keynote slides", text(R.id.tvFileName));
        // The like count is shown with two digits.
        assertEquals("00", text(R.id.tvLiveCount));
        // The comment bar is hidden on the Details tab.
        assertEquals(View.GONE, activity.findViewById(R.id.linearPostComment).getVisibility());
        // The loading overlay is hidden only after a short delay, so the clock is moved on 300 ms
        // first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(View.GONE, activity.findViewById(R.id.relLoading).getVisibility());

        join("Opening keynote", false);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lin_no_search_result_found).getVisibility());
        assertEquals(activity.getString(R.string.internet_err), text(R.id.txtEmpty));
    }

    @Test
    public void theYoutubePlayerFollowsItsPageAndItsControls() throws Exception {
        join("Opening keynote", true);
        WebView player = activity.findViewById(R.id.wvVideo);
        assertTrue(shadowOf(player).getLastLoadDataWithBaseURL().data.contains("aqz-KE-bpKQ"));
        WebViewClient page = shadowOf(player).getWebViewClient();
        page.shouldOverrideUrlLoading(player, "embed://player?failed=false");
        page.onPageFinished(player, "https://youtube.com/");
        // Once the page has loaded without failing, the screen starts playback.
        assertEquals("javascript:play();", shadowOf(player).getLastLoadedUrl());

        // Position 50.4 of duration 200 is 25.2 percent, shown as 25 on the bar; 200 seconds reads
        // "03:20".
        page.shouldOverrideUrlLoading(player, "embed://player?duration=200&position=50.4&playback=1");
        SeekBar seekBar = activity.findViewById(R.id.seekBar);
        assertEquals(25, seekBar.getProgress());
        assertEquals("03:20", text(R.id.totalTime));
        // playback=1 marks the player as playing, so the button pauses it.
        activity.findViewById(R.id.play).performClick();
        assertEquals("javascript:pause();", shadowOf(player).getLastLoadedUrl());

        // The bar is pressed before moving it; 75 percent of 200 seconds gives a seek to 150.0 and
        // "02:30".
        seekBar.setPressed(true);
        seekBar.setProgress(75);
        assertEquals("javascript:seek(150.0);", shadowOf(player).getLastLoadedUrl());
        assertEquals("02:30", text(R.id.seekTime));

        View top = activity.findViewById(R.id.relTop);
        int height = top.getLayoutParams().height;
        // Full screen stretches both the header block and the player to the parent's height.
        activity.findViewById(R.id.ivFullScreen).performClick();
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, top.getLayoutParams().height);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, player.getLayoutParams().height);
        // Back leaves full screen first, restoring the earlier heights, and does not finish the
        // screen.
        activity.onBackPressed();
        assertEquals(height, top.getLayoutParams().height);
        assertEquals(height, player.getLayoutParams().height);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aVimeoSessionPlaysItsBestFile() throws Exception {
        // The Vimeo extractor fetches its player data from the test server.
        VideoExtractor.PLAYER_BASE_URL = server.url();
        join("Studying abroad", true);
        VideoView video = activity.findViewById(R.id.videoView);
        // Of the files the player data lists, the 720 file is the one played.
        waitFor(() -> "https://vod.vimeo.test/76979871/720.mp4".equals(shadowOf(video).getVideoURIString()));
        assertEquals(View.GONE, activity.findViewById(R.id.linearYoutubeView).getVisibility());
    }

    @Test
    public void aQuestionIsAskedOnTheQuestionsTab() throws Exception {
        join("Opening keynote", true);
        selectTab(1);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.linearPostComment).getVisibility());
        // Posting while signed out sends the user to the login screen.
        post("Go to login");
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        login("asha@edufair.test", "asha123");
        // A blank question is not sent: only one create_commnent request is counted below.
        post("   ");
        post("Which scholarships are open?");
        waitFor(() -> snackbar(activity).equals("Your question was posted"));
        // The box is emptied after a successful post.
        assertEquals("", text(R.id.etAskQue));
        assertEquals(1, server.received.stream().filter("create_commnent"::equals).count());
        assertEquals("F41", server.lastBody.get("create_commnent").get("feedId").getAsString());
        // Moves the looper clock on 3 seconds so work posted with that delay runs before the list
        // is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Questions are listed as the asker's name, a colon and the text.
        waitFor(() -> listed(activity.findViewById(R.id.container), "Asha Rao: Which scholarships are open?"));
    }

    @Test
    public void aChatMessageGoesFromAChatTabThatComesFirst() throws Exception {
        // Removing these from the second session before the app syncs changes which tabs it gets,
        // making the live chat tab come first.
        JsonObject session = server.event.getAsJsonArray("agenda").get(1).getAsJsonObject();
        session.remove("description");
        session.remove("speakers");
        // Signed in before joining, so the chat tab allows posting.
        login("asha@edufair.test", "asha123");
        join("Studying abroad", true);
        assertEquals("LIVE_CHAT", ((com.torritra.agenda.AgendaTabsAdapter) ((ViewPager) activity.findViewById(R.id.container)).getAdapter()).getTabType(0));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.linearPostComment).getVisibility());
        post("Hello from Pune");
        waitFor(() -> server.received.contains("agenda_live_chat"));
        assertEquals("42", server.lastBody.get("agenda_live_chat").get("agenda_id").getAsString());
        assertEquals("Hello from Pune", server.lastBody.get("agenda_live_chat").get("message").getAsString());
    }

    @Test
    public void aLikeIsSentAndItsLikersListed() throws Exception {
        login("asha@edufair.test", "asha123");
        join("Opening keynote", true);
        activity.findViewById(R.id.ivLike).performClick();
        // The count rises at once, before the server answers.
        assertEquals("01", text(R.id.tvLiveCount));
        waitFor(() -> server.received.contains("like_feed"));
        assertEquals("YES", server.lastBody.get("like_feed").get("isLike").getAsString());

        // Tapping the count opens the list of likers for the session's feed.
        activity.findViewById(R.id.tvLiveCount).performClick();
        Intent likes = shadowOf(activity).getNextStartedActivity();
        assertEquals("F41", likes.getStringExtra("feedId"));
        FeedLikeListActivity likeList = Robolectric.buildActivity(FeedLikeListActivity.class, likes).setup().get();
        waitFor(() -> listed(likeList.findViewById(android.R.id.content), "Asha Rao"));
    }

    @Test
    public void aRatingIsStoredAndLeavesPostUsable() throws Exception {
        login("asha@edufair.test", "asha123");
        join("Opening keynote", true);
        // Tab 2 carries the rating bar alongside the post box.
        selectTab(2);
        post("Great talk");
        View ratingBar = activity.findViewById(R.id.ratingBar);
        assertEquals(View.VISIBLE, ratingBar.getVisibility());
        // A touch at 90 percent of the bar's width, 5 pixels down, lands on the fifth star.
        ratingBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, ratingBar.getWidth() * 0.9f, 5, 0));
        waitFor(() -> server.received.contains("user_rating"));
        assertEquals("5", server.lastBody.get("user_rating").get("rating").getAsString());
        waitFor(() -> snackbar(activity).equals("Thank you for rating"));
        // The Post button must still accept clicks after a rating was sent.
        assertTrue(activity.findViewById(R.id.btnPost).isClickable());
    }

    @Test
    public void aNoteIsTakenOnTheSession() throws Exception {
        login("asha@edufair.test", "asha123");
        join("Opening keynote", true);
        activity.findViewById(R.id.ivTakeNote).performClick();
        // Types into the first text field of the note dialog.
        editText(dialog().getWindow().getDecorView()).setText("Slides on page 4");
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> server.received.contains("add_note"));
        // The note is filed against the session, not the feed.
        assertEquals("AGENDA", server.lastBody.get("add_note").get("note_type").getAsString());
        assertEquals("41", server.lastBody.get("add_note").get("noted_id").getAsString());
    }

    @Test
    public void theAttachmentOpensAndItsDownloadIsRecorded() throws Exception {
        login("asha@edufair.test", "asha123");
        join("Opening keynote", true);
        activity.findViewById(R.id.tvFileName).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // The attachment path from the session is joined onto FILE_BASE_URL and opened with a view
        // intent.
        assertEquals(Utility.FILE_BASE_URL + "edufair/keynote.pdf", open.getDataString());
        waitFor(() -> server.received.contains("record_action"));
        // Opening the file is also recorded on the server as a download.
        assertEquals("PDFDOWNLOAD", server.lastBody.get("record_action").get("action").getAsString());
    }

    @Test
    public void leavingTheScreenSendsTheLeaveNotice() throws Exception {
        login("asha@edufair.test", "asha123");
        join("Opening keynote", true);
        // Taking the screen through pause, stop and destroy must send the leave notice for session
        // 41.
        controller.pause().stop().destroy();
        waitFor(() -> server.received.contains("agenda_live_leave"));
        assertEquals("41", server.lastBody.get("agenda_live_leave").get("agenda_id").getAsString());
    }
}
