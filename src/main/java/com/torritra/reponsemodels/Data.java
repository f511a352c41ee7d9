/*
 * Read-only payload object in which unrelated fields sit side by side: user identity and access
 * token, feed post content, rating and reminder, and lounge or call channel details. It has no
 * setters or constructor, so values arrive only through reflection, such as a JSON mapper, and any
 * field that is not supplied stays null. Every value except rating is a string, so callers parse
 * counts, times and flags themselves.
 */
package com.torritra.reponsemodels;

public class Data {
    private String userId;
    private String firstName;
    private String lastName;
    private String email;
    private String accessToken;
    private String isFav;
    private String join_url;
    /**
     * A boxed Integer and the only non-string field, so it may be null and must be checked before
     * unboxing.
     */
    private Integer rating;
    private String reminder;
    private String status;
    /**
     * commentCount and likes are strings, so any arithmetic on them needs parsing first.
     */
    private String commentCount;
    private String feedType;
    private String image;
    private String imageUrl;
    private String info;
    private String localCreatedAt;
    private String slotid;
    private String video;
    private String videoSubType;
    private String likes;
    private String loungeChannelUserId;
    private String tableId;
    private String channelId;
    private String token;
    /**
     * Kept as a string; nothing in this class turns it into a number or a duration.
     */
    private String timeToExpireCall;
    private String from;
    private String sourceId;
    private String userType;
    private String loungeKey;

    public String getAccessToken() {
        return accessToken;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public String getEmail() {
        return email;
    }

    public String getFeedType() {
        return feedType;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getFrom() {
        return from;
    }

    public String getImage() {
        return image;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getInfo() {
        return info;
    }

    public String getIsFav() {
        return isFav;
    }

    public String getJoin_url() {
        return join_url;
    }

    public String getLastName() {
        return lastName;
    }

    public String getLikes() {
        return likes;
    }

    public String getLocalCreatedAt() {
        return localCreatedAt;
    }

    public String getLoungeChannelUserId() {
        return loungeChannelUserId;
    }

    public String getLoungeKey() {
        return loungeKey;
    }

    public Integer getRating() {
        return rating;
    }

    public String getReminder() {
        return reminder;
    }

    public String getSlotid() {
        return slotid;
    }

    public String getSourceId() {
        return sourceId;
    }

    public String getStatus() {
        return status;
    }

    public String getTableId() {
        return tableId;
    }

    public String getTimeToExpireCall() {
        return timeToExpireCall;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserType() {
        return userType;
    }

    public String getVideo() {
        return video;
    }

    public String getVideoSubType() {
        return videoSubType;
    }
}
