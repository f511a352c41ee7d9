package us.zoom.sdk;

/**
 * Stand-in for the Zoom meeting SDK (no JVM build); see ZoomSDK.
 */
public class JoinMeetingParams {
    public String meetingNo;
    public String displayName;
    public String webinarToken;
}
