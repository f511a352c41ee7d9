/*
 * Top-level response envelope with a status code, message, link and button details, moderation
 * flag and a nested Data payload; it is read-only and filled by reflection.
 */
package com.torritra.reponsemodels;

public class MainResponse {
    /**
     * A boxed Integer, so comparing it with a primitive unboxes it and throws if the status is
     * null.
     */
    private Integer status;
    private String message;
    private String flag;
    private String title;
    private String link;
    private String buttonTitle;
    private String eventLastUpdatedAt;
    private String is_moderated;
    private Data data;

    public Integer getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getFlag() {
        return flag;
    }

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }

    public String getButtonTitle() {
        return buttonTitle;
    }

    public String getEventLastUpdatedAt() {
        return eventLastUpdatedAt;
    }

    public String getIs_moderated() {
        return is_moderated;
    }

    public Data getData() {
        return data;
    }
}
