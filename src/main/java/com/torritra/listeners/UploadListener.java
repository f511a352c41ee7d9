/*
 * Reports whether the ready file is a video, or that preparing it stopped.
 */
package com.torritra.listeners;

/**
 * Told when a picked media file is ready to upload, or when preparing it was cancelled.
 */
public interface UploadListener {
    void onReady(boolean isVideo);

    void onCancelled();
}
