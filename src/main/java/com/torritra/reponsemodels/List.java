/*
 * Chat list row that holds a Chat, the last message time, an unread count and a blocked flag, all
 * as strings; only the unread value can be changed, through setUnRead.
 */
package com.torritra.reponsemodels;

/**
 * Shares its simple name with java.util.List, so a file using both must import or qualify one of
 * them.
 */
public class List {
    private Chat chat;
    private String lastMessageAt;
    private String unRead;
    private String is_blocked;

    public Chat getChat() {
        return chat;
    }

    public String getIs_blocked() {
        return is_blocked;
    }

    public String getLastMessageAt() {
        return lastMessageAt;
    }

    public String getUnRead() {
        return unRead;
    }

    public void setUnRead(String unRead) {
        this.unRead = unRead;
    }
}
