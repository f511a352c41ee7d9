package us.zoom.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Zoom meeting SDK, which has no JVM build: initializing and joining a meeting
 * answer through the listeners, with the members this app calls. It reaches no Zoom server.
 */
public class ZoomSDK {
    private static ZoomSDK instance;
    private final InMeetingService inMeetingService = new InMeetingService();
    private final MeetingService meetingService = new MeetingService(inMeetingService);
    private boolean initialized;

    public static synchronized ZoomSDK getInstance() {
        if (instance == null)
            instance = new ZoomSDK();
        return instance;
    }

    // An app key and secret are all the stand-in needs to be ready; as the SDK does, it answers
    // on the main thread after the call has returned
    public void initialize(Context context, ZoomSDKInitializeListener listener, ZoomSDKInitParams params) {
        boolean valid = params.appKey != null && !params.appKey.isEmpty() && params.appSecret != null && !params.appSecret.isEmpty();
        new Handler(Looper.getMainLooper()).post(() -> {
            initialized = valid;
            listener.onZoomSDKInitializeResult(valid ? ZoomError.ZOOM_ERROR_SUCCESS : ZoomError.ZOOM_ERROR_INVALID_ARGUMENTS, 0);
        });
    }

    public boolean isInitialized() {
        return initialized;
    }

    public InMeetingService getInMeetingService() {
        return inMeetingService;
    }

    public MeetingService getMeetingService() {
        return initialized ? meetingService : null;
    }
}
