/*
 * One instance is created lazily. joinMeeting fills JoinMeetingParams with the meeting number,
 * display name and webinar token, hands them to the SDK's MeetingService and returns the result
 * code. The SDK must already be initialised, because the service is fetched fresh on every call.
 */
package com.torritra.helper;

import android.content.Context;

import us.zoom.sdk.JoinMeetingParams;
import us.zoom.sdk.MeetingService;
import us.zoom.sdk.ZoomSDK;

/**
 * Joins Zoom webinars through the initialized Zoom SDK.
 */
public class ZoomHelper {
    private static ZoomHelper instance;

    public static ZoomHelper getInstance() {
        if (instance == null)
            instance = new ZoomHelper();
        return instance;
    }

    // The token from the event server's join URL lets a registered attendee in; -1 when the SDK is not ready
    public int joinMeeting(Context context, String meetingNo, String token, String displayName) {
        MeetingService meetingService = ZoomSDK.getInstance().getMeetingService();
        // The caller sees -1 and no join is attempted.
        if (meetingService == null) {
            return -1;
        }
        JoinMeetingParams params = new JoinMeetingParams();
        params.meetingNo = meetingNo;
        params.displayName = displayName;
        params.webinarToken = token;
        // The SDK's result code passes through unchanged, so callers compare it against the SDK's
        // own error codes.
        return meetingService.joinMeetingWithParams(context, params);
    }
}
