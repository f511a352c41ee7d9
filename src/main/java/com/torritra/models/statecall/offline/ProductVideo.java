/*
 * Holds a video's caption, thumbnail, YouTube link and type; the class never assigns these fields,
 * so they stay null unless reflection, such as a JSON mapper, sets them.
 */
package com.torritra.models.statecall.offline;

public class ProductVideo {
    private String caption;
    private String thumb;
    private String youtubeLink;
    private String type;

    public String getCaption() {
        return caption;
    }

    public String getThumb() {
        return thumb;
    }

    public String getType() {
        return type;
    }

    public String getYoutubeLink() {
        return youtubeLink;
    }
}
