/*
 * Chat message with the sender's id and name, the message text and the list of participants, all
 * read-only.
 */
package com.torritra.reponsemodels;

import java.util.List;

public class Chat {
    private List<Participant> participants;
    private String message;
    private String id;
    private String senderId;
    private String senderName;

    public String getId() {
        return id;
    }

    public String getMessage() {
        return message;
    }

    public List<Participant> getParticipants() {
        return participants;
    }

    public String getSenderId() {
        return senderId;
    }

    public String getSenderName() {
        return senderName;
    }
}
