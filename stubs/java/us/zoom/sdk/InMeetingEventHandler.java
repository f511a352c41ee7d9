package us.zoom.sdk;

/**
 * Stand-in for the Zoom meeting SDK (no JVM build); see ZoomSDK.
 */
public interface InMeetingEventHandler {
    void setRegisterWebinarInfo(String name, String email, boolean cancel);
}
