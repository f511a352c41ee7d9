/*
 * Mutable feed post that holds both server data (id, type, text, image and video references, like
 * and comment counts) and local upload state (uploading flag, upload status, local URI, local
 * creation time). Every field has a getter and a setter, so the same object can be filled from a
 * response and then changed in place as an upload progresses.
 */
package com.torritra.reponsemodels;

public class Feed {
    private String feedType;
    private String info;
    /**
     * A primitive boolean, so it defaults to false and, unlike the string fields, can never be
     * null.
     */
    private boolean uploading;
    /**
     * user_id is a plain string while userId holds a UserId object; the two are separate, and
     * nothing here keeps them in step.
     */
    private String user_id;
    private UserId userId;
    /**
     * Counts are strings, so incrementing a like or comment count means parsing it, changing it
     * and writing it back through the setter.
     */
    private String commentCount;
    private String likes;
    /**
     * A free-form string; this class enforces no set of allowed values.
     */
    private String uploadStatus;
    private String id;
    private String image;
    private String imageUrl;
    private String video;
    private String videoSubType;
    private String localCreatedAt;
    private String localUri;

    public String getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(String commentCount) {
        this.commentCount = commentCount;
    }

    public String getFeedType() {
        return feedType;
    }

    public void setFeedType(String feedType) {
        this.feedType = feedType;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getLikes() {
        return likes;
    }

    public void setLikes(String likes) {
        this.likes = likes;
    }

    public String getLocalCreatedAt() {
        return localCreatedAt;
    }

    public void setLocalCreatedAt(String localCreatedAt) {
        this.localCreatedAt = localCreatedAt;
    }

    public String getLocalUri() {
        return localUri;
    }

    public void setLocalUri(String localUri) {
        this.localUri = localUri;
    }

    public String getUploadStatus() {
        return uploadStatus;
    }

    public void setUploadStatus(String uploadStatus) {
        this.uploadStatus = uploadStatus;
    }

    public boolean isUploading() {
        return uploading;
    }

    public void setUploading(boolean uploading) {
        this.uploading = uploading;
    }

    public UserId getUserId() {
        return userId;
    }

    public void setUserId(UserId userId) {
        this.userId = userId;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getVideoSubType() {
        return videoSubType;
    }

    public void setVideoSubType(String videoSubType) {
        this.videoSubType = videoSubType;
    }
}
