/*
 * Two collections are keyed by upload id: a set of uploads in progress, and the last status or
 * result recorded for each id. getStatus gives "Uploading" while an id is in the set, otherwise
 * its recorded value, or an empty string when there is none.
 */
package com.torritra.helper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Which posts are uploading, and how each upload ended ("Posted" or "Failed").
 */
public class UploadTracker {
    private final Set<String> uploading = new HashSet<>();
    private final Map<String, String> statuses = new HashMap<>();

    public void setUploading(String uploadId, boolean isUploading) {
        if (isUploading) {
            uploading.add(uploadId);
        } else {
            uploading.remove(uploadId);
        }
    }

    public void trackUpload(String uploadId, String feedType, String status) {
        // This writes to the same entry as trackUploadResult, so whichever of the two is called
        // last wins.
        statuses.put(uploadId, status);
    }

    public void trackUploadResult(String uploadId, String feedType, String result) {
        statuses.put(uploadId, result);
    }

    public String getStatus(String uploadId) {
        // Being in the set outranks any stored value, so setUploading(id, false) must run before a
        // recorded result shows.
        return uploading.contains(uploadId) ? "Uploading" : statuses.getOrDefault(uploadId, "");
    }
}
