/*
 * Runs a group video call on the Agora RtcEngine and shows each participant as a tile in a grid,
 * with a countdown that ends the call at a fixed expiry time. onCreate reads the call parameters
 * from the intent and starts the countdown. Once microphone and camera are granted, it creates the
 * engine, joins the channel and adds the local tile. Engine callbacks hop to the UI thread, add or
 * remove remote tiles, record each uid's account name and look up that account's profile in
 * Firebase to label its tile. remoteUsers, usersByUid and remoteUsersByUid are the shared
 * participant state read by the grid, the mute handlers and the priority pass. Leaving, timer
 * expiry and an outside close request reach endCall directly or through onDestroy, while the
 * connection-warning path tears the engine down itself.
 */
package com.torritra.agora.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.torritra.agora.controls.GridVideoViewContainer;
import com.torritra.agora.models.UsersChatList;
import com.torritra.api.ApiCallback;
import com.torritra.edufair.R;
import com.torritra.fragment.EventFragment;
import com.torritra.listeners.ActivityCloseListener;
import com.torritra.interfaces.ConfirmDialogListener;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.Utility;
import com.torritra.reponsemodels.MainResponse;
import com.torritra.services.ForegroundService;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.models.UserInfo;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

import sdk.common.core.ActivityRegistry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Implements ActivityCloseListener so other code can close the running call through the static
 * activeCloseListener; closeActivity decides whether the backend leave request is sent before
 * finishing.
 */
public class AgoraCallingActivity extends AppCompatActivity implements ActivityCloseListener {
    private static final String LOG_TAG = AgoraCallingActivity.class.getSimpleName();

    /**
     * Order matters: onRequestPermissionsResult reads grantResults[0] as audio and grantResults[1]
     * as camera, and checkPermission requests both of them together.
     */
    private static final String[] requiredPermissions = {
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAMERA
    };

    private Activity activity;
    private Context context;
    private GeneralHelper helper;
    private RtcEngine rtcEngine;

    /**
     * Set to this instance in onCreate and cleared in onDestroy; endCallWithWarning closes through
     * it when it is set.
     */
    public static ActivityCloseListener activeCloseListener;

    private GridVideoViewContainer gridContainer;
    private TextView timerText;

    private CountDownTimer timer;

    /**
     * Every tile in join order, the local user included. setupLocalView adds uid 0 on the UI
     * thread before any posted engine callback can run, so the local entry sits at index 0, which
     * updateUserAccount and updateUserInfo rely on.
     */
    private List<UsersChatList> remoteUsers = new ArrayList<>();
    /**
     * Maps a uid to the same entry objects held in remoteUsers; addUserView and removeUser keep
     * the two in step, and this map is the main check for whether a uid already has a tile.
     */
    private HashMap<Integer, UsersChatList> usersByUid = new HashMap<>();
    /**
     * Maps a uid to an account-name record filled by updateUserAccount for remote users.
     * removeUser leaves it alone, so onUserJoined and isUserExists can still match a uid or
     * account seen in an earlier info update.
     */
    private HashMap<Integer, UsersChatList> remoteUsersByUid = new HashMap<>();
    private boolean isLandscape = false;

    /**
     * Call parameters copied from intent extras in onCreate. An absent or empty extra leaves the
     * default here, so a missing expiry stays "0" and the activity finishes at once.
     */
    private String userId = "", loungeChannelUserId = "", channelId = "", tableId = "", token = "", timeToExpire = "0", from = "", sourceId="", userType="";
    /**
     * When true, endCall also reports the leave to the backend through helper.leaveBoothChannel;
     * closeActivity(false), the warning path and the host case in CallTimer set it to false.
     */
    private boolean finishOnLeave = true;
    /**
     * Holds only the meeting-ended dialog from CallTimer; while it shows, closeActivity ignores
     * close requests.
     */
    private AlertDialog dialog;

    private Animation slideUpAnimation, slideDownAnimation;
    private Handler handler;
    private Runnable hideControlsRunnable;

    private DatabaseReference databaseReference;

    String firstName = "", lastName = "", thumbUrl = "", originalUrl = "", organisationName = "", designation="";
    int ownIndex = -1;
    private volatile int audioRoute = -1;

