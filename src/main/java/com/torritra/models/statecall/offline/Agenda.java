/*
 * Describes one agenda item, stored in Realm keyed by id and passed between Android components as
 * a Parcelable. writeToParcel turns the whole object into one Gson JSON string and CREATOR parses
 * that string back into a new Agenda, so every non-transient field, the speakers list included,
 * travels without per-field parcel code. The getters and setters only read and write fields.
 */
package com.torritra.models.statecall.offline;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class Agenda extends RealmObject implements Parcelable {
    /**
     * Every value here, times and counts included, is kept as a string.
     */
    private String name;
    private String location;
    /**
     * Times are strings, so they need parsing before numeric comparison, since as text "999" sorts
     * after "1000".
     */
    private String startTimeMilli;
    private String endTimeMilli;
    private String endTime;
    /**
     * Realm keys stored agendas by id, so two agendas with the same id cannot both be stored.
     */
    @PrimaryKey
    private String id;
    private String isFav;
    private String is_self_hosted;
    private String stream_link;
    private String webinar_id;
    /**
     * _id is separate from the primary key id; the two are read and written independently.
     */
    private String _id;
    private String duration;
    private String reminder;
    private String is_attendee_registration;
    private String is_registered;
    private String registration_status;
    private String is_waitlist_registration;
    private String registration_limit;
    private String is_stream;
    private String stream_recording_link;
    private String agendaDate;
    private String agendaTrackDate;
    private String agendaTrackId;
    /**
     * createdAt and createTimeMilli, like updatedAt and updateTimeMilli, are independent fields;
     * each setter changes only its own.
     */
    private String createdAt;
    private String createTimeMilli;
    private String driveLink;
    private String description;
    private String eventId;
    private String fileName;
    private String iconId;
    private String isDeactive;
    private String isFeatured;
    private String isOnward;
    private String isShowQuestion;
    /**
     * likeCount is text, so a change means parsing, adjusting and writing back a string, for
     * example "4" to "5".
     */
    private String likeCount;
    private String organiserId;
    private String realFileName;
    private String replicatedFrom;
    /**
     * Gson writes this list into the parcel as a JSON array, and parsing rebuilds it as a fresh
     * list of new Speaker objects.
     */
    private RealmList<Speaker> speakers;
    /**
     * startTime and endTime are kept apart from the Milli fields; setting one never updates the
     * other.
     */
    private String startTime;
    private String trackName;
    private String updatedAt;
    private String updateTimeMilli;

    /**
     * Each Agenda built here is a new object that no Realm holds; storing it again goes through
     * Realm and its primary key.
     */
    public static final Creator<Agenda> CREATOR = new Creator<Agenda>() {
        @Override
        public Agenda createFromParcel(Parcel in) {
            // Reads exactly the one string writeToParcel wrote; any further write there would need
            // a matching read here, in the same order.
            return new Gson().fromJson(in.readString(), Agenda.class);
        }

        @Override
        public Agenda[] newArray(int size) {
            // The slots start null and are filled by the Parcel code.
            return new Agenda[size];
        }
    };

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getAgendaDate() {
        return agendaDate;
    }

    public void setAgendaDate(String agendaDate) {
        this.agendaDate = agendaDate;
    }

    public String getAgendaTrackDate() {
        return agendaTrackDate;
    }

    public void setAgendaTrackDate(String agendaTrackDate) {
        this.agendaTrackDate = agendaTrackDate;
    }

    public String getAgendaTrackId() {
        return agendaTrackId;
    }

    public void setAgendaTrackId(String agendaTrackId) {
        this.agendaTrackId = agendaTrackId;
    }

    public String getCreateTimeMilli() {
        return createTimeMilli;
    }

    public void setCreateTimeMilli(String createTimeMilli) {
        this.createTimeMilli = createTimeMilli;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDriveLink() {
        return driveLink;
    }

    public void setDriveLink(String driveLink) {
        this.driveLink = driveLink;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getEndTimeMilli() {
        return endTimeMilli;
    }

    public void setEndTimeMilli(String endTimeMilli) {
        this.endTimeMilli = endTimeMilli;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getIconId() {
        return iconId;
    }

    public void setIconId(String iconId) {
        this.iconId = iconId;
    }

    public String getId() {
        return id;
    }

    /**
     * Realm does not allow a stored object's primary key to change, so the id has to be set before
     * the agenda is first stored.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getIsDeactive() {
        return isDeactive;
    }

    public void setIsDeactive(String isDeactive) {
        this.isDeactive = isDeactive;
    }

    public String getIsFav() {
        return isFav;
    }

    public void setIsFav(String isFav) {
        this.isFav = isFav;
    }

    public String getIsFeatured() {
        return isFeatured;
    }

    public void setIsFeatured(String isFeatured) {
        this.isFeatured = isFeatured;
    }

    public String getIsOnward() {
        return isOnward;
    }

    public void setIsOnward(String isOnward) {
        this.isOnward = isOnward;
    }

    public String getIsShowQuestion() {
        return isShowQuestion;
    }

    public void setIsShowQuestion(String isShowQuestion) {
        this.isShowQuestion = isShowQuestion;
    }

    public void setIs_attendee_registration(String is_attendee_registration) {
        this.is_attendee_registration = is_attendee_registration;
    }

    public void setIs_registered(String is_registered) {
        this.is_registered = is_registered;
    }

    /**
     * Fields read without a setter get their values from parsing, as in createFromParcel, or from
     * Realm.
     */
    public String getIs_self_hosted() {
        return is_self_hosted;
    }

    public String getIs_stream() {
        return is_stream;
    }

    public String getIs_waitlist_registration() {
        return is_waitlist_registration;
    }

    public String getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(String likeCount) {
        this.likeCount = likeCount;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOrganiserId() {
        return organiserId;
    }

    public void setOrganiserId(String organiserId) {
        this.organiserId = organiserId;
    }

    public String getRealFileName() {
        return realFileName;
    }

    public void setRealFileName(String realFileName) {
        this.realFileName = realFileName;
    }

    public String getRegistration_limit() {
        return registration_limit;
    }

    public void setRegistration_limit(String registration_limit) {
        this.registration_limit = registration_limit;
    }

    public String getRegistration_status() {
        return registration_status;
    }

    public void setRegistration_status(String registration_status) {
        this.registration_status = registration_status;
    }

    public String getReminder() {
        return reminder;
    }

    public void setReminder(String reminder) {
        this.reminder = reminder;
    }

    public String getReplicatedFrom() {
        return replicatedFrom;
    }

    public void setReplicatedFrom(String replicatedFrom) {
        this.replicatedFrom = replicatedFrom;
    }

    public RealmList<Speaker> getSpeakers() {
        return speakers;
    }

    /**
     * Replaces the list reference, so a caller still holding the old list no longer affects this
     * agenda.
     */
    public void setSpeakers(RealmList<Speaker> speakers) {
        this.speakers = speakers;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getStartTimeMilli() {
        return startTimeMilli;
    }

    public void setStartTimeMilli(String startTimeMilli) {
        this.startTimeMilli = startTimeMilli;
    }

    public String getStream_link() {
        return stream_link;
    }

    public String getStream_recording_link() {
        return stream_recording_link;
    }

    public String getTrackName() {
        return trackName;
    }

    public void setTrackName(String trackName) {
        this.trackName = trackName;
    }

    public String getUpdateTimeMilli() {
        return updateTimeMilli;
    }

    public void setUpdateTimeMilli(String updateTimeMilli) {
        this.updateTimeMilli = updateTimeMilli;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public String getWebinar_id() {
        return webinar_id;
    }

    @Override
    public int describeContents() {
        // Zero, because the parcel holds only a string and no file descriptors.
        return 0;
    }

    // The parcel carries the fields as JSON
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Gson reads the fields by reflection; by default it leaves out null fields, which
        // therefore come back null.
        dest.writeString(new Gson().toJson(this));
    }
}
