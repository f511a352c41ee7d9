/*
 * Every callback has an empty body, so a subclass overrides only the events it needs.
 */
package io.agora.rtc;

import io.agora.rtc.models.UserInfo;

/**
 * Stand-in for Agora's engine events (see RtcEngine).
 */
public abstract class IRtcEngineEventHandler {

    public void onConnectionLost() {
    }

    public void onError(int err) {
    }

    public void onWarning(int warn) {
    }

    public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
    }

    public void onLocalUserRegistered(int uid, String userAccount) {
    }

    public void onUserInfoUpdated(int uid, UserInfo userInfo) {
    }

    public void onRemoteAudioStateChanged(int uid, int state, int reason, int elapsed) {
    }

    public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {
    }

    public void onUserJoined(int uid, int elapsed) {
    }

    public void onUserOffline(int uid, int reason) {
    }

    public void onUserMuteAudio(int uid, boolean muted) {
    }

    public void onUserMuteVideo(int uid, boolean muted) {
    }
}
