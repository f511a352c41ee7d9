package us.zoom.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Zoom's meeting service (see ZoomSDK): joining goes through connecting to in the
 * meeting, told to the listeners. A webinar joined without a token first asks for the attendee's
 * name and e-mail.
 */
public class MeetingService {
    private final InMeetingService inMeetingService;
    private final List<MeetingServiceListener> listeners = new ArrayList<>();

    MeetingService(InMeetingService inMeetingService) {
        this.inMeetingService = inMeetingService;
    }

    public void addListener(MeetingServiceListener listener) {
        if (!listeners.contains(listener))
            listeners.add(listener);
    }

    public void removeListener(MeetingServiceListener listener) {
        listeners.remove(listener);
    }

    public int joinMeetingWithParams(Context context, JoinMeetingParams params) {
        if (params.meetingNo == null || params.meetingNo.isEmpty())
            return 1;
        setStatus(MeetingStatus.MEETING_STATUS_CONNECTING);
        // The joining user's id in the meeting, from the meeting and the name joined under
        long userId = Integer.toUnsignedLong((params.meetingNo + "/" + params.displayName).hashCode());
        // Every join without a webinar token is treated as a webinar that needs a name and e-mail,
        // which Zoom asks only of webinars requiring it. With no in-meeting listener registered,
        // the status stays at connecting.
        if (params.webinarToken == null || params.webinarToken.isEmpty()) {
            for (InMeetingServiceListener listener : inMeetingService.listeners())
                listener.onJoinWebinarNeedUserNameAndEmail((name, email, cancel) -> {
                    if (!cancel)
                        enter(userId);
                });
        } else {
            enter(userId);
        }
        return 0;
    }

    private void enter(long userId) {
        setStatus(MeetingStatus.MEETING_STATUS_INMEETING);
        for (InMeetingServiceListener listener : inMeetingService.listeners())
            listener.onMeetingUserJoin(Collections.singletonList(userId));
    }

    private void setStatus(MeetingStatus status) {
        for (MeetingServiceListener listener : new ArrayList<>(listeners))
            listener.onMeetingStatusChanged(status, 0, 0);
    }
}
