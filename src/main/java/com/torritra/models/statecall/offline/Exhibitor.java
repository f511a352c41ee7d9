/*
 * Describes one exhibitor, stored in Realm and passed through parcels as one Gson JSON string that
 * CREATOR parses back into a new Exhibitor. Its Realm primary key is assign_id, not the numeric
 * id, so stored rows may repeat an id as long as their assign_id values differ. The getters and
 * setters only read and write fields.
 */
package com.torritra.models.statecall.offline;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class Exhibitor extends RealmObject implements Parcelable {
    /**
     * id is a boxed Integer and rating a boxed Float, so both are null when absent; unboxing
     * either then throws NullPointerException.
     */
    private Integer id;
    private Float rating;
    private String name;
    private String profileImg;
    private String stallNo;
    private String venue_location;
    private String description;
    private String email;
    private String phone;
    private String brochure;
    private String brochureFileName;
    /**
     * productVideos and productImages are each a single string, not a list.
     */
    private String productVideos;
    private String productImages;
    private String ctaTitle;
    private String ctaDescription;
    private String ctaButtonLabel;
    private String ctaLink;
    /**
     * Social and website links are plain strings, stored without any checks.
     */
    private String fbUrl;
    private String linkedUrl;
    private String twitterUrl;
    private String websiteUrl;
    private String interactive_map_location_id;
    private String isFav;
    private String location;
    private String tags;
    /**
     * Realm keys stored exhibitors by assign_id, so two exhibitors with the same assign_id cannot
     * both be stored.
     */
    @PrimaryKey
    private String assign_id;
    /**
     * A boxed Integer, null when absent.
     */
    private Integer is_rating;
    private String createdAt;
    /**
     * Times are strings, so they need parsing before comparison, since as text "999" sorts after
     * "1000".
     */
    private String createTimeMilli;
    /**
     * eventCount is a string, so a count of 12 is stored and returned as "12".
     */
    private String eventCount;
    private String updatedAt;
    private String updateTimeMilli;
    private String event_id;
    private String organiserId;

    public static final Creator<Exhibitor> CREATOR = new Creator<Exhibitor>() {
        @Override
        public Exhibitor createFromParcel(Parcel in) {
            // Builds a new Exhibitor that no Realm holds from the one string writeToParcel wrote.
            return new Gson().fromJson(in.readString(), Exhibitor.class);
        }

        @Override
        public Exhibitor[] newArray(int size) {
            // The slots start null; the Parcel code fills them.
            return new Exhibitor[size];
        }
    };

    public String getAssign_id() {
        return assign_id;
    }

    /**
     * Realm does not allow a stored object's primary key to change, so set assign_id before the
     * exhibitor is first stored.
     */
    public void setAssign_id(String assign_id) {
        this.assign_id = assign_id;
    }

    public String getBrochure() {
        return brochure;
    }

    public void setBrochure(String brochure) {
        this.brochure = brochure;
    }

    public String getBrochureFileName() {
        return brochureFileName;
    }

    public void setBrochureFileName(String brochureFileName) {
        this.brochureFileName = brochureFileName;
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

    public String getCtaButtonLabel() {
        return ctaButtonLabel;
    }

    public void setCtaButtonLabel(String ctaButtonLabel) {
        this.ctaButtonLabel = ctaButtonLabel;
    }

    public String getCtaDescription() {
        return ctaDescription;
    }

    public void setCtaDescription(String ctaDescription) {
        this.ctaDescription = ctaDescription;
    }

    public String getCtaLink() {
        return ctaLink;
    }

    public void setCtaLink(String ctaLink) {
        this.ctaLink = ctaLink;
    }

    public String getCtaTitle() {
        return ctaTitle;
    }

    public void setCtaTitle(String ctaTitle) {
        this.ctaTitle = ctaTitle;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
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

    /**
     * Changes only the numeric id; the Realm key stays assign_id.
     */
    public void setId(Integer id) {
        this.id = id;
    }

    public void setInteractive_map_location_id(String interactive_map_location_id) {
        this.interactive_map_location_id = interactive_map_location_id;
    }

    public String getIsFav() {
        return isFav;
    }

    public void setIsFav(String isFav) {
        this.isFav = isFav;
    }

    /**
     * Null rather than zero when absent.
     */
    public Integer getIs_rating() {
        return is_rating;
    }

    public String getLinkedUrl() {
        return linkedUrl;
    }

    public void setLinkedUrl(String linkedUrl) {
        this.linkedUrl = linkedUrl;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrganiserId(String organiserId) {
        this.organiserId = organiserId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getProductImages() {
        return productImages;
    }

    public void setProductImages(String productImages) {
        this.productImages = productImages;
    }

    public String getProductVideos() {
        return productVideos;
    }

    public void setProductVideos(String productVideos) {
        this.productVideos = productVideos;
    }

    public String getProfileImg() {
        return profileImg;
    }

    public void setProfileImg(String profileImg) {
        this.profileImg = profileImg;
    }

    /**
     * Returns null if no rating was parsed or set.
     */
    public Float getRating() {
        return rating;
    }

    /**
     * Takes a primitive float, which is boxed into the Float field, so this setter never stores
     * null; 4.5f reads back as Float 4.5.
     */
    public void setRating(float rating) {
        this.rating = rating;
    }

    public String getStallNo() {
        return stallNo;
    }

    public void setStallNo(String stallNo) {
        this.stallNo = stallNo;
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

    public String getUpdateTimeMilli() {
        return updateTimeMilli;
    }

    public void setUpdateTimeMilli(String updateTimeMilli) {
        this.updateTimeMilli = updateTimeMilli;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public String getVenue_location() {
        return venue_location;
    }

    public void setVenue_location(String venue_location) {
        this.venue_location = venue_location;
    }

    public String getWebsiteUrl() {
        return websiteUrl;
    }

    public void setWebsiteUrl(String websiteUrl) {
        this.websiteUrl = websiteUrl;
    }

    @Override
    public int describeContents() {
        // Zero, because only a string is written and no file descriptors.
        return 0;
    }

    // The parcel carries the fields as JSON
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Every non-transient field, the boxed numbers included, is written; by default Gson
        // leaves out null fields, so they come back null.
        dest.writeString(new Gson().toJson(this));
    }
}
