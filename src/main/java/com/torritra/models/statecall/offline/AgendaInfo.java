/*
 * Holds one session's details, all as strings, behind getters only. Nothing in the class assigns a
 * field, so every getter returns null unless the object is filled by reflection. The field names
 * match the agendaInfo keys of EventServer's live_agenda_by_id answer.
 */
package com.torritra.models.statecall.offline;

public class AgendaInfo {
    private String name;
    /**
     * Epoch milliseconds as decimal text, so a caller must parse them before comparing times.
     */
    private String startTimeMilli;
    private String endTimeMilli;
    private String isRating;
    private String userRating;
    private String likeCount;
    private String realFileName;
    private String fileName;
    private String hostingProperties;
    private String description;

    public String getDescription() {
        return description;
    }

    public String getEndTimeMilli() {
        return endTimeMilli;
    }

    public String getFileName() {
        return fileName;
    }

    public String getHostingProperties() {
        return hostingProperties;
    }

    public String getIsRating() {
        return isRating;
    }

    public String getLikeCount() {
        return likeCount;
    }

    public String getName() {
        return name;
    }

    public String getRealFileName() {
        return realFileName;
    }

    public String getStartTimeMilli() {
        return startTimeMilli;
    }

    public String getUserRating() {
        return userRating;
    }
}
