package io.agora.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;

import io.agora.rtc.models.UserInfo;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Agora's video call engine (native, no JVM build), with the members this app calls:
 * engines that join the same channel in this process see each other join, change their mute
 * states and leave. A join without a token is refused with the warning 107
 * (WARN_OPEN_CHANNEL_REJECTED). No media is sent.
 */
public class RtcEngine {
    private static final Map<String, List<RtcEngine>> channels = new HashMap<>();
    private static final List<RtcEngine> engines = new ArrayList<>();
    private static int nextUid = 1000;
    private final IRtcEngineEventHandler handler;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String channel;
    private String account;
    private int uid;
    private boolean speakerphone;

    private RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    /**
     * Each call makes a new engine, unlike Agora, which allows one per app; the App ID is only
     * checked for being empty.
     */
    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) throws Exception {
        if (appId == null || appId.isEmpty())
            throw new IllegalArgumentException("An App ID is needed");
        RtcEngine engine = new RtcEngine(handler);
        engines.add(engine);
        return engine;
    }

    // Ends the engine that was created first and is still alive
    public static synchronized void destroy() {
        if (!engines.isEmpty())
            engines.remove(0).leaveChannel();
    }

    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    /**
     * Returns 0 and configures nothing, unlike Agora, where this sets up the engine; enableVideo
     * and setVideoEncoderConfiguration below do the same.
     */
    public int setChannelProfile(int profile) {
        return 0;
    }

    public int enableVideo() {
        return 0;
    }

    public int setVideoEncoderConfiguration(VideoEncoderConfiguration configuration) {
        return 0;
    }

    public synchronized int joinChannelWithUserAccount(String token, String channelName, String userAccount) {
        if (token == null || token.isEmpty()) {
            post(() -> handler.onWarning(107));
            return 0;
        }
        channel = channelName;
        account = userAccount;
        // uids count up from 1000 in this process, unlike Agora's, which are assigned when
        // joining.
        uid = nextUid++;
        List<RtcEngine> members = channels.computeIfAbsent(channelName, c -> new ArrayList<>());
        post(() -> handler.onLocalUserRegistered(uid, account));
        for (RtcEngine member : members) {
            member.post(() -> {
                member.handler.onUserJoined(uid, 0);
                member.handler.onUserInfoUpdated(uid, new UserInfo(uid, account));
            });
            post(() -> {
                handler.onUserJoined(member.uid, 0);
                handler.onUserInfoUpdated(member.uid, new UserInfo(member.uid, member.account));
            });
        }
        members.add(this);
        return 0;
    }

    public synchronized int leaveChannel() {
        if (channel == null)
            return 0;
        List<RtcEngine> members = channels.get(channel);
        members.remove(this);
        for (RtcEngine member : members)
            member.post(() -> member.handler.onUserOffline(uid, 0));
        channel = null;
        return 0;
    }

    /**
     * Binds no view, so nothing is ever drawn, unlike Agora, which renders video into the canvas
     * view.
     */
    public int setupLocalVideo(VideoCanvas canvas) {
        return 0;
    }

    public int setupRemoteVideo(VideoCanvas canvas) {
        return 0;
    }

    public int startPreview() {
        return 0;
    }

    public int stopPreview() {
        return 0;
    }

    public int setRemoteSubscribeFallbackOption(int option) {
        return 0;
    }

    public int setRemoteUserPriority(int uid, int priority) {
        return 0;
    }

    // The others are told as Agora tells them: the mute and the remote audio state
    public synchronized int muteLocalAudioStream(boolean muted) {
        for (RtcEngine member : others())
            member.post(() -> {
                member.handler.onUserMuteAudio(uid, muted);
                member.handler.onRemoteAudioStateChanged(uid, muted ? 0 : 2, muted ? 5 : 6, 0);
            });
        return 0;
    }

    public synchronized int muteLocalVideoStream(boolean muted) {
        for (RtcEngine member : others())
            member.post(() -> {
                member.handler.onUserMuteVideo(uid, muted);
                member.handler.onRemoteVideoStateChanged(uid, muted ? 0 : 2, muted ? 5 : 6, 0);
            });
        return 0;
    }

    public int switchCamera() {
        return 0;
    }

    public int setEnableSpeakerphone(boolean enabled) {
        speakerphone = enabled;
        return 0;
    }

    public boolean isSpeakerphoneEnabled() {
        return speakerphone;
    }

    private List<RtcEngine> others() {
        List<RtcEngine> others = new ArrayList<>(channel == null ? new ArrayList<>() : channels.get(channel));
        others.remove(this);
        return others;
    }

    private void post(Runnable event) {
        mainHandler.post(event);
    }
}
