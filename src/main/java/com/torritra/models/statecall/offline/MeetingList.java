/*
 * Realm-stored meeting request between a requester and a target Participant, with start and end
 * times kept as strings, a message and a status. Only the status has a setter, so it is the one
 * value this class lets callers change after a record is read.
 */
package com.torritra.models.statecall.offline;

import com.torritra.reponsemodels.Participant;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class MeetingList extends RealmObject {
    private String meetingStartTimeMilli;
    private String meetingEndTimeMilli;
    private Participant requestedBy;
    private Participant target;
    private String message;
    /**
     * Separate from _id, which is the primary key; both can be read, but only _id is unique in
     * Realm.
     */
    private String id;
    @PrimaryKey
    private String _id;
    /**
     * The only field with a setter, so local status changes go through setMeetingStatus.
     */
    private String meetingStatus;
    private String event_id;
    private String organiser_id;

    public String get_id() {
        return _id;
    }

    public String getId() {
        return id;
    }

    public String getMeetingEndTimeMilli() {
        return meetingEndTimeMilli;
    }

    public String getMeetingStartTimeMilli() {
        return meetingStartTimeMilli;
    }

    public String getMeetingStatus() {
        return meetingStatus;
    }

    public void setMeetingStatus(String meetingStatus) {
        this.meetingStatus = meetingStatus;
    }

    public String getMessage() {
        return message;
    }

    public Participant getRequestedBy() {
        return requestedBy;
    }

    public Participant getTarget() {
        return target;
    }
}
