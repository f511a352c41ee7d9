/*
 * Realm-stored speaker profile with descriptions, presentation file, social links, tags, bookmark
 * count and rating data, keyed by assign_id. It is also Parcelable: writeToParcel turns the whole
 * object into one Gson JSON string, and CREATOR parses that string back into a new instance, so
 * only what Gson can map survives the trip. event_id, organiserId and speakerId have setters but
 * no getters, so code here only stamps them onto the record.
 */
package com.torritra.models.statecall.offline;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class Speaker extends RealmObject implements Parcelable {
    /**
     * A boxed Integer, so it may be null; unlike assign_id it is not the primary key and need not
     * be unique.
     */
    private Integer id;
    private String name;
    private String isFav;
    private String shortDescription;
    private String longDescription;
    private String categoryName;
    private String email;
    private String presentation;
    private String presentationFileName;
    private String fbUrl;
    private String linkedinUrl;
    private String twitterUrl;
    private String profileImg;
    private String tags;
    /**
     * Realm primary key, so there is one stored row per assign_id value and writing the same value
     * again updates that row.
     */
    @PrimaryKey
    private String assign_id;
    /**
     * Boxed, so null means no rating has been set yet.
     */
    private Float ratting;
    /**
     * Has only a getter, so this value arrives with the data and is never changed in this class.
     */
    private Integer is_rating;
    private String createdAt;
    /**
     * Kept as a string, as are createdAt, eventCount and numBookmark, so callers must parse them
     * before any arithmetic or ordering.
     */
    private String createTimeMilli;
    private String eventCount;
    private String numBookmark;
    private Integer speakerId;
    private String event_id;
    private String organiserId;

    public static final Creator<Speaker> CREATOR = new Creator<Speaker>() {
        @Override
        public Speaker createFromParcel(Parcel in) {
            // Reads back the one JSON string written by writeToParcel; fields that Gson left out
            // of the JSON, such as nulls, stay null.
            return new Gson().fromJson(in.readString(), Speaker.class);
        }

        @Override
        public Speaker[] newArray(int size) {
            // Returns an array of nulls of the requested size, as the Parcelable contract expects.
            return new Speaker[size];
        }
    };

    public String getAssign_id() {
        return assign_id;
    }

    public void setAssign_id(String assign_id) {
        this.assign_id = assign_id;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getCreateTimeMilli() {
        return createTimeMilli;
    }

    public void setCreateTimeMilli(String createTimeMilli) {
        this.createTimeMilli = createTimeMilli;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getEventCount() {
        return eventCount;
    }

    public void setEventCount(String eventCount) {
        this.eventCount = eventCount;
    }

    public void setEvent_id(String event_id) {
        this.event_id = event_id;
    }

    public String getFbUrl() {
        return fbUrl;
    }

    public void setFbUrl(String fbUrl) {
        this.fbUrl = fbUrl;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getIsFav() {
        return isFav;
    }

    public void setIsFav(String isFav) {
        this.isFav = isFav;
    }

    public Integer getIs_rating() {
        return is_rating;
    }

    public String getLinkedinUrl() {
        return linkedinUrl;
    }

    public void setLinkedinUrl(String linkedinUrl) {
        this.linkedinUrl = linkedinUrl;
    }

    public String getLongDescription() {
        return longDescription;
    }

    public void setLongDescription(String longDescription) {
        this.longDescription = longDescription;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumBookmark() {
        return numBookmark;
    }

    public void setNumBookmark(String numBookmark) {
        this.numBookmark = numBookmark;
    }

    public void setOrganiserId(String organiserId) {
        this.organiserId = organiserId;
    }

    public String getPresentation() {
        return presentation;
    }

    public void setPresentation(String presentation) {
        this.presentation = presentation;
    }

    public String getPresentationFileName() {
        return presentationFileName;
    }

    public void setPresentationFileName(String presentationFileName) {
        this.presentationFileName = presentationFileName;
    }

    public String getProfileImg() {
        return profileImg;
    }

    public Float getRatting() {
        return ratting;
    }

    /**
     * The primitive float is autoboxed into the Float field, so this setter can never clear a
     * rating back to null.
     */
    public void setRatting(float ratting) {
        this.ratting = ratting;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public void setShortDescription(String shortDescription) {
        this.shortDescription = shortDescription;
    }

    public void setSpeakerId(Integer speakerId) {
        this.speakerId = speakerId;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getTwitterUrl() {
        return twitterUrl;
    }

    public void setTwitterUrl(String twitterUrl) {
        this.twitterUrl = twitterUrl;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds only a string and no file descriptors.
        return 0;
    }

    // The parcel carries the fields as JSON
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Gson reads every field by reflection, so a field added to the class is carried without
        // changing this method.
        dest.writeString(new Gson().toJson(this));
    }
}
