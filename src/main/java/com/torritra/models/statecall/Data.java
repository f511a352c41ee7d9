package com.torritra.models.statecall;

public class Data {
    private String name;
    private String time_zone;
    private String theme_color;
    private String date_format;
    private String event_start_time_milli;
    private String event_end_time_milli;
    private String event_last_updated_at;

    public String getName() {
        return name;
    }

    public String getTime_zone() {
        return time_zone;
    }

    public String getTheme_color() {
        return theme_color;
    }

    public String getDate_format() {
        return date_format;
    }

    public String getEvent_start_time_milli() {
        return event_start_time_milli;
    }

    public String getEvent_end_time_milli() {
        return event_end_time_milli;
    }

    public String getEvent_last_updated_at() {
        return event_last_updated_at;
    }
}
