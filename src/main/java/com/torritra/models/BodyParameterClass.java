package com.torritra.models;

import com.torritra.helper.GeneralHelper;
import com.torritra.helper.Utility;

/**
 * The JSON body of a request. The constructor fills the session and event fields from the stored
 * preferences; each caller sets the fields of its own request.
 */
public class BodyParameterClass {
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
    public String email;
    public String password;

    public BodyParameterClass(GeneralHelper helper) {
        access_token = helper.getPreference(Utility.ACCESS_TOKEN);
        event_id = helper.getPreference(Utility.EVENT_ID);
        organiser_id = helper.getPreference(Utility.ORGANISER_ID);
        device_type = "android";
        api_key = helper.getPreference(Utility.API_KEY);
        app_version = helper.getPreference(Utility.APP_VERSION);
    }
}
