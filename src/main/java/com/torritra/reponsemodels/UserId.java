/*
 * Carries one user's profile as read from a server response: two ids, names, organisation and
 * pictures. Only the first and last names have getters, so the other fields can be filled in here
 * but not read back through this class.
 */
package com.torritra.reponsemodels;

public class UserId {
    private ProfilePictures profilePictures;
    private String userId;
    private String firstName;
    private String lastName;
    /**
     * Held apart from userId: setId and setUserId each fill only their own field.
     */
    private String id;
    private String organisationName;

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setOrganisationName(String organisationName) {
        this.organisationName = organisationName;
    }

    public void setProfilePictures(ProfilePictures profilePictures) {
        this.profilePictures = profilePictures;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
