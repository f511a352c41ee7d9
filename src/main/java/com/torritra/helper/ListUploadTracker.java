/*
 * Each upload id is prefixed with its list type and a slash before it goes to UploadTracker, so
 * the same id in two lists gets two entries; for example, id 7 in list "met" becomes "met/7".
 * getStatus is not overridden, so callers must pass that combined key.
 */
package com.torritra.helper;

/**
 * The uploads of one of several lists, each kept apart by its list type.
 */
public class ListUploadTracker extends UploadTracker {

    public void setUploading(String uploadId, String listType, boolean isUploading) {
        setUploading(listType + "/" + uploadId, isUploading);
    }

    public void trackUpload(String uploadId, String listType, String feedType, String status) {
        trackUpload(listType + "/" + uploadId, feedType, status);
    }

    public void trackUploadResult(String uploadId, String listType, String feedType, String result) {
        trackUploadResult(listType + "/" + uploadId, feedType, result);
    }
}
