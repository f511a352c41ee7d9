/*
 * Gets the outcome of one extract call, always delivered on the main thread.
 */
package com.torritra.helper.extractor;

public interface ExtractorCallback {
    void onSuccess(ExtractionResult result);

    void onError(Throwable error);
}
