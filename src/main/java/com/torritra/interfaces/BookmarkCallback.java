/*
 * Declares a single-method callback that passes a boolean flag and a string to its implementer.
 */
package com.torritra.interfaces;

public interface BookmarkCallback {
    void onBookmarkResult(boolean isResult, String isFav);
}
