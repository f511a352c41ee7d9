package com.torritra.reponsemodels;

public class Data {
    private String userId;
    private String firstName;
    private String lastName;
    private String email;
    private String accessToken;

    public String getUserId() {
        return userId;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getEmail() {
        return email;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
