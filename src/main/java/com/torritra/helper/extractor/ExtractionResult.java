/*
 * The fields are set once by the package-private constructor. The map holds quality-to-URL pairs
 * from the player's progressive files, and the stream is the HLS address, which is null when the
 * config has none.
 */
package com.torritra.helper.extractor;

import java.util.Map;

/**
 * The playable addresses of a video: one per quality ("720p", "480p" ...) and a stream.
 */
public class ExtractionResult {
    private final Map<String, String> qualityUrls;
    private final String streamUrl;

    /**
     * Only code in this package builds results, and the map is kept and returned as the caller
     * passed it.
     */
    ExtractionResult(Map<String, String> qualityUrls, String streamUrl) {
        this.qualityUrls = qualityUrls;
        this.streamUrl = streamUrl;
    }

    public Map<String, String> getQualityUrls() {
        return qualityUrls;
    }

    public String getStreamUrl() {
        return streamUrl;
    }
}
