/*
 * Calls ApiRequestManager directly from a bare activity, logged in as Vikram, and checks what each
 * request reports through one shared callback, which writes "status message" or "error text" into
 * results. setUp replaces the side panel's static callback so that notices collects the changed
 * flag and the tag that fetchMainData passes it. Other tests cover the dialogs the manager shows
 * for an old version, a lapsed session and a TLS failure, and the cancelling of repeated bookmark
 * and boost toggles. They also cover uploads whose bytes the server keeps, and calls cancelled
 * before they are answered.
 */
package com.torritra.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;


import com.torritra.ServerTestSupport;
import com.torritra.activity.LoginActivity;
import com.torritra.activity.MainActivityWithSidePanel;
import com.torritra.helper.Utility;
import com.torritra.models.BodyParameterClass;
import com.torritra.reponsemodels.MainResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ApiRequestManagerTest extends ServerTestSupport {
    private Activity activity;
    private ApiRequestManager manager;
    private final List<String> results = new ArrayList<>();
    private final List<String> notices = new ArrayList<>();

    /** Records each answer as "status message" and each error as "error text". */
    private final ApiCallback callback = new ApiCallback() {
        public void onSuccess(MainResponse response) {
            results.add(response.getStatus() + " " + response.getMessage());
        }

        public void onError(String error) {
            results.add("error " + error);
        }
    };

    @Before
    public void setUp() throws Exception {
        // Set before each test because the callback is static; each notice is the changed flag
        // followed by the tag.
        MainActivityWithSidePanel.sidePanelCallback = (updated, tag) -> notices.add(updated + " " + tag);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        manager = ApiRequestManager.getInstance(activity);
        login("vikram@edufair.test", "vikram123");
    }

    private BodyParameterClass body() {
        return new BodyParameterClass(helper);
    }

    private static String title() {
        return ((TextView) dialog().findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString();
    }

    @Test
    public void fetchMainDataTellsTheSidePanelWhetherTheEventChanged() throws Exception {
        // The first fetch, with the stored time left as login set it, is reported as unchanged;
        // with the pref at 1 the event counts as changed, and at Long.MAX_VALUE it does not, so
        // true is expected only when the stored time is behind the server's.
        manager.fetchMainData(activity, "boost", body(), callback);
        waitFor(() -> results.size() == 1);
        helper.savePref("event_last_updated_at", "1");
        manager.fetchMainData(activity, "boost", body(), callback);
        waitFor(() -> results.size() == 2);
        assertEquals(List.of("false boost", "true boost"), notices);

        helper.savePref("event_last_updated_at", "" + Long.MAX_VALUE);
        manager.fetchMainData(activity, "boost", body(), callback);
        waitFor(() -> results.size() == 3);
        assertEquals("false boost", notices.get(2));
    }

    @Test
    public void updateFlagShowsTheServersDialog() throws Exception {
        BodyParameterClass old = body();
        // An app_version of 0.9 makes the answer carry the update flag, so the manager shows the
        // server's update dialog.
        old.app_version = "0.9";
        manager.fetchMainData(activity, "boost", old, callback);
        waitFor(() -> results.size() == 1);
        assertTrue(dialog().isShowing());
        assertEquals("New update available", title());
        assertEquals("Update Now", button(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // The positive button opens the app's store page, and the main looper is idled so the
        // click's work has run before the intent is read.
        button(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(activity.getMainLooper()).idle();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.torritra.edufair", store.getDataString());
    }

    @Test
    public void lapsedSessionGetsTheLogoutDialogWhichSignsOut() throws Exception {
        // An unknown token gets a 401, reported to the callback and shown as the session-expired
        // dialog; confirming it clears the login flag and the token and starts the login screen.
        helper.savePref(Utility.ACCESS_TOKEN, "lapsed");
        manager.fetchMainDataForUser(activity, "boost", body(), callback);
        waitFor(() -> results.size() == 1);
        assertEquals("401 You have been logged out. Please login again.", results.get(0));
        assertEquals("Session expired", title());
        button(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(activity.getMainLooper()).idle();
        assertFalse(helper.getBooleanPreference(Utility.IS_LOGGED_IN));
        assertEquals("", helper.getPreference(Utility.ACCESS_TOKEN));
        assertEquals(LoginActivity.class.getName(), shadowOf(activity.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void secondBookmarkToggleBeforeTheAnswerCancelsTheFirst() throws Exception {
        BodyParameterClass speaker = body();
        speaker.user_id = "11";
        speaker.user_type = "SPEAKER";
        speaker.bookmark = "YES";
        // After initBookmarkCalls, two toggles of the same speaker before any answer make the
        // second cancel the first, which reports "error Canceled"; at most one bookmark call
        // reaches the server.
        manager.initBookmarkCalls();
        manager.toggleBookmark(activity, speaker, callback);
        manager.toggleBookmark(activity, speaker, callback);
        waitFor(() -> results.size() == 1);
        assertEquals("error Canceled", results.get(0));
        assertTrue(Collections.frequency(server.received, "bookmark") <= 1);

        // A speaker toggle and a session toggle do not cancel each other, so results grows to 3
        // with both added.
        manager.initBookmarkCalls();
        manager.toggleBookmark(activity, speaker, callback);
        BodyParameterClass agenda = body();
        agenda.user_id = "41";
        agenda.agenda_id = "41";
        agenda.bookmark = "YES";
        manager.toggleAgendaBookmark(activity, agenda, callback);
        waitFor(() -> results.size() == 3);
        assertEquals(2, Collections.frequency(results, "200 Added to favourites"));

        // An answered toggle is forgotten, so the next one is sent, and so are two sessions in a row
        manager.toggleBookmark(activity, speaker, callback);
        BodyParameterClass other = body();
        other.agenda_id = "42";
        other.bookmark = "YES";
        // With user_id cleared, the two session toggles differ only by agenda id, 41 and 42; all
        // three new toggles succeed, giving 5 successes among 6 results.
        agenda.user_id = null;
        manager.toggleAgendaBookmark(activity, agenda, callback);
        manager.toggleAgendaBookmark(activity, other, callback);
        waitFor(() -> results.size() == 6);
        assertEquals(5, Collections.frequency(results, "200 Added to favourites"));
    }

    @Test
    public void reminderAndBoosts() throws Exception {
        BodyParameterClass reminder = body();
        reminder.agenda_id = "41";
        reminder.duration = "10";
        // The duration of 10 comes back in the message as 10 minutes before the session.
        manager.setReminderSchedule(activity, reminder, callback);
        waitFor(() -> results.size() == 1);
        assertEquals("200 Reminder set 10 minutes before the session", results.get(0));

        BodyParameterClass boost = body();
        boost.commentId = "7";
        // Under one initCommentCalls a session boost with comment id 7 and a comment boost without
        // it both get an answer, 3 results in all.
        manager.initCommentCalls();
        manager.toggleBoost(activity, boost, callback);
        manager.toggleBoostComment(activity, body(), callback);
        waitFor(() -> results.size() == 3);
        // Toggling the same boost after another initCommentCalls removes it (index 3), and
        // toggling it again once that is answered boosts it anew (index 4).
        manager.initCommentCalls();
        manager.toggleBoost(activity, boost, callback);
        waitFor(() -> results.size() == 4);
        assertEquals("200 Boost removed", results.get(3));
        assertTrue(results.contains("200 Boosted"));
        manager.toggleBoost(activity, boost, callback);
        waitFor(() -> results.size() == 5);
        assertEquals("200 Boosted", results.get(4));
        // and so is a comment's boost after an answered one
        manager.toggleBoostComment(activity, boost, callback);
        waitFor(() -> results.size() == 6);
        manager.toggleBoostComment(activity, boost, callback);
        waitFor(() -> results.size() == 7);
        assertEquals("200 Boost removed", results.get(6));
    }

    @Test
    public void updateProfileSendsThePictureOrRemovesIt() throws Exception {
        // The picture includes a zero byte, and the server must receive the same five bytes, kept
        // under the endpoint and the file name; the progress listener's last value must be 100.
        File picture = File.createTempFile("photo", ".png");
        Files.write(picture.toPath(), new byte[]{1, 2, 3, 0, 4});
        List<Integer> progress = new ArrayList<>();
        manager.updateProfile(activity, "update_profile", "no", picture.getPath(), body(), progress::add, callback);
        waitFor(() -> results.size() == 1);
        assertEquals("200 Profile updated", results.get(0));
        assertEquals(100, (int) progress.get(progress.size() - 1));
        assertArrayEquals(new byte[]{1, 2, 3, 0, 4}, server.uploads.get("update_profile/" + picture.getName()));

        // With "yes" in place of "no", an empty path and no progress listener, no file is sent,
        // yet the update still succeeds.
        manager.updateProfile(activity, "update_profile", "yes", "", body(), null, callback);
        waitFor(() -> results.size() == 2);
        assertEquals("200 Profile updated", results.get(1));
    }

    @Test
    public void uploadFilePutsTheRawFile() throws Exception {
        File video = File.createTempFile("clip", ".mp4");
        Files.write(video.toPath(), new byte[]{9, 8, 7});
        List<Integer> codes = new ArrayList<>();
        // uploadFile is given a full URL rather than a path under the base address and reports the
        // HTTP status; the server keeps the raw body under upload/clip.mp4.
        manager.uploadFile(server.url() + "upload/clip.mp4", video.getPath(), "video/mp4", new com.torritra.interfaces.VoidResponseCallback() {
            public void onSuccess(retrofit2.Response<Void> response) {
                codes.add(response.code());
            }

            public void onError(String error) {
            }
        });
        waitFor(() -> codes.size() == 1);
        assertEquals(200, (int) codes.get(0));
        assertArrayEquals(new byte[]{9, 8, 7}, server.uploads.get("upload/clip.mp4"));
    }

    @Test
    public void cancelledCallsReportNothing() throws Exception {
        manager.fetchMainData(activity, "boost", body(), callback);
        // cancelCalls right after the fetch must drop its answer: after 300 ms and an idled main
        // looper, nothing has reached the callback.
        manager.cancelCalls();
        Thread.sleep(300);
        shadowOf(activity.getMainLooper()).idle();
        assertTrue(results.isEmpty());
    }

    @Test
    public void tlsFailureShowsTheUpdatePrompt() throws Exception {
        // A local socket that accepts and closes every connection makes the HTTPS handshake fail;
        // closing the server socket at the end of the try makes accept throw, which ends the
        // thread's loop.
        try (ServerSocket closing = new ServerSocket(0)) {
            Thread thread = new Thread(() -> {
                try {
                    while (true) {
                        Socket socket = closing.accept();
                        socket.close();
                    }
                } catch (Exception ignored) {
                }
            });
            thread.start();
            // The base address is pointed at that socket over https, and a new manager is made for
            // the call instead of the one from setUp.
            ApiClient.BASE_URL = "https://127.0.0.1:" + closing.getLocalPort() + "/";
            new ApiRequestManager(activity).fetchMainData(activity, "boost", body(), callback);
            waitFor(() -> results.size() == 1);
        }
        // The handshake failure is shown as the update prompt, with its title and the store
        // message.
        assertEquals("New update available", title());
        assertEquals("A new version of the App is available on the store. Kindly, update it to use the app seamlessly",
                ((TextView) dialog().findViewById(android.R.id.message)).getText().toString());
    }
}
