/*
 * Realm-stored lounge table keyed by id, with a display name; event_id and organiserId are only
 * set in this class, never read, and so serve only to tag each row.
 */
package com.torritra.models.statecall.offline;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A table of the event's lounge, where attendees meet in a video call.
 */
public class LoungeTable extends RealmObject {
    @PrimaryKey
    private String id;
    private String name;
    private String event_id;
    private String organiserId;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setEvent_id(String event_id) {
        this.event_id = event_id;
    }

    public void setOrganiserId(String organiserId) {
        this.organiserId = organiserId;
    }
}
