/*
 * Realm link row joining an agenda item to a speaker assignment by their ids, keyed by
 * agenda_speaker_id and stamped with the event and organiser ids.
 */
package com.torritra.models.statecall.offline;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class SpeakerAgendaModel extends RealmObject {
    private String agenda_id;
    private String speaker_assign_id;
    private String event_id;
    private String organizer_id;
    @PrimaryKey
    private String agenda_speaker_id;

    public String getAgenda_id() {
        return agenda_id;
    }

    public void setAgenda_id(String agenda_id) {
        this.agenda_id = agenda_id;
    }

    public void setEvent_id(String event_id) {
        this.event_id = event_id;
    }

    public void setOrganizer_id(String organizer_id) {
        this.organizer_id = organizer_id;
    }

    public String getSpeaker_assign_id() {
        return speaker_assign_id;
    }

    public void setSpeaker_assign_id(String speaker_assign_id) {
        this.speaker_assign_id = speaker_assign_id;
    }
}
