/*
 * Holds a thumbnail and an orignal picture reference, each with a getter and a setter that do not
 * check the value.
 */
package com.torritra.reponsemodels;

public class ProfilePictures {
    private String thumb;
    private String orignal;

    public String getOrignal() {
        return orignal;
    }

    public void setOrignal(String orignal) {
        this.orignal = orignal;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }
}
