/*
 * Exercises the video call screen for a lounge table. Asha joins the first table from the side
 * panel, and the intent this starts opens the call, with camera and microphone granted either
 * beforehand or through the permission answer. A second engine, logged in as Vikram with a token
 * from join_table, joins the same channel. It appears as a remote tile and records in heard the
 * mute changes it is told about. Controls are reached by their position in the control bar, the
 * activity's engine is read by reflection for speaker state, and the main looper is advanced to
 * run the call's countdown.
 */
package com.torritra.agora.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.torritra.ServerTestSupport;
import com.torritra.activity.MainActivityWithSidePanel;
import com.torritra.edufair.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;

@RunWith(RobolectricTestRunner.class)
public class AgoraCallingActivityTest extends ServerTestSupport {
    private MainActivityWithSidePanel main;
    private ActivityController<AgoraCallingActivity> controller;
    private AgoraCallingActivity activity;
    // What another participant's engine heard
    private final List<String> heard = Collections.synchronizedList(new ArrayList<>());

    /**
     * Destroys the engine after every test, repeated so that no engine a test created is left for
     * the next one.
     */
    @After
    public void endEngines() {
        for (int i = 0; i < 3; i++)
            RtcEngine.destroy();
    }

    /** Asha joins the first lounge table at Reception; answers the call screen the join starts. */
    private Intent joinTable() throws Exception {
        login("asha@edufair.test", "asha123");
        main = startApp();
        openSidePanel(main, 1);
        LinearLayout tables = main.findViewById(R.id.linLoungeTables);
        tables.getChildAt(0).findViewById(R.id.btnJoinTable).performClick();
        // The call screen may be started later than the click, so the queue is polled before its
        // intent is taken off it.
        waitFor(() -> shadowOf(main.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(main.getApplication()).getNextStartedActivity();
    }

    private void startCall(Intent call) throws Exception {
        // Both permissions are granted before setup, so the screen starts the call without asking;
        // the user's own tile showing her name marks the call as joined.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        controller = Robolectric.buildActivity(AgoraCallingActivity.class, call).setup();
        activity = controller.get();
        waitFor(() -> tileText(0, R.id.tvTileName).equals("Asha Rao"));
    }

    private RecyclerView grid() {
        return activity.findViewById(R.id.mGridVideoViewContainer);
    }

    private View tile(int position) {
        return row(grid(), position);
    }

    private String tileText(int position, int id) {
        // Returns an empty string while the tile does not exist yet, so waits can poll before the
        // adapter has that row.
        return grid().getAdapter().getItemCount() <= position ? "" : ((TextView) tile(position).findViewById(id)).getText().toString();
    }

    /** The button inside a control of the call's control bar. */
    private View control(int position) {
        // Each control is a wrapper whose first child is the button; the tests use 0 for audio, 1
        // for video, 3 for the speaker and 4 for leaving.
        return ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.linCallControls)).getChildAt(position)).getChildAt(0);
    }

    private RtcEngine engine() throws Exception {
        // rtcEngine is private to the activity, so it is read by reflection to check the speaker
        // state.
        Field engine = AgoraCallingActivity.class.getDeclaredField("rtcEngine");
        engine.setAccessible(true);
        return (RtcEngine) engine.get(activity);
    }

    /** Vikram takes a seat at the same table on his own device. */
    private RtcEngine secondParticipant(Intent call) throws Exception {
        // Vikram logs in through the API and asks join_table for a token for table T1.
        String token = post("join_table", "{\"access_token\":\"" + loginOther() + "\",\"table_id\":\"T1\"}").getAsJsonObject("data").get("token").getAsString();
        // The handler only records the mute events this engine hears from others; heard is a
        // synchronized list because these callbacks and the test's waits may run on different
        // threads.
        RtcEngine other = RtcEngine.create(RuntimeEnvironment.getApplication(), "app", new IRtcEngineEventHandler() {
            @Override
            public void onUserMuteAudio(int uid, boolean muted) {
                heard.add("audio " + muted);
            }

            @Override
            public void onUserMuteVideo(int uid, boolean muted) {
                heard.add("video " + muted);
            }
        });
        // He joins the channel named by the call's tableId, lounge-T1, under user account 102.
        other.joinChannelWithUserAccount(token, call.getStringExtra("tableId"), "102");
        return other;
    }

    private String loginOther() throws Exception {
        JsonObject data = post("login", "{\"email\":\"vikram@edufair.test\",\"password\":\"vikram123\",\"app_version\":\"1.0\"}").getAsJsonObject("data");
        return data.get("accessToken").getAsString();
    }

    @Test
    public void joiningATableStartsTheCallOnceCameraAndMicrophoneAreGranted() throws Exception {
        Intent call = joinTable();
        assertEquals("lounge-T1", call.getStringExtra("tableId"));
        controller = Robolectric.buildActivity(AgoraCallingActivity.class, call).setup();
        activity = controller.get();
        // With nothing granted beforehand, the screen asks for permissions with request code 22;
        // the test answers both as granted (0) by hand.
        assertEquals(22, shadowOf(activity).getLastRequestedPermission().requestCode);
        activity.onRequestPermissionsResult(22, new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA}, new int[]{0, 0});
        waitFor(() -> tileText(0, R.id.tvTileName).equals("Asha Rao"));
        assertEquals("Greenfield School", tileText(0, R.id.tvTileCompany));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.linCutCall).getVisibility());
    }

    @Test
    public void aSecondParticipantAppearsWithTheirProfileAndLeaves() throws Exception {
        Intent call = joinTable();
        startCall(call);
        RtcEngine other = secondParticipant(call);
        // Vikram's tile comes second and is filled with his name and designation; it is removed
        // once his engine leaves the channel.
        waitFor(() -> tileText(1, R.id.tvTileName).equals("Vikram Mehta"));
        assertEquals("Counsellor", tileText(1, R.id.tvTileDesignation));
        assertEquals(2, grid().getAdapter().getItemCount());

        other.leaveChannel();
        waitFor(() -> grid().getAdapter().getItemCount() == 1);
    }

    @Test
    public void audioAndVideoAreMutedAndUnmuted() throws Exception {
        Intent call = joinTable();
        startCall(call);
        secondParticipant(call);
        waitFor(() -> grid().getAdapter().getItemCount() == 2);

        // Muting audio must reach the other engine as "audio true" and show the muted icon on the
        // user's own tile, and unmuting reverses both.
        control(0).performClick();
        waitFor(() -> heard.contains("audio true"));
        assertEquals(View.VISIBLE, tile(0).findViewById(R.id.ivTileAudioMuted).getVisibility());
        control(0).performClick();
        waitFor(() -> heard.contains("audio false"));
        assertEquals(View.GONE, tile(0).findViewById(R.id.ivTileAudioMuted).getVisibility());

        // Turning video off also makes the camera flip button unclickable until video is back on.
        control(1).performClick();
        waitFor(() -> heard.contains("video true"));
        assertEquals(View.VISIBLE, tile(0).findViewById(R.id.ivTileVideoMuted).getVisibility());
        assertFalse(activity.findViewById(R.id.flipCameraBtn).isClickable());
        control(1).performClick();
        waitFor(() -> heard.contains("video false"));
        assertTrue(activity.findViewById(R.id.flipCameraBtn).isClickable());
    }

    @Test
    public void theSpeakerTurnsOnAndOff() throws Exception {
        startCall(joinTable());
        // The speaker control turns the engine's speakerphone on with the first click and off with
        // the second.
        control(3).performClick();
        assertTrue(engine().isSpeakerphoneEnabled());
        control(3).performClick();
        assertFalse(engine().isSpeakerphoneEnabled());
    }

    @Test
    public void leavingTellsTheServerAndTheTablesAreReadAgain() throws Exception {
        startCall(joinTable());
        // The leave control finishes the screen; destroying it then sends lounge_leave with the
        // bare table id T1 rather than the channel name, and lounge_tables is called again.
        control(4).performClick();
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
        waitFor(() -> server.received.contains("lounge_leave") && server.received.contains("lounge_tables"));
        assertEquals("T1", server.lastBody.get("lounge_leave").get("channel_id").getAsString());
    }

    @Test
    public void theCountdownEndsTheCallWithItsDialog() throws Exception {
        startCall(joinTable());
        // After 10 minutes the timer must show 19 or 20 minutes left, which fits a countdown of
        // about 30 minutes; 21 more minutes, 31 in all, takes it past its end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        assertTrue(((TextView) activity.findViewById(R.id.txtTimer)).getText().toString().matches("(19|20):\\d\\d"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(21));
        assertEquals(activity.getString(R.string.meeting_has_ended_desc), ((TextView) dialog().findViewById(android.R.id.message)).getText().toString());
        // The server is told of the leave while the ended dialog is still up, and its OK button
        // then closes the screen.
        waitFor(() -> server.received.contains("lounge_leave"));
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aRejectedChannelShowsTheWarningAndCloses() throws Exception {
        // An empty token makes the join fail, which is expected to show the disconnect warning.
        Intent call = joinTable().putExtra("token", "");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        controller = Robolectric.buildActivity(AgoraCallingActivity.class, call).setup();
        activity = controller.get();
        waitFor(() -> dialog() != null && dialog().isShowing());
        assertEquals(activity.getString(R.string.video_call_disconnected_warning_msg), ((TextView) dialog().findViewById(android.R.id.message)).getText().toString());
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }
}
