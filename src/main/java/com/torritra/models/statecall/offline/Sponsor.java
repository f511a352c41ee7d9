/*
 * Realm-stored sponsor with call-to-action title, text, button label and link, a brochure, product
 * media, social links, tags, and favourite and rating data, keyed by assign_id. Like Speaker, it
 * is Parcelable: writeToParcel turns the whole object into one Gson JSON string, and CREATOR
 * parses that string back, so the receiver gets a new instance rebuilt from the JSON. organiserId
 * can be read back here, while event_id is only set.
 */
package com.torritra.models.statecall.offline;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class Sponsor extends RealmObject implements Parcelable {
    /**
     * A boxed Integer that may be null and is not the primary key, so it need not be unique.
     */
    private Integer id;
    private String name;
    private String ctaTitle;
    private String ctaDescription;
    private String ctaButtonLabel;
    private String ctaLink;
    /**
     * Product videos and images are single strings, not lists, so callers decode any structure
     * inside them themselves.
     */
    private String productVideos;
    private String productImages;
    private String imgFileName;
    private String sponsorTitle;
    private String description;
    private String email;
    private String brochure;
    private String brochureFileName;
    private String fbUrl;
    private String linkedinUrl;
    private String twitterUrl;
    private String websiteUrl;
    private String isFav;
    private String tags;
    /**
     * Realm primary key: one stored row per assign_id value, and writing the same value again
     * replaces that row.
     */
    @PrimaryKey
    private String assign_id;
    /**
     * Boxed, so null means no rating is set; setRatting only ever stores a non-null value.
     */
    private Float ratting;
    /**
     * Read-only here, since no setter exists for it.
     */
    private Integer is_rating;
    /**
     * createdAt, updatedAt and updateTimeMilli are plain strings that this class neither parses
     * nor checks.
     */
    private String createdAt;
    private String updatedAt;
    private String organiserId;
    private String updateTimeMilli;
    private String event_id;

    public static final Creator<Sponsor> CREATOR = new Creator<Sponsor>() {
        @Override
        public Sponsor createFromParcel(Parcel in) {
            // Rebuilds a sponsor from the one JSON string; any field missing from that JSON stays
            // null, because every field is a boxed or reference type.
            return new Gson().fromJson(in.readString(), Sponsor.class);
        }

        @Override
        public Sponsor[] newArray(int size) {
            // Returns an array of nulls sized for Parcelable arrays.
            return new Sponsor[size];
        }
    };

    public String getAssign_id() {
        return assign_id;
    }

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

    public String getImgFileName() {
        return imgFileName;
    }

    public void setImgFileName(String imgFileName) {
        this.imgFileName = imgFileName;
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOrganiserId() {
        return organiserId;
    }

    public void setOrganiserId(String organiserId) {
        this.organiserId = organiserId;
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

    public Float getRatting() {
        return ratting;
    }

    /**
     * The primitive float is boxed into ratting, so this setter can never reset the rating to
     * null.
     */
    public void setRatting(float ratting) {
        this.ratting = ratting;
    }

    public String getSponsorTitle() {
        return sponsorTitle;
    }

    public void setSponsorTitle(String sponsorTitle) {
        this.sponsorTitle = sponsorTitle;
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

    public String getWebsiteUrl() {
        return websiteUrl;
    }

    public void setWebsiteUrl(String websiteUrl) {
        this.websiteUrl = websiteUrl;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel carries only a string and no file descriptors.
        return 0;
    }

    // The parcel carries the fields as JSON
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Gson reads every field by reflection, so new fields are carried without editing this
        // method, and null fields are left out of the JSON.
        dest.writeString(new Gson().toJson(this));
    }
}
