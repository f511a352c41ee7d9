/*
 * Each body copies the shared fields once when built and joins a weakly held registry.
 * startSession walks that registry, so a body kept by a screen sends the new token on its next
 * request without being rebuilt.
 */
package com.torritra.models;

import com.torritra.helper.GeneralHelper;
import com.torritra.helper.Utility;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * The JSON body of a request. The constructor fills the session and event fields from the stored
 * preferences; each caller sets the fields of its own request. A screen may keep its body, so a
 * login hands its session to every body still in use.
 */
public class BodyParameterClass {
    /**
     * Weak keys let a body that nothing else references be collected, so the registry holds only
     * live bodies; the synchronized wrapper guards each single add.
     */
    private static final Set<BodyParameterClass> inUse = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<>()));
    public String access_token;
    public String event_id;
    public String organiser_id;
    public String device_type;
    public String api_key;
    public String app_version;
    public String user_id;
    public String user_type;
    public String bookmark;
    public String agenda_id;
    public String duration;
    public String commentId;
    public String user_type_id;
    public String rating;
    public String action;
    public String link;
    public String note;
    public String noted_id;
    public String note_type;
    public String target;
    public String stakeholder_id;
    public String stakeholder_type;
    public String speaker_id;
    public String exhibitor_id;
    public String sponser_id;
    public String webinar_id;
    public String feedId;
    public String isLike;
    public String comment;
    public String is_anonymous;
    public String message;
    public String current_page;
    public String isPaginate;
    public String meeting_type;
    public String filter;
    public String start_time_milli;
    public String table_id;
    public String channel_id;
    public String lounge_channel_user_id;
    public String source_id;
    public String feedType;
    public String info;
    public String image;
    public String video;
    public String width;
    public String height;
    public String end_time_milli;
    public String email;
    public String password;

    /**
     * Preference values are copied here once: an event id changed later is not seen by an existing
     * body, and only the access token is refreshed afterwards, by startSession.
     */
    public BodyParameterClass(GeneralHelper helper) {
        access_token = helper.getPreference(Utility.ACCESS_TOKEN);
        event_id = helper.getPreference(Utility.EVENT_ID);
        organiser_id = helper.getPreference(Utility.ORGANISER_ID);
        device_type = "android";
        api_key = helper.getPreference(Utility.API_KEY);
        app_version = helper.getPreference(Utility.APP_VERSION);
        // Registering in the constructor means every body, even a short-lived one, is reached by
        // startSession for as long as it is referenced.
        inUse.add(this);
    }

    public static void startSession(String accessToken) {
        // Iterating a synchronized set needs its lock held by hand; without it, a body built on
        // another thread during the loop could throw ConcurrentModificationException.
        synchronized (inUse) {
            for (BodyParameterClass body : inUse) {
                body.access_token = accessToken;
            }
        }
    }
}
