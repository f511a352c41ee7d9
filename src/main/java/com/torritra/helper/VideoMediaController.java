/*
 * The platform MediaController is used with only the given context, so it shows the default
 * controls and layout with no behaviour added.
 */
package com.torritra.helper;

import android.content.Context;
import android.widget.MediaController;

/**
 * The play, pause and seek controls of a session's stream.
 */
public class VideoMediaController extends MediaController {

    public VideoMediaController(Context context, String videoId) {
        super(context);
    }
}
