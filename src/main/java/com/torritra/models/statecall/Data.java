/*
 * Carries the payload of a state-call reply: event settings and theme values, the detail fields of
 * a single item, and lists of speakers, sponsors, exhibitors, agenda items, attendees, chats,
 * feeds and lounge tables. There are only getters and no constructor, so the fields are filled
 * only by reflection, as by a JSON parser. A field missing from the input stays null.
 */
package com.torritra.models.statecall;

import com.torritra.models.statecall.offline.Agenda;
import com.torritra.models.statecall.offline.AgendaInfo;
import com.torritra.models.statecall.offline.Attendee;
import com.torritra.models.statecall.offline.Exhibitor;
import com.torritra.models.statecall.offline.GetpersonInfo;
import com.torritra.models.statecall.offline.ListCustomSection;
import com.torritra.models.statecall.offline.LoungeTable;
import com.torritra.models.statecall.offline.MeetingList;
import com.torritra.models.statecall.offline.Speaker;
import com.torritra.models.statecall.offline.SpeakerAgendaModel;
import com.torritra.models.statecall.offline.Sponsor;
import com.torritra.reponsemodels.Chat;
import com.torritra.reponsemodels.Feed;
import com.torritra.reponsemodels.Participant;

import io.realm.RealmList;

import java.util.List;

public class Data {
    /**
     * Event-wide values such as the time zone, theme colour and date format are plain strings,
     * returned exactly as received.
     */
    private String name;
    private String time_zone;
    private String theme_color;
    private String date_format;
    /**
     * These times are strings and need parsing before any numeric comparison, since as text "999"
     * sorts after "1000".
     */
    private String event_start_time_milli;
    private String event_end_time_milli;
    private String event_last_updated_at;
    private AgendaInfo agendaInfo;
    /**
     * Values that read like flags or counts, such as isFav and likes, are strings, so callers
     * compare text rather than test a boolean or add numbers.
     */
    private String isFav;
    private String likes;
    /**
     * The RealmList fields hold Realm model types; when filled by a parser instead of read from a
     * Realm they are unmanaged and behave as plain lists.
     */
    private RealmList<Speaker> speakers;
    private RealmList<Sponsor> sponsors;
    private RealmList<Exhibitor> exhibitors;
    /**
     * Boxed so that a missing value stays null; unboxing it into a float or int then throws
     * NullPointerException.
     */
    private Float rating;
    private Integer is_rating;
    private String profileImg;
    private String stallNo;
    private String location;
    private String venue_location;
    private String description;
    private String email;
    private String phone;
    private String brochure;
    private String brochureFileName;
    private String productVideos;
    private String productImages;
    private String ctaTitle;
    private String ctaDescription;
    private String ctaButtonLabel;
    private String ctaLink;
    /**
     * The field is named getPeopleInfo, which is why its getter reads getGetPeopleInfo.
     */
    private RealmList<GetpersonInfo> getPeopleInfo;
    private String fbUrl;
    private String linkedUrl;
    private String twitterUrl;
    private String websiteUrl;
    private String interactive_map_location_id;
    private String tags;
    private RealmList<Agenda> agenda;
    private String longDescription;
    private String shortDescription;
    private String categoryName;
    private String presentation;
    private String presentationFileName;
    private String linkedinUrl;
    private String imgFileName;
    private String sponsorTitle;
    /**
     * meetingList through loungeTables are java.util Lists rather than RealmLists.
     */
    private List<MeetingList> meetingList;
    private String venueMap;
    /**
     * Boxed Integer, so an absent page count is null and needs a null check before unboxing.
     */
    private Integer totalPages;
    /**
     * Written fully qualified because java.util.List is imported, so the simple name List means
     * the interface.
     */
    private List<com.torritra.reponsemodels.List> chatList;
    private List<Chat> messages;
    private List<Participant> likedBy;
    private List<Feed> feeds;
    private List<LoungeTable> loungeTables;
    private String secondary_color;
    private String file_directory;
    /**
     * These switches are strings, not booleans; nothing here checks or converts their values.
     */
    private String show_login_prompt;
    private String attendee_is_note_list_show;
    private String attendee_is_meeting_show;
    private String attendee_is_chat_show;
    private String attendee_is_business_card_show;
    private String attendee_is_bookmark_show;
    private String is_rating_enabled;
    private RealmList<SpeakerAgendaModel> speakerAgenda;
    private RealmList<Attendee> attendees;
    private RealmList<ListCustomSection> customSections;

    /**
     * List getters return the stored list itself, not a copy, so changing a returned list changes
     * this Data as well.
     */
    public RealmList<Agenda> getAgenda() {
        return agenda;
    }

