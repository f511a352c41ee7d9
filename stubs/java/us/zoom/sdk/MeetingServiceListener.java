package us.zoom.sdk;

/**
 * Stand-in for the Zoom meeting SDK (no JVM build); see ZoomSDK.
 */
public interface MeetingServiceListener {
    void onMeetingStatusChanged(MeetingStatus meetingStatus, int errorCode, int internalErrorCode);
}
