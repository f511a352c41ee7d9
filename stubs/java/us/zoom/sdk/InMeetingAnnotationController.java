package us.zoom.sdk;

/**
 * Stand-in for the Zoom meeting SDK (no JVM build); see ZoomSDK.
 */
public class InMeetingAnnotationController {
    public enum AnnotationToolType {
        ANNO_TOOL_TYPE_PEN
    }

    /**
     * Does nothing here, while the Zoom SDK starts annotating the shared screen.
     */
    public void startAnnotation() {
    }

    public void setToolType(AnnotationToolType toolType) {
    }

    public void setToolColor(int toolColor) {
    }
}
