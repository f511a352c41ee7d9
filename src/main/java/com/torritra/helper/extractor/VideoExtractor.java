/*
 * extract starts a new thread for each call. It takes the last run of digits in the given text as
 * the video id, requests PLAYER_BASE_URL + "video/<id>/config" with the caller's headers, and
 * reads the JSON's request.files. Progressive entries become the quality map, and the hls entry's
 * url becomes the stream. Every outcome, whether success, a missing id, a status other than 200 or
 * an unexpected JSON shape, is posted to the main looper as exactly one callback.
 */
package com.torritra.helper.extractor;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Finds the playable files of a Vimeo video: reads the player's config for the video from the
 * player host (the vimeo_player_url setting) and answers on the main looper.
 */
public class VideoExtractor {
    /**
     * This must be set before extract runs and must end in a slash, because "video/" is appended
     * directly.
     */
    public static String PLAYER_BASE_URL = "";
    private static VideoExtractor instance;

    public static VideoExtractor getInstance() {
        if (instance == null)
            instance = new VideoExtractor();
        return instance;
    }

    // The video is a Vimeo page address or its number; the headers are sent with the request
    public void extract(String video, Map<String, String> headers, ExtractorCallback callback) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                // The lookahead keeps only the final digit group: "page 12/video 345" gives 345. A
                // null video is matched as an empty string and therefore fails.
                Matcher id = Pattern.compile("(\\d+)(?!.*\\d)").matcher(video == null ? "" : video);
                if (!id.find()) {
                    throw new IllegalArgumentException("No Vimeo video in \"" + video + "\"");
                }
                HttpURLConnection connection = (HttpURLConnection) new URL(PLAYER_BASE_URL + "video/" + id.group(1) + "/config").openConnection();
                if (headers != null) {
                    for (Map.Entry<String, String> header : headers.entrySet()) {
                        connection.setRequestProperty(header.getKey(), header.getValue());
                    }
                }
                // getResponseCode sends the request, and any other code is turned into an error
                // through the catch below.
                if (connection.getResponseCode() != 200) {
                    throw new IllegalStateException("The player answered " + connection.getResponseCode());
                }
                // If request or files is missing, getAsJsonObject returns null and the chained
                // call throws, which becomes onError.
                JsonObject files = new Gson().fromJson(new InputStreamReader(connection.getInputStream()), JsonObject.class)
                        .getAsJsonObject("request").getAsJsonObject("files");
                Map<String, String> qualities = new HashMap<>();
                if (files.has("progressive")) {
                    // Entries with the same quality label overwrite each other, so the last one
                    // wins.
                    for (JsonElement file : files.getAsJsonArray("progressive")) {
                        qualities.put(file.getAsJsonObject().get("quality").getAsString(), file.getAsJsonObject().get("url").getAsString());
                    }
                }
                // With no hls entry the stream is null, while the quality map may still hold
                // files.
                String stream = files.has("hls") ? files.getAsJsonObject("hls").get("url").getAsString() : null;
                ExtractionResult result = new ExtractionResult(qualities, stream);
                // Posting moves the callback onto the main looper, so the caller can update views
                // directly.
                mainHandler.post(() -> callback.onSuccess(result));
            } catch (Exception e) {
                // Catching Exception routes network, parsing and validation failures alike to
                // onError; Errors are not caught and end the thread with no callback.
                mainHandler.post(() -> callback.onError(e));
            }
        }).start();
    }
}
