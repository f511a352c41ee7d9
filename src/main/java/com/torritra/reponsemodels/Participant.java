/*
 * One chat or meeting participant with an id, first and last name and profile pictures; it is
 * read-only, so each field stays null unless reflection fills it.
 */
package com.torritra.reponsemodels;

public class Participant {
    private String id;
    private String firstName;
    private String lastName;
    private ProfilePictures profilePictures;

    public String getFirstName() {
        return firstName;
    }

    public String getId() {
        return id;
    }

    public String getLastName() {
        return lastName;
    }

    public ProfilePictures getProfilePictures() {
        return profilePictures;
    }
}
