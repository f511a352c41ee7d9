/*
 * Keeps one string set of "type/id/action" keys under "actions" in its own preferences file.
 * record adds a key, and every check method asks whether a key is present. The single instance is
 * made on the first getInstance call and holds the application context.
 */
package com.torritra.helper;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * Remembers which actions (a view, a tap, a download) were already sent to the event server, so
 * each is sent once per item.
 */
public class ApiCallHelper {
    private static ApiCallHelper instance;
    private final SharedPreferences preferences;

    private ApiCallHelper(Context context) {
        preferences = context.getSharedPreferences("recorded_actions", Context.MODE_PRIVATE);
    }

    public static ApiCallHelper getInstance(Context context) {
        // Storing the application context keeps the long-lived instance from holding on to an
        // activity.
        if (instance == null)
            instance = new ApiCallHelper(context.getApplicationContext());
        return instance;
    }

    public void record(String type, String id, String action) {
        // The stored set is copied first, because a set read from SharedPreferences must not be
        // changed in place. The copy is then written back.
        Set<String> recorded = new HashSet<>(preferences.getStringSet("actions", new HashSet<>()));
        // The key joins its three parts with slashes: type "T", id "5" and action "view" give
        // "T/5/view".
        recorded.add(type + "/" + id + "/" + action);
        preferences.edit().putStringSet("actions", recorded).apply();
    }

    public boolean isRecorded(String type, String id, String action) {
        return preferences.getStringSet("actions", new HashSet<>()).contains(type + "/" + id + "/" + action);
    }

    /**
     * This and the three methods below all give the same answer as isRecorded.
     */
    public boolean isActionTracked(String type, String id, String action) {
        return isRecorded(type, id, action);
    }

    public boolean hasRecord(String type, String id, String action) {
        return isRecorded(type, id, action);
    }

    public boolean isViewTracked(String type, String id, String action) {
        return isRecorded(type, id, action);
    }

    public boolean isActionRecorded(String type, String id, String action) {
        return isRecorded(type, id, action);
    }
}