    public AgendaInfo getAgendaInfo() {
        return agendaInfo;
    }

    public String getAttendee_is_bookmark_show() {
        return attendee_is_bookmark_show;
    }

    public String getAttendee_is_business_card_show() {
        return attendee_is_business_card_show;
    }

    public String getAttendee_is_chat_show() {
        return attendee_is_chat_show;
    }

    public String getAttendee_is_meeting_show() {
        return attendee_is_meeting_show;
    }

    public String getAttendee_is_note_list_show() {
        return attendee_is_note_list_show;
    }

    public RealmList<Attendee> getAttendees() {
        return attendees;
    }

    public String getBrochure() {
        return brochure;
    }

    public String getBrochureFileName() {
        return brochureFileName;
    }

    public String getCategoryName() {
        return categoryName;
    }

    /**
     * Elements are com.torritra.reponsemodels.List objects, not nested java.util Lists.
     */
    public List<com.torritra.reponsemodels.List> getChatList() {
        return chatList;
    }

    public String getCtaButtonLabel() {
        return ctaButtonLabel;
    }

    public String getCtaDescription() {
        return ctaDescription;
    }

    public String getCtaLink() {
        return ctaLink;
    }

    public String getCtaTitle() {
        return ctaTitle;
    }

    public RealmList<ListCustomSection> getCustomSections() {
        return customSections;
    }

    public String getDate_format() {
        return date_format;
    }

    public String getDescription() {
        return description;
    }

    public String getEmail() {
        return email;
    }

    public String getEvent_end_time_milli() {
        return event_end_time_milli;
    }

    public String getEvent_last_updated_at() {
        return event_last_updated_at;
    }

    public String getEvent_start_time_milli() {
        return event_start_time_milli;
    }

    public RealmList<Exhibitor> getExhibitors() {
        return exhibitors;
    }

    public String getFbUrl() {
        return fbUrl;
    }

    public List<Feed> getFeeds() {
        return feeds;
    }

    public String getFile_directory() {
        return file_directory;
    }

    public RealmList<GetpersonInfo> getGetPeopleInfo() {
        return getPeopleInfo;
    }

    public String getImgFileName() {
        return imgFileName;
    }

    public String getInteractive_map_location_id() {
        return interactive_map_location_id;
    }

    public String getIsFav() {
        return isFav;
    }

    /**
     * Null rather than zero when the value was absent.
     */
    public Integer getIs_rating() {
        return is_rating;
    }

    public String getIs_rating_enabled() {
        return is_rating_enabled;
    }

    public List<Participant> getLikedBy() {
        return likedBy;
    }

    public String getLikes() {
        return likes;
    }

    public String getLinkedUrl() {
        return linkedUrl;
    }

    public String getLinkedinUrl() {
        return linkedinUrl;
    }

    public String getLocation() {
        return location;
    }

    public String getLongDescription() {
        return longDescription;
    }

    public List<LoungeTable> getLoungeTables() {
        return loungeTables;
    }

    public List<MeetingList> getMeetingList() {
        return meetingList;
    }

    public List<Chat> getMessages() {
        return messages;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getPresentation() {
        return presentation;
    }

    public String getPresentationFileName() {
        return presentationFileName;
    }

    public String getProductImages() {
        return productImages;
    }

    public String getProductVideos() {
        return productVideos;
    }

    public String getProfileImg() {
        return profileImg;
    }

    /**
     * Null when no rating was present; unboxing it to a float throws NullPointerException.
     */
    public Float getRating() {
        return rating;
    }

    public String getSecondary_color() {
        return secondary_color;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public String getShow_login_prompt() {
        return show_login_prompt;
    }

    public RealmList<SpeakerAgendaModel> getSpeakerAgenda() {
        return speakerAgenda;
    }

    public RealmList<Speaker> getSpeakers() {
        return speakers;
    }

    public String getSponsorTitle() {
        return sponsorTitle;
    }

    public RealmList<Sponsor> getSponsors() {
        return sponsors;
    }

    public String getStallNo() {
        return stallNo;
    }

    public String getTags() {
        return tags;
    }

    public String getTheme_color() {
        return theme_color;
    }

    public String getTime_zone() {
        return time_zone;
    }

    /**
     * Null when the reply carried no page count.
     */
    public Integer getTotalPages() {
        return totalPages;
    }

    public String getTwitterUrl() {
        return twitterUrl;
    }

    public String getVenueMap() {
        return venueMap;
    }

    public String getVenue_location() {
        return venue_location;
    }

    public String getWebsiteUrl() {
        return websiteUrl;
    }
}
