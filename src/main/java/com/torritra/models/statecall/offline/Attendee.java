/*
 * Describes one attendee, stored in Realm keyed by id and sent through parcels as a single Gson
 * JSON string that CREATOR parses back into a new Attendee.
 */
package com.torritra.models.statecall.offline;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.torritra.reponsemodels.ProfilePictures;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class Attendee extends RealmObject implements Parcelable {
    private String firstName;
    private String lastName;
    private String designation;
    private String organisationName;
    /**
     * An object field; Gson writes it nested inside the parcel's JSON and builds a new instance
     * when reading.
     */
    private ProfilePictures profilePictures;
    private String isFav;
    /**
     * Realm keys stored attendees by id, so two attendees with the same id cannot both be stored.
     */
    @PrimaryKey
    private String id;
    /**
     * userId is separate from the primary key id.
     */
    private String userId;
    private String userName;
    private String event_id;
    private String organiserId;

    public static final Creator<Attendee> CREATOR = new Creator<Attendee>() {
        @Override
        public Attendee createFromParcel(Parcel in) {
            // Parses the one string writeToParcel wrote into a new Attendee that no Realm holds.
            return new Gson().fromJson(in.readString(), Attendee.class);
        }

        @Override
        public Attendee[] newArray(int size) {
            return new Attendee[size];
        }
    };

    public String getDesignation() {
        return designation;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIsFav() {
        return isFav;
    }

    public void setIsFav(String isFav) {
        this.isFav = isFav;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getOrganisationName() {
        return organisationName;
    }

    public void setOrganisationName(String organisationName) {
        this.organisationName = organisationName;
    }

    public ProfilePictures getProfilePictures() {
        return profilePictures;
    }

    public void setProfilePictures(ProfilePictures profilePictures) {
        this.profilePictures = profilePictures;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public int describeContents() {
        // Zero, because the parcel carries only a string.
        return 0;
    }

    // The parcel carries the fields as JSON
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Reflection picks up every non-transient field, so a newly added field travels in the
        // parcel with no change here.
        dest.writeString(new Gson().toJson(this));
    }
}