    /**
     * Every override posts its work with runOnUiThread, so the participant lists and views are
     * only touched on the UI thread.
     */
    private final IRtcEngineEventHandler rtcEventHandler = new IRtcEngineEventHandler() {
        @Override
        public void onConnectionLost() {
            super.onConnectionLost();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    System.out.println("User id = " + " === onConnectionLost");
                }
            });
        }

        @Override
        public void onError(int err) {
            super.onError(err);
            runOnUiThread(() -> System.out.println("User id = " + err + "  === onError"));
        }

        @Override
        public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    System.out.println("User id = " + uid + "  === onFirstRemoteVideoDecoded");
                }
            });
        }

        @Override
        public void onLocalUserRegistered(int uid, String userAccount) {
            super.onLocalUserRegistered(uid, userAccount);
            runOnUiThread(() -> {
                System.out.println("User id = " + uid + " User account = " + userAccount + "  === onLocalUserRegistered");
                // Stores the engine uid on entry 0, then loads the local profile with isLocal true
                // so updateUserInfo writes to that entry. The foreground service is started once
                // the local user is registered.
                updateUserAccount(uid, userAccount, true);
                fetchUserProfile(uid, userAccount, true);
                startForegroundNotification();
            });
        }

        @Override
        public void onRemoteAudioStateChanged(int uid, int s, int reason, int elapsed) {
            super.onRemoteAudioStateChanged(uid, s, reason, elapsed);
            runOnUiThread(() -> {
                // Of the reasons forwarded below, only 5 gives muted true; 0 also sets muted but
                // is filtered out. For example, state 2 with reason 6 unmutes the tile, while
                // reason 3 changes nothing.
                boolean muted = reason == 5 || reason == 0;
                System.out.println("User id = " + uid + " muted = " + muted + "  === onRemoteAudioStateChanged");

                if (s == 0 || s == 2) {
                    if (reason == 5 || reason == 6) {
                        updateAudioMute(uid, muted);
                    }
                }
            });
        }

        @Override
        public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {
            super.onRemoteVideoStateChanged(uid, state, reason, elapsed);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Applies the same state and reason filter as the audio callback, but to the
                    // tile's video state.
                    boolean muted = reason == 5 || reason == 0;
                    System.out.println("User id = " + uid + " muted = " + muted + "  === onRemoteVideoStateChanged");

                    if (state == 0 || state == 2) {
                        if (reason == 5 || reason == 6) {
                            updateVideoMute(uid, muted);
                        }
                    }
                }
            });
        }

        @Override
        public void onUserInfoUpdated(int uid, UserInfo info) {
            super.onUserInfoUpdated(uid, info);
            runOnUiThread(() -> {
                String userAccount = "";
                if (info != null && info.userAccount != null) {
                    userAccount = info.userAccount;
                }

                System.out.println("User exists = " + isUserExists(uid, userAccount));
                // A tile is built only if neither the uid nor this account is known yet. A
                // non-empty account then records the uid-to-account pair and loads that profile
                // for the tile label.
                if (!isUserExists(uid, userAccount)) {
                    setupRemoteView(uid);
                }
                System.out.println("User id = " + uid + " User account = " + userAccount + "  === onUserInfoUpdated");
                if (!userAccount.isEmpty()) {
                    updateUserAccount(uid, userAccount, false);
                    fetchUserProfile(uid, userAccount, false);
                }
            });
        }

        @Override
        public void onUserJoined(int uid, int elapsed) {
            super.onUserJoined(uid, elapsed);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    System.out.println("User id = " + uid + "  === onUserJoined");

                    // Checks by uid only, so a tile already made by onUserInfoUpdated is left as
                    // is. Otherwise it creates the tile and, if an earlier info update stored this
                    // uid's account, loads the profile unless that account is the local userId.
                    System.out.println("User exists = " + isUserExists(uid, ""));
                    if (!isUserExists(uid, "")) {
                        setupRemoteView(uid);
                        if (remoteUsersByUid != null && remoteUsersByUid.containsKey(uid)) {
                            UsersChatList chatList = remoteUsersByUid.get(uid);
                            if (!userId.equalsIgnoreCase(chatList.userAccountName)) {
                                fetchUserProfile(uid, chatList.userAccountName, false);
                            }
                        }
                    }
                }
            });
        }

        @Override
        public void onUserMuteAudio(int uid, boolean muted) {
            super.onUserMuteAudio(uid, muted);
            runOnUiThread(() -> {
                updateAudioMute(uid, muted);
            });
        }

        @Override
        public void onUserMuteVideo(int uid, boolean muted) {
            super.onUserMuteVideo(uid, muted);
            runOnUiThread(() -> {
                updateVideoMute(uid, muted);
            });
        }

        @Override
        public void onUserOffline(int uid, int reason) {
            runOnUiThread(() -> {
                System.out.println("User id = " + uid + "  === onUserOffline");
                // Removes the tile and rebuilds the grid with new priorities.
                onUserLeft(uid);
            });
        }

        @Override
        public void onWarning(int warn) {
            super.onWarning(warn);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Warning 107 ends the call and shows the connection-lost dialog.
                    if (107 == warn) {
                        endCallWithWarning(true);
                    }
                    System.out.println("User id = " + warn + "  === onWarning");
                }
            });
        }
    };

    /**
     * Reads one snapshot of the user's record at LOUNGE / branch chosen by from / lounge key
     * preference / userAccount. It passes a display name, organisation, designation and picture
     * URLs to updateUserInfo. The read is asynchronous, so several lookups can be in flight and
     * their results arrive in whatever order Firebase answers.
     */
    private void fetchUserProfile(int uid, String userAccount, boolean isLocal){
        // Clears the shared profile fields; the listener below fills its own local copies instead.
        firstName = "";
        lastName = "";
        thumbUrl = "";
        originalUrl = "";
        organisationName = "";
        designation = "";

        ValueEventListener userListener = new ValueEventListener() {
            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                System.out.println("Data snapshot agora error= " + databaseError.getMessage());
            }

            // A missing record gives a null map, so every field stays empty and updateUserInfo
            // receives an empty name. Pictures come from the nested profilePictures map under the
            // keys thumb and orignal.
            @SuppressWarnings("unchecked")
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // This lookup's own values, so that two lookups in flight do not mix their users
                String firstName = "", lastName = "", thumbUrl = "", originalUrl = "", organisationName = "", designation = "";
                System.out.println("Data snapshot agora = " + dataSnapshot);
                Map<String, Object> map = (Map<String, Object>) dataSnapshot.getValue();

                if (map != null) {
                    if (map.containsKey("firstName")) {
                        firstName = (String) map.get("firstName");
                    }

                    if (map.containsKey("lastName")) {
                        lastName = (String) map.get("lastName");
                    }

                    if (map.containsKey("profilePictures")) {
                        Map<String, String> profileMap = (Map<String, String>) map.get("profilePictures");
                        if (profileMap != null && profileMap.containsKey("thumb")) {
                            thumbUrl = profileMap.get("thumb");
                        }

                        if (profileMap != null && profileMap.containsKey("orignal")) {
                            originalUrl = profileMap.get("orignal");
                        }
                    }

                    if (map.containsKey("organisation_name")) {
                        organisationName = (String) map.get("organisation_name");
                    }

                    if (map.containsKey("designation")) {
                        designation = (String) map.get("designation");
                    }
                }

                System.out.println("Data snapshot agora user = " + firstName + " " + lastName);
                // Joins whichever parts are present: first "Jo" and last "Ray" give "Jo Ray", only
                // "Jo" gives "Jo", and neither gives an empty name.
                String name = "";
                if (!firstName.isEmpty() && !lastName.isEmpty()) {
                    name = firstName + " " + lastName;
                } else if (!firstName.isEmpty()) {
                    name = firstName;
                } else if (!lastName.isEmpty()) {
                    name = lastName;
                }

                updateUserInfo(uid, isLocal, name, organisationName, designation, thumbUrl, originalUrl);
            }
        };

        // from picks the subtree: exhibitor and sponsor have their own branches, and any other
        // value, the empty default included, reads the attendee branch.
        DatabaseReference topRef;
        if (from.equals("exhibitor")) {
            topRef = databaseReference.child("LOUNGE").child("EXHIBITOR");
        } else if (from.equals("sponsor")) {
            topRef = databaseReference.child("LOUNGE").child("SPONSOR");
        } else {
            topRef = databaseReference.child("LOUNGE").child("ATTENDEE");
        }
        // The lounge key preference picks the lounge node, and userAccount, the engine account
        // name, picks the user record under it.
        topRef.child(helper.getPrefString(Utility.PREF_LOUNGE_KEY)).child(userAccount)
                .addListenerForSingleValueEvent(userListener);
    }

    /**
     * Needs handler and hideControlsRunnable, which onCreate assigns only near its end. Each call
     * queues another hide 3000 ms ahead, which is why the click handler removes pending ones
     * first.
     */
    private void scheduleHideControls() {
        handler.postDelayed(hideControlsRunnable, 3000L);
    }

    /**
     * Called from onCreate or from the permission result once both permissions are granted. A
     * creation failure is rethrown unchecked, so nothing after it runs. Note that tableId, not
     * channelId, is the engine channel joined with userId as account; channelId goes only to the
     * backend leave request.
     */
    private void initRtcEngine() {
        try {
            rtcEngine = RtcEngine.create(getBaseContext(), getString(R.string.agora_app_id), rtcEventHandler);
        } catch (Exception e) {
            Log.e(LOG_TAG, Log.getStackTraceString(e));
            throw new RuntimeException("NEED TO check rtc sdk init fatal error\n" + Log.getStackTraceString(e));
        }

        configureVideoEncoder();
        joinChannel(userId, token, tableId);
    }

    /**
     * Does nothing while remoteUsers is empty; uid 0 targets the local tile, as the mute buttons
     * use it.
     */
    private void updateAudioMute(int uid, boolean muted) {
        if (remoteUsers.size() > 0) {
            gridContainer.setAudioMuted(uid, muted);
        }
    }

    /**
     * Removing first means the rebuilt grid and the priority pass no longer include the departed
     * uid; its record in remoteUsersByUid is kept.
     */
    private void onUserLeft(int uidDisconnected) {
        removeUser(uidDisconnected);
        refreshRemoteVideoPriorities();

        long currentTime = System.currentTimeMillis();
        long endTime = Long.parseLong(timeToExpire);
        int messageIndex = usersByUid.size();
    }

    private void updateVideoMute(int uid, boolean muted) {
        if (remoteUsers.size() > 0) {
            gridContainer.setVideoMuted(uid, muted);
        }
    }

    /**
     * The local surface is kept out of the top and media-overlay layers while remote surfaces go
     * on top. Its preview starts before the uid-0 tile is added and the grid is built from the
     * lists.
     */
    private void setupLocalView(SurfaceView surface) {
        surface.setZOrderOnTop(false);
        surface.setZOrderMediaOverlay(false);

        if (rtcEngine != null) {
            setPreviewEnabled(true, surface, 0);
        }

        addUserView(0, surface, true);
        gridContainer.initViewContainer(this, context, remoteUsers, usersByUid, isLandscape);
    }

    /**
     * Binds a fresh renderer to this remote uid in hidden render mode and sets fallback option 2.
     * It then adds or updates the uid's tile and rebuilds the grid priorities.
     */
    private void setupRemoteView(int uid) {
        SurfaceView surface = RtcEngine.CreateRendererView(getApplicationContext());
        surface.setZOrderOnTop(true);
        surface.setZOrderMediaOverlay(true);

        if (rtcEngine != null) {
            rtcEngine.setupRemoteVideo(new VideoCanvas(surface, VideoCanvas.RENDER_MODE_HIDDEN, uid));
            rtcEngine.setRemoteSubscribeFallbackOption(2);
        }

        addUserView(uid, surface, false);
        refreshRemoteVideoPriorities();
    }

    /**
     * Sets channel profile 0, enables video and asks for 640x360 at 15 fps with bitrate argument 0
     * and fixed portrait orientation; initRtcEngine calls it between creating the engine and
     * joining.
     */
    private void configureVideoEncoder() {
        if (rtcEngine != null) {
            rtcEngine.setChannelProfile(0);
            rtcEngine.enableVideo();
            rtcEngine.setVideoEncoderConfiguration(new VideoEncoderConfiguration(VideoEncoderConfiguration.VD_640x360,
                    VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15, 0,
                    VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT));
        }
    }

    /**
     * Runs on the UI thread, which reads the same lists. For the local user, only the first entry
     * gets ownUid. For a remote user, the uid-to-account record is stored even when no tile
     * matches the uid yet, so onUserJoined can find the account later.
     */
    private void updateUserAccount(final int uid, final String userAccount, final boolean isLocal) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Runs at once when already on the UI thread, as it is when called from the engine
                // callbacks.
                if (remoteUsers != null && remoteUsers.size() > 0) {
                    for (int i = 0; i < remoteUsers.size(); i++) {
                        // The local case touches only index 0 and then stops; with an empty list
                        // nothing is stored in either case.
                        if (isLocal) {
                            remoteUsers.get(i).ownUid = uid;
                            System.out.println("User id = " + "updated own = " + uid + " User account = " + userAccount + "  === onUserInfoUpdated");
                            break;
                        } else {
                            // The same record is put again on each pass until the matching tile is
                            // found, so the map ends with one entry for this uid.
                            UsersChatList chatList = new UsersChatList();
                            chatList.uid = uid;
                            chatList.userAccountName = userAccount;
                            chatList.isLocalUser = false;
                            remoteUsersByUid.put(uid, chatList);

                            if (remoteUsers.get(i).uid == uid) {
                                remoteUsers.get(i).userAccountName = userAccount;
                                System.out.println("User id = " + "updated  = " + uid + " User account = " + userAccount + "  === onUserInfoUpdated");
                                break;
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * True when the uid already has a tile, or when a non-empty account matches a record in
     * remoteUsersByUid; an empty account uses only the uid check. For example, uid 7 without a
     * tile, but with account "a1" already stored under uid 3, returns true, so no second tile is
     * made for that account.
     */
    public boolean isUserExists(int uid, String userAccount) {
        boolean isExists = true;
        if (usersByUid.size() > 0 && usersByUid.get(uid) != null) {
            isExists = true;
        } else if (!userAccount.isEmpty() && remoteUsersByUid.size() > 0) {
            for (int objKey : remoteUsersByUid.keySet()) {
                System.out.println("key : " + objKey);
                System.out.println("value : " + remoteUsersByUid.get(objKey));
                if (userAccount.equals(remoteUsersByUid.get(objKey).userAccountName)) {
                    System.out.println("value matches : " + remoteUsersByUid.get(objKey));
                    return isExists;
                }
            }
            isExists = false;
        } else {
            isExists = false;
        }
        return isExists;
    }

    /**
     * When the checked permission is missing, it requests both and returns false, so the engine is
     * then started from onRequestPermissionsResult instead of onCreate; both places use request
     * code 22.
     */
    public boolean checkPermission(String permission, int requestCode) {
        Log.i(LOG_TAG, "checkSelfPermission " + permission + " " + requestCode);
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, requiredPermissions, requestCode);
            return false;
        }

        return true;
    }

    /**
     * Close requests are dropped while the meeting-ended dialog shows, so its OK button finishes
     * in that case. Otherwise the argument decides whether endCall in onDestroy notifies the
     * backend.
     */
    @Override
    public void closeActivity(boolean enableTest) {
        boolean dialogShown = (dialog != null) && dialog.isShowing();
        if (!dialogShown) {
            finishOnLeave = enableTest;
            finish();
        }
    }

    /**
     * Stops the preview and leaves the channel, and tells the backend only when finishOnLeave is
     * set. It then clears tiles, hides controls and destroys the engine. Nulling rtcEngine keeps
     * onDestroy from running this again after CallTimer already did; the backend callbacks do
     * nothing.
     */
    public void endCall() {
        if (rtcEngine != null) {
            setPreviewEnabled(false, null, 0);
            rtcEngine.leaveChannel();
            System.out.print("User id = " + "leaving channel");
            if (finishOnLeave) {
                // Exhibitor and sponsor calls pass sourceId to the leave request; every other
                // value of from passes an empty source.
                if (from.equals("exhibitor") || from.equals("sponsor")) {
                    helper.leaveBoothChannel(activity, channelId, loungeChannelUserId, sourceId, new ApiCallback() {
                        @Override
                        public void onSuccess(MainResponse response) {

                        }

                        @Override
                        public void onError(String message) {

                        }
                    });
                } else {
                    helper.leaveBoothChannel(activity, channelId, loungeChannelUserId, "", new ApiCallback() {
                        @Override
                        public void onSuccess(MainResponse response) {

                        }

                        @Override
                        public void onError(String message) {

                        }
                    });
                }
            }
        }
        if (gridContainer != null) {
            gridContainer.clearViews();
        }

        // The controls are hidden even when no engine existed, as when the timer runs out after
        // permissions were denied.
        findViewById(R.id.linCutCall).setVisibility(View.GONE);
        findViewById(R.id.linMuteAudio).setVisibility(View.GONE);
        findViewById(R.id.linMuteVideo).setVisibility(View.GONE);
        findViewById(R.id.linRotateCam).setVisibility(View.GONE);
        findViewById(R.id.linCallControls).setVisibility(View.GONE);

        findViewById(R.id.linCallControls).startAnimation(slideDownAnimation);

        // RtcEngine.destroy is static; an exception from it is printed and teardown still
        // completes.
        try {
            RtcEngine.destroy();
            if (rtcEngine != null) {
                rtcEngine = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing once the engine is gone, so a repeated warning after teardown is ignored.
     * Unlike endCall, it sends no backend leave request. It finishes with finishOnLeave false,
     * either after the user confirms the connection-lost dialog or at once, so onDestroy finds no
     * engine and skips endCall.
     */
    public void endCallWithWarning(boolean isConnectionLost) {
        if (rtcEngine != null) {
            setPreviewEnabled(false, null, 0);
            rtcEngine.leaveChannel();

            if (gridContainer != null) {
                gridContainer.clearViews();
            }

            findViewById(R.id.linCutCall).setVisibility(View.GONE);
            findViewById(R.id.linMuteAudio).setVisibility(View.GONE);
            findViewById(R.id.linMuteVideo).setVisibility(View.GONE);
            findViewById(R.id.linRotateCam).setVisibility(View.GONE);
            findViewById(R.id.linCallControls).setVisibility(View.GONE);

            findViewById(R.id.linCallControls).startAnimation(slideDownAnimation);

            RtcEngine.destroy();
            if (rtcEngine != null) {
                rtcEngine = null;
            }

            if (isConnectionLost) {
                helper.showAlertDialog(this, this, getResources().getString(R.string.warning), getResources().getString(R.string.video_call_disconnected_warning_msg), getResources().getString(R.string.ok).toUpperCase(), "", new ConfirmDialogListener() {
                    @Override
                    public void onNegativeClick() {
                    }

                    @Override
                    public void onPositiveClick() {
                        // activeCloseListener is this activity while it lives, and its
                        // closeActivity(false) matches the fallback below unless the meeting-ended
                        // dialog is showing.
                        if (activeCloseListener != null) {
                            activeCloseListener.closeActivity(false);
                        } else {
                            finishOnLeave = false;
                            finish();
                        }
                    }
                });
            } else {
                if (activeCloseListener != null) {
                    activeCloseListener.closeActivity(false);
                } else {
                    finishOnLeave = false;
                    finish();
                }
            }
        }
    }

    /**
     * Removes the entry from both the list and the uid map; an unknown uid leaves both unchanged.
     */
    public void removeUser(int uid) {
        if (usersByUid.size() > 0) {
            UsersChatList chatList = usersByUid.get(uid);
            if (chatList != null) {
                int index = remoteUsers.indexOf(chatList);
                remoteUsers.remove(index);
                usersByUid.remove(uid);
            }
        }
    }

    /**
     * An empty token joins with a null token; either way the user joins by account name, and the
     * engine reports the numeric uid later through onLocalUserRegistered. The local renderer is
     * created right after joining, and the call buttons are shown even without an engine.
     */
    public void joinChannel(String userId, String userToken, String channelId) {
        if (rtcEngine != null) {
            if (userToken.isEmpty()) {
                rtcEngine.joinChannelWithUserAccount(null, channelId, userId);
            } else {
                System.out.println("Something with firebase agora userId - " + userId + " loungeTableId - " + channelId);
                rtcEngine.joinChannelWithUserAccount(userToken, channelId, userId);
            }

            SurfaceView surface = RtcEngine.CreateRendererView(getApplicationContext());
            setupLocalView(surface);
        }

        findViewById(R.id.linCutCall).setVisibility(View.VISIBLE);
        findViewById(R.id.linMuteAudio).setVisibility(View.VISIBLE);
        findViewById(R.id.linMuteVideo).setVisibility(View.VISIBLE);
        findViewById(R.id.linRotateCam).setVisibility(View.VISIBLE);
    }

    /**
     * Builds a dialog that can't be cancelled, with buttons only for non-empty labels; a click
     * runs the listener before dismissing. The dialog is shown, with its buttons tinted in the
     * theme colour preference, only while the activity is not finishing, but it is returned either
     * way.
     */
    public AlertDialog showConfirmDialog(Activity activity, Context context, String title, String message, String positiveText, String negativeText, ConfirmDialogListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        if (title != null && !title.isEmpty()) {
            builder.setTitle(title);
        }
        builder.setMessage(message)
                .setCancelable(false);
        if (positiveText != null && !positiveText.isEmpty()) {
            builder.setPositiveButton(positiveText,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            listener.onPositiveClick();
                            dialog.cancel();
                        }
                    });
        }
        if (negativeText != null && !negativeText.isEmpty()) {
            builder.setNegativeButton(negativeText,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            listener.onNegativeClick();
                            dialog.cancel();
                        }
                    });
        }

        final AlertDialog dialog = builder.create();
        if (!activity.isFinishing() && dialog != null) {
            dialog.show();
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.parseColor(helper.getPrefString(Utility.PREF_THEME_COLOR)));
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.parseColor(helper.getPrefString(Utility.PREF_THEME_COLOR)));
        }
        return dialog;
    }

    /**
     * Enabling binds the local canvas to the surface with tableId as the channel and mode as the
     * last argument, then starts the preview. Disabling ignores the surface and only stops the
     * preview.
     */
    protected void setPreviewEnabled(boolean enable, SurfaceView surface, int mode) {
        if (enable) {
            if (rtcEngine != null) {
                rtcEngine.setupLocalVideo(new VideoCanvas(surface, VideoCanvas.RENDER_MODE_HIDDEN, tableId, mode));
                rtcEngine.startPreview();
            }
        } else {
            if (rtcEngine != null) {
                rtcEngine.stopPreview();
            }
        }
    }

    /**
     * Rebuilds the grid from the lists, then walks at most the first five grid items. The first
     * non-zero uid gets priority 50, the rest get 100, and uid 0, the local tile, is skipped. For
     * items with uids 0, 11 and 22, uid 11 gets 50 and uid 22 gets 100.
     */
    public void refreshRemoteVideoPriorities() {
        gridContainer.initViewContainer(this, context, remoteUsers, usersByUid, isLandscape);
        int activeUserCount = remoteUsers.size();
        int priorityUserCount = Math.min(activeUserCount, 5);
        boolean removedPriority = false;
        for (int i = 0; i < priorityUserCount; i++) {
            UsersChatList userChatList = gridContainer.getItem(i);
            int uid = userChatList.uid;
            if (uid != 0) {
                if (!removedPriority) {
                    if (rtcEngine != null) {
                        rtcEngine.setRemoteUserPriority(uid, 50);
                    }
                    removedPriority = true;
                } else {
                    if (rtcEngine != null) {
                        rtcEngine.setRemoteUserPriority(uid, 100);
                    }
                }
            }
        }
    }

    /**
     * A known uid keeps its entry, with name and profile, and only swaps in the new surface. An
     * unknown uid gets a new entry appended to remoteUsers and mapped in usersByUid, so tile order
     * follows join order.
     */
    public void addUserView(int uid, SurfaceView surface, boolean isLocal) {
        if (usersByUid.size() > 0 && usersByUid.get(uid) != null) {
            System.out.println("User id = " + uid + "  --- outside loop");
            UsersChatList userChatList = usersByUid.get(uid);
            if (userChatList != null) {
                int index = remoteUsers.indexOf(userChatList);
                if (remoteUsers.size() > 0 && remoteUsers.get(index) != null) {
                    remoteUsers.get(index).surfaceView = surface;
                    usersByUid.put(uid, remoteUsers.get(index));
                }
            }
        } else {
            UsersChatList userChatList = new UsersChatList();
            if (usersByUid.get(uid) != null) {
                userChatList = usersByUid.get(uid);
            }
            userChatList.uid = uid;
            userChatList.surfaceView = surface;
            userChatList.isLocalUser = isLocal;
            remoteUsers.add(userChatList);

            usersByUid.put(uid, userChatList);
        }
    }

    /**
     * Started once the local user is registered and stopped in onDestroy; a failure to start is
     * only printed.
     */
    public void startForegroundNotification() {
        try {
            Intent foregroundIntent = new Intent(this.getBaseContext(), ForegroundService.class);
            foregroundIntent.putExtra("inputExtra", "OnGoing Call");
            ContextCompat.startForegroundService(this.getBaseContext(), foregroundIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stopForegroundNotification() {
        try {
            Intent foregroundIntent = new Intent(this.getBaseContext(), ForegroundService.class);
            stopService(foregroundIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * userAccount here carries the display name built by fetchUserProfile. The local profile is
     * written straight onto entry 0, then that grid item is refreshed; a remote profile is handed
     * to the grid container with its uid. Nothing happens while remoteUsers is empty.
     */
    public void updateUserInfo(int uid, boolean isLocal, String userAccount, String company, String designation, String thumbUrl, String orignalUrl) {
        ownIndex = -1;
        if (remoteUsers != null && remoteUsers.size() > 0) {
            if (isLocal) {
                ownIndex = 0;
                remoteUsers.get(0).name = userAccount;
                remoteUsers.get(ownIndex).company = company;
                remoteUsers.get(ownIndex).designation = designation;
                remoteUsers.get(ownIndex).profileThumb = thumbUrl;
                remoteUsers.get(ownIndex).profileOrignal = orignalUrl;

                if (usersByUid != null && usersByUid.size() > 0) {
                    UsersChatList chatList = usersByUid.get(0);
                }
                System.out.println("User id = " + "updated own = " + uid + " User account name= " + userAccount + "  === onUserInfoUpdated");
            } else {
                if (gridContainer != null) {
                    gridContainer.updateUserInfo(isLocal, uid, userAccount, company, designation, thumbUrl, orignalUrl);
                }
            }
        }
        if (ownIndex != -1) {
            gridContainer.refreshItem(ownIndex);
        }
    }

    /**
     * The selected state is the mute state: selected means muted and tinted dark red, unselected
     * means white. The engine stops or resumes sending local audio, and the local tile (uid 0)
     * shows the same state.
     */
    public void onAudioMuteClicked(View view) {
        ImageView iv = (ImageView) view;
        if (iv.isSelected()) {
            iv.setSelected(false);
            iv.setColorFilter(getResources().getColor(android.R.color.white), PorterDuff.Mode.SRC_ATOP);
        } else {
            iv.setSelected(true);
            iv.setColorFilter(getResources().getColor(android.R.color.holo_red_dark), PorterDuff.Mode.SRC_ATOP);
        }

        if (rtcEngine != null) {
            rtcEngine.muteLocalAudioStream(iv.isSelected());
        }
        updateAudioMute(0, iv.isSelected());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only the orientation flag changes here; the grid is rebuilt so it is laid out for the
        // new orientation.
        isLandscape = (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
        refreshRemoteVideoPriorities();
    }

    /**
     * Order matters: extras are read before the timer uses timeToExpire, and the grid and timer
     * views are found before initRtcEngine adds the local tile.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        helper = new GeneralHelper(getApplicationContext());
        helper.initActivity(this, this);
        setContentView(R.layout.agora_activity_main);
        activity = this;
        context = getApplicationContext();
        activeCloseListener = this;
        finishOnLeave = true;
        helper.putPrefBoolean(Utility.PREF_CALL_FLAG, false);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Each extra is taken only when present and non-empty, so an empty value never
            // overwrites a default.
            if (extras.get("userId") != null && !extras.getString("userId", "").isEmpty()) {
                userId = extras.getString("userId", "");
            }

            if (extras.get("loungeChannelUserId") != null && !extras.getString("loungeChannelUserId", "").isEmpty()) {
                loungeChannelUserId = extras.getString("loungeChannelUserId", "");
            }

            if (extras.get("tableId") != null && !extras.getString("tableId", "").isEmpty()) {
                tableId = extras.getString("tableId", "");
            }

            if (extras.get("channelId") != null && !extras.getString("channelId", "").isEmpty()) {
                channelId = extras.getString("channelId", "");
            }

            if (extras.get("token") != null && !extras.getString("token", "").isEmpty()) {
                token = extras.getString("token", "");
            }

            if (extras.get("timeToExpireCall") != null && !extras.getString("timeToExpireCall", "").isEmpty()) {
                timeToExpire = extras.getString("timeToExpireCall", "0");
                System.out.println("Time to expire meeting = " + timeToExpire);
            }

            if (extras.get("from") != null && !extras.getString("from", "").isEmpty()) {
                from = extras.getString("from", "");
            }

            if (extras.get("sourceId") != null && !extras.getString("sourceId", "").isEmpty()) {
                sourceId = extras.getString("sourceId", "");
            }

            if (extras.get("userType") != null && !extras.getString("userType", "").isEmpty()) {
                userType = extras.getString("userType", "");
            }
        }

        ActivityRegistry.register(activity);

        databaseReference = FirebaseDatabase.getInstance()
                .getReference();

        // Lays the content out behind the system bars; from Lollipop on, the status bar stops
        // being translucent and gets colour 0, which is fully transparent in ARGB.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            Window win = getWindow();
            win.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            View decorView = win.getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                win.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                win.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                win.setStatusBarColor(0);
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        }

        gridContainer = findViewById(R.id.mGridVideoViewContainer);

        gridContainer.setHasFixedSize(true);

        slideUpAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_up_fast);
        slideDownAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_down_fast);
        timerText = (TextView) findViewById(R.id.txtTimer);

        // timeToExpireCall is an absolute epoch time in milliseconds. With an end 90,000 ms after
        // now, the timer runs 90 s and ticks each second; an expired or missing end finishes the
        // activity without starting the engine.
        long currentTime = System.currentTimeMillis();
        long endTime = Long.parseLong(timeToExpire);
        long diff = endTime - currentTime;
        if (diff > 0) {
            timer = new CallTimer(diff, 1000);
            timer.start();

            // Audio is checked first; if it is missing, both permissions are requested and camera
            // is not checked until the result arrives.
            if (checkPermission(requiredPermissions[0], 22)) {
                if (checkPermission(requiredPermissions[1], 22)) {
                    initRtcEngine();
                }
            }
        } else {
            finish();
        }

        // finish() above does not stop onCreate, so the handler and the tap target are still set
        // up on the expired path.
        handler = new Handler();
        hideControlsRunnable = new Runnable() {
            @Override
            public void run() {
                findViewById(R.id.linCallControls).setVisibility(View.GONE);
                findViewById(R.id.linCallControls).startAnimation(slideDownAnimation);
            }
        };
        // Tapping the overlay cancels any pending auto-hide. It then hides the controls if they
        // are visible, or shows them and schedules a hide 3 s later.
        findViewById(R.id.relFakeToClick).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.removeCallbacks(hideControlsRunnable);
                System.out.println("Click is here");
                if (findViewById(R.id.linCallControls).getVisibility() == View.VISIBLE) {
                    findViewById(R.id.linCallControls).setVisibility(View.GONE);
                    findViewById(R.id.linCallControls).startAnimation(slideDownAnimation);
                } else {
                    findViewById(R.id.linCallControls).startAnimation(slideUpAnimation);
                    findViewById(R.id.linCallControls).setVisibility(View.VISIBLE);
                    scheduleHideControls();
                }
            }
        });
        scheduleHideControls();
    }

    /**
     * Stops the foreground service and the timer and clears the static listener. It ends the call
     * only if the engine is still alive, and notifies the callCloseListener in EventFragment when
     * one is set.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.out.println("Something with agora destroyyyy");
        stopForegroundNotification();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (activeCloseListener != null) {
            activeCloseListener = null;
        }
        if (rtcEngine != null) {
            endCall();
        }
        if (EventFragment.callCloseListener != null) {
            EventFragment.callCloseListener.onClose();
        }
    }

    public void onFlipCameraClicked(View view) {
        if (rtcEngine != null){
            rtcEngine.switchCamera();
        }
    }

    /**
     * Leaving by button notifies the backend: finishOnLeave is set before finish, and onDestroy
     * then runs endCall while the engine is alive.
     */
    public void onLeaveChannelClicked(View view) {
        finishOnLeave = true;
        finish();
    }

    /**
     * Request code 22 starts the engine only when both results are granted; any denial leaves the
     * screen without an engine while the countdown keeps running.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        Log.i(LOG_TAG, "onRequestPermissionsResult " + grantResults[0] + " " + requestCode);

        switch (requestCode) {
            case 22: {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    initRtcEngine();
                } else {
                    Log.i(LOG_TAG, "Need permissions " + Manifest.permission.RECORD_AUDIO + "/" + Manifest.permission.CAMERA);
                }
                break;
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Flips the speakerphone setting based on the engine's current state.
     */
    public void onSwitchSpeakerClicked(View view) {
        if (rtcEngine != null) {
            rtcEngine.setEnableSpeakerphone(!rtcEngine.isSpeakerphoneEnabled());
        }
    }

    /**
     * Same toggle as the audio button, but for the camera stream. While video is muted, the
     * flip-camera button can't be clicked and is greyed; unmuting restores it.
     */
    public void onVideoMuteClicked(View view) {
        ImageView iv = (ImageView) view;
        if (iv.isSelected()) {
            iv.setSelected(false);
            iv.setColorFilter(getResources().getColor(android.R.color.white), PorterDuff.Mode.SRC_ATOP);
        } else {
            iv.setSelected(true);
            iv.setColorFilter(getResources().getColor(android.R.color.holo_red_dark), PorterDuff.Mode.SRC_ATOP);
        }

        if (rtcEngine != null) {
            rtcEngine.muteLocalVideoStream(iv.isSelected());

        }
        updateVideoMute(0, iv.isSelected());

        ImageView flipCameraBtn = (ImageView) findViewById(R.id.flipCameraBtn);
        if (iv.isSelected()) {
            flipCameraBtn.setClickable(false);
            flipCameraBtn.setColorFilter(Color.parseColor("#A6A6A6"), PorterDuff.Mode.SRC_ATOP);
        } else {
            flipCameraBtn.setClickable(true);
            flipCameraBtn.setColorFilter(getResources().getColor(android.R.color.white), PorterDuff.Mode.SRC_ATOP);
        }
    }

    public interface CloseListener {

        void onClose();
    }

    /**
     * Updates the on-screen countdown once per interval and ends the call when time runs out; as a
     * CountDownTimer created in onCreate, its callbacks run on the UI thread.
     */
    private class CallTimer extends CountDownTimer {

        CallTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            timerText.setVisibility(View.GONE);
            timerText.setText("");
            // && binds tighter than ||, so this covers exhibitor hosts in exhibitor calls and
            // sponsor hosts in sponsor calls; for them endCall sends no backend leave request.
            if (from.equals("exhibitor") && userType != null && userType.equals("EXHIBITOR")
                    || from.equals("sponsor") && userType != null && userType.equals("SPONSOR")) {
                finishOnLeave = false;
            }
            endCall();
            // Stored in dialog so that closeActivity ignores outside close requests until OK is
            // pressed. OK finishes the activity, and because endCall already nulled the engine,
            // onDestroy does not run it again.
            dialog = showConfirmDialog(activity, activity, getResources().getString(R.string.meeting_ended_title), context.getResources().getString(R.string.meeting_has_ended_desc), "OK", null, new ConfirmDialogListener() {
                @Override
                public void onNegativeClick() {
                }

                @Override
                public void onPositiveClick() {
                    finish();
                }
            });
        }

        @Override
        public void onTick(long millisUntilFinished) {
            timerText.setVisibility(View.VISIBLE);
            // Hours are taken modulo whole days, minutes modulo hours and seconds modulo minutes;
            // days are computed but not shown. For example, 3,725,000 ms gives hour 1, minute 2
            // and second 5. An hour value formatted as "00" drops the hour part and its colon, so
            // 125,000 ms shows only minutes and seconds.
            String day = "" + TimeUnit.MILLISECONDS.toDays(millisUntilFinished);
            String hour = String.valueOf(TimeUnit.MILLISECONDS.toHours(millisUntilFinished) - TimeUnit.DAYS.toHours(TimeUnit.MILLISECONDS.toDays(millisUntilFinished)));
            String hourString = helper.formatTwoDigits(hour);

            if (hourString != null && hourString.equalsIgnoreCase("00")) {
                hourString = "";
            } else {
                hourString = hourString + ":";
            }
            String min = String.valueOf(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)));
            String minString = helper.formatTwoDigits(min) + ":";
            String sec = String.valueOf(TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));
            String secString = helper.formatTwoDigits(sec);

            timerText.setText(hourString + minString + secString);
        }
    }
}
