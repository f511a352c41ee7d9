package com.torritra.helper;

/**
 * Names of the stored preferences.
 */
public class Utility {
    public static final String EVENT_ID = "event_id";
    public static final String ORGANISER_ID = "organiser_id";
    public static final String API_KEY = "api_key";
    public static final String APP_VERSION = "app_version";
    public static final String ACCESS_TOKEN = "access_token";
    public static final String USER_ID = "user_id";
    public static final String FIRST_NAME = "first_name";
    public static final String LAST_NAME = "last_name";
    public static final String EMAIL = "email";
    public static final String IS_LOGGED_IN = "is_logged_in";
    public static final String THEME_COLOR = "theme_color";
    public static final String TIME_ZONE = "time_zone";
    public static final String KEY_DATE_FORMAT = "date_format";
    public static final String EVENT_NAME = "event_name";
    public static final String EVENT_START_TIME = "event_start_time";
    public static final String EVENT_END_TIME = "event_end_time";
}
