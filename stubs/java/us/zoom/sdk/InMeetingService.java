/*
 * Keeps each listener once, in the order added, and listeners() returns a copy for iterating.
 */
package us.zoom.sdk;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Zoom's in-meeting service (see ZoomSDK).
 */
public class InMeetingService {
    private final List<InMeetingServiceListener> listeners = new ArrayList<>();
    private final InMeetingAnnotationController annotationController = new InMeetingAnnotationController();

    public void addListener(InMeetingServiceListener listener) {
        if (!listeners.contains(listener))
            listeners.add(listener);
    }

    public void removeListener(InMeetingServiceListener listener) {
        listeners.remove(listener);
    }

    public InMeetingAnnotationController getInMeetingAnnotationController() {
        return annotationController;
    }

    List<InMeetingServiceListener> listeners() {
        return new ArrayList<>(listeners);
    }
}
