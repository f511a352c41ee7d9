/*
 * Realm-stored custom section entry with a description, contact address, social and website links,
 * and tags. It can also be passed between Android components as a Parcelable: writeToParcel turns
 * the whole object into one Gson JSON string, and CREATOR parses that string back into a new
 * instance, so both sides depend on the same field set. The class has getters only, so its values
 * are set through Realm or by deserialization.
 */
package com.torritra.models.statecall.offline;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class ListCustomSection extends RealmObject implements Parcelable {
    private String name;
    private String shortDescription;
    private String description;
    private String email;
    private String fbUrl;
    private String linkedinUrl;
    private String twitterUrl;
    private String imgFileName;
    private String tags;
    private String sponsorTitle;
    private String websiteUrl;
    /**
     * id is the Realm primary key, so two stored rows cannot share an id; an insert-or-update
     * replaces the existing row.
     */
    @PrimaryKey
    private String id;
    private String eventId;
    private String organiserId;
    private String customSectionId;

    public static final Creator<ListCustomSection> CREATOR = new Creator<ListCustomSection>() {
        @Override
        public ListCustomSection createFromParcel(Parcel in) {
            // Reads the single string written by writeToParcel and maps it back onto the fields by
            // name.
            return new Gson().fromJson(in.readString(), ListCustomSection.class);
        }

        @Override
        public ListCustomSection[] newArray(int size) {
            return new ListCustomSection[size];
        }
    };

    public String getCustomSectionId() {
        return customSectionId;
    }

    public String getDescription() {
        return description;
    }

    public String getEmail() {
        return email;
    }

    public String getFbUrl() {
        return fbUrl;
    }

    public String getId() {
        return id;
    }

    public String getImgFileName() {
        return imgFileName;
    }

    public String getLinkedinUrl() {
        return linkedinUrl;
    }

    public String getName() {
        return name;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public String getSponsorTitle() {
        return sponsorTitle;
    }

    public String getTags() {
        return tags;
    }

    public String getTwitterUrl() {
        return twitterUrl;
    }

    public String getWebsiteUrl() {
        return websiteUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    // The parcel carries the fields as JSON
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // By default Gson leaves null fields out of the JSON, so they come back null after the
        // round trip.
        dest.writeString(new Gson().toJson(this));
    }
}
