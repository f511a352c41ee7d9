/*
 * Fields are stored as given, and the three-argument constructor sets channelId to an empty
 * string.
 */
package io.agora.rtc.video;

import android.view.View;

/**
 * Stand-in for Agora's video view binding (see io.agora.rtc.RtcEngine).
 */
public class VideoCanvas {
    public static final int RENDER_MODE_HIDDEN = 1;
    public View view;
    public int renderMode;
    public String channelId;
    public int uid;

    public VideoCanvas(View view, int renderMode, int uid) {
        this(view, renderMode, "", uid);
    }

    public VideoCanvas(View view, int renderMode, String channelId, int uid) {
        this.view = view;
        this.renderMode = renderMode;
        this.channelId = channelId;
        this.uid = uid;
    }
}
