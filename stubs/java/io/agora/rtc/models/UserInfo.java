package io.agora.rtc.models;

/**
 * Stand-in for Agora's user account record (see io.agora.rtc.RtcEngine).
 */
public class UserInfo {
    public int uid;
    public String userAccount;

    public UserInfo(int uid, String userAccount) {
        this.uid = uid;
        this.userAccount = userAccount;
    }
}
