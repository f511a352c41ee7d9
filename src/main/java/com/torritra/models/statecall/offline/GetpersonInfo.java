/*
 * Realm-stored record of a person's name, designation, organisation and profile pictures, plus the
 * assignment, event and organiser ids it was saved under. The three ids have only setters and the
 * display fields have only getters, so callers tag a record and read the rest back. With no
 * primary key field, Realm accepts duplicate rows.
 */
package com.torritra.models.statecall.offline;

import com.torritra.reponsemodels.ProfilePictures;

import io.realm.RealmObject;

public class GetpersonInfo extends RealmObject {
    private String event_id;
    private String organiserId;
    private String assign_id;
    private String firstName;
    private String lastName;
    private String designation;
    private String organisationName;
    private ProfilePictures profilePictures;
    private String id;

    public void setAssign_id(String assign_id) {
        this.assign_id = assign_id;
    }

    public String getDesignation() {
        return designation;
    }

    public void setEvent_id(String event_id) {
        this.event_id = event_id;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getId() {
        return id;
    }

    public String getLastName() {
        return lastName;
    }

    public String getOrganisationName() {
        return organisationName;
    }

    public void setOrganiserId(String organiserId) {
        this.organiserId = organiserId;
    }

    public ProfilePictures getProfilePictures() {
        return profilePictures;
    }
}
