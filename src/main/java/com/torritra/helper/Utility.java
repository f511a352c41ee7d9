/*
 * Every alias is assigned from a single base constant, so changing that string moves all its names
 * at once, and a value written under one name can be read under any other. The public static
 * fields that are not final are shared and changed at runtime; the Zoom accessors read them.
 */
package com.torritra.helper;

/**
 * Names of the stored preferences, with the other names the screens use for the same ones, and
 * the app's constants.
 */
public class Utility {
    /**
     * EVENT_ID_KEY, KEY_EVENT_ID, event_id and eventId all equal "event_id", so they name one
     * preference, not four.
     */
    public static final String EVENT_ID = "event_id";
    public static final String EVENT_ID_KEY = EVENT_ID;
    public static final String KEY_EVENT_ID = EVENT_ID;
    public static final String event_id = EVENT_ID;
    public static final String eventId = EVENT_ID;
    /**
     * The ORGANIZER spellings are further aliases of the same key, not a separate entry.
     */
    public static final String ORGANISER_ID = "organiser_id";
    public static final String ORGANISER_ID_KEY = ORGANISER_ID;
    public static final String KEY_ORGANISER_ID = ORGANISER_ID;
    public static final String ORGANIZER_ID = ORGANISER_ID;
    public static final String ORGANIZER_ID_KEY = ORGANISER_ID;
    public static final String organiserId = ORGANISER_ID;
    public static final String API_KEY = "api_key";
    public static final String APP_VERSION = "app_version";
    public static final String ACCESS_TOKEN = "access_token";
    public static final String USER_ID = "user_id";
    /**
     * Each PREF_ name here points at the same key as its plain counterpart.
     */
    public static final String PREF_USER_ID = USER_ID;
    public static final String FIRST_NAME = "first_name";
    public static final String PREF_FIRST_NAME = FIRST_NAME;
    public static final String LAST_NAME = "last_name";
    public static final String PREF_LAST_NAME = LAST_NAME;
    public static final String EMAIL = "email";
    public static final String PREF_ORGANISATION_NAME = "organisation_name";
    public static final String PREF_PROFILE_THUMB = "profile_thumb";
    public static final String PREF_PROFILE_ORIGINAL = "profile_original";
    /**
     * There are six names for one login flag, so storing under isLogin and reading under KEY_LOGIN
     * hit the same preference.
     */
    public static final String IS_LOGGED_IN = "is_logged_in";
    public static final String KEY_IS_LOGGED_IN = IS_LOGGED_IN;
    public static final String IS_LOGIN = IS_LOGGED_IN;
    public static final String KEY_LOGIN = IS_LOGGED_IN;
    public static final String isLogin = IS_LOGGED_IN;
    public static final String user_login = IS_LOGGED_IN;
    /**
     * PRIMARY_COLOR is one more alias of the theme color key, whereas secondary_color is a key of
     * its own.
     */
    public static final String THEME_COLOR = "theme_color";
    public static final String KEY_THEME_COLOR = THEME_COLOR;
    public static final String PREF_THEME_COLOR = THEME_COLOR;
    public static final String PRIMARY_COLOR = THEME_COLOR;
    public static final String themeColor = THEME_COLOR;
    public static final String secondary_color = "secondary_color";
    public static final String TIME_ZONE = "time_zone";
    public static final String KEY_DATE_FORMAT = "date_format";
    public static final String EVENT_NAME = "event_name";
    public static final String EVENT_START_TIME = "event_start_time";
    public static final String EVENT_END_TIME = "event_end_time";
    public static final String RATING_ENABLED = "rating_enabled";
    public static final String RATING_ENABLED_KEY = RATING_ENABLED;
    public static final String KEY_RATING_ENABLED = RATING_ENABLED;
    public static final String SHOW_LOGIN_PROMPT = "show_login_prompt";
    public static final String KEY_FILE_DIRECTORY = "file_directory";
    public static final String PREF_LOUNGE_KEY = "lounge_key";
    public static final String PREF_CALL_FLAG = "call_flag";
    public static final String people_i_hv_met = "people_i_hv_met";
    public static final String people_i_want_meet = "people_i_want_meet";

    // The kind of change a screen reports to the others' bookmark listeners
    public static final String BOOKMARK_ACTION = "bookmark";
    /**
     * Both names equal the action, so listeners comparing against any of the three get the same
     * match.
     */
    public static final String BOOKMARK_SOURCE = BOOKMARK_ACTION;
    public static final String agendaUpdateType = BOOKMARK_ACTION;

    // Font families of the system
    public static final String FONT_NAME = "sans-serif";
    /**
     * FONT_PATH holds a family name, not a file location; all four names resolve to the one system
     * family.
     */
    public static final String FONT_PATH = FONT_NAME;
    public static final String FONT_REGULAR = FONT_NAME;
    public static final String PRIMARY_FONT = FONT_NAME;
    /**
     * FONT_BOLD and SECONDARY_FONT name the medium-weight family instead of a separate bold file.
     */
    public static final String FONT_BOLD = "sans-serif-medium";
    public static final String SECONDARY_FONT = FONT_BOLD;

    // Where the event server keeps brochures, presentations and session files; set at start
    public static String FILE_BASE_URL = "";
    public static String BROCHURE_BASE_URL = "";
    public static String BROCHURE_URL = "";
    public static String PRESENTATION_BASE_URL = "";

    // The Zoom SDK's credentials, from the settings at start
    public static String ZOOM_APP_KEY = "";
    public static String ZOOM_APP_SECRET = "";
    public static String ZOOM_WEB_DOMAIN = "";

    /**
     * These accessors return the current static value at the time of the call, so they reflect the
     * latest assignment.
     */
    public static String zoomAppKey() {
        return ZOOM_APP_KEY;
    }

    public static String zoomAppKeySecret() {
        return ZOOM_APP_SECRET;
    }

    public static String zoomWebDomain() {
        return ZOOM_WEB_DOMAIN;
    }

    /**
     * These are shared flags that start false and hold whatever a caller last set, since nothing
     * in this class resets them.
     */
    public static boolean feedVideoUploadFailed = false;
    public static boolean listVideoUploadFailed = false;
}
