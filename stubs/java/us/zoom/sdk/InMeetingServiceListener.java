/*
 * Declares the in-meeting callbacks with no default bodies, so an implementer must supply every
 * one, even those it ignores.
 */
package us.zoom.sdk;

import java.util.List;

/**
 * Stand-in for the Zoom meeting SDK (no JVM build); see ZoomSDK.
 */
public interface InMeetingServiceListener {
    void onActiveVideoUserChanged(long userId);

    void onActiveSpeakerVideoUserChanged(long userId);

    void onHostAskUnMute(long userId);

    void onHostAskStartVideo(long userId);

    void onSpotlightVideoChanged(boolean on);

    void onFreeMeetingReminder(boolean isOriginalHost, boolean canUpgrade, boolean isFirstGift);

    void onMeetingActiveVideo(long userId);

    void onSinkAllowAttendeeChatNotification(int privilege);

    void onUserAudioTypeChanged(long userId);

    void onMyAudioSourceTypeChanged(int type);

    void onLowOrRaiseHandStatusChanged(long userId, boolean isRaiseHand);

    void onChatMessageReceived(InMeetingChatMessage message);

    void onSilentModeChanged(boolean inSilentMode);

    void onSinkAttendeeChatPriviledgeChanged(int privilege);

    void onUserNetworkQualityChanged(long userId);

    void onMicrophoneStatusError(InMeetingAudioController.MobileRTCMicrophoneError error);

    void onUserAudioStatusChanged(long userId);

    void onUserVideoStatusChanged(long userId);

    void onMeetingCoHostChanged(long userId);

    void onMeetingUserJoin(List<Long> userList);

    void onMeetingUserLeave(List<Long> userList);

    void onMeetingUserUpdated(long userId);

    void onMeetingHostChanged(long userId);

    void onWebinarNeedRegister();

    void onMeetingNeedPasswordOrDisplayName(boolean needPassword, boolean needDisplayName, InMeetingEventHandler handler);

    void onJoinWebinarNeedUserNameAndEmail(InMeetingEventHandler handler);

    void onMeetingNeedColseOtherMeeting(InMeetingEventHandler handler);

    void onMeetingFail(int errorCode, int internalErrorCode);

    void onMeetingLeaveComplete(long ret);

    void onMeetingSecureKeyNotification(byte[] key);
}
