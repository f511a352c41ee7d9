/*
 * Drives the profile screen through Robolectric for speakers, exhibitors, sponsors and
 * custom-section entries, against the test server that ServerTestSupport provides. Each test logs
 * in or starts the app so the event is stored in Realm. It then opens the screen either with a
 * detached copy of a stored row as a parcel or by type and id alone. Before asserting, it waits on
 * server.received until the profile's own load has been answered. Taps are checked through the
 * intents the shadow records and through the request bodies the server keeps, and some tests first
 * change stored rows, preferences or the network.
 */
package com.torritra.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Parcelable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.torritra.ServerTestSupport;
import com.torritra.edufair.R;
import com.torritra.fragment.AgendaFragment;
import com.torritra.helper.ApiCallHelper;
import com.torritra.models.statecall.offline.Exhibitor;
import com.torritra.models.statecall.offline.Speaker;
import com.torritra.models.statecall.offline.Sponsor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.realm.Realm;

@RunWith(RobolectricTestRunner.class)
public class SpeakerProfileActivityTest extends ServerTestSupport {

    /** Opens a profile as the list adapters do: the stored item as a parcel. */
    private SpeakerProfileActivity open(String cameFrom, String key, Parcelable item, String type) throws Exception {
        // The extras follow what the list adapters pass: the origin name, the item under its own
        // key (speaker, exhibitor or sponsor), the type and a position of 0; setup() then takes
        // the screen through create, start and resume.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SpeakerProfileActivity.class)
                .putExtra("cameFrom", cameFrom).putExtra(key, item).putExtra("type", type).putExtra("position", 0);
        return Robolectric.buildActivity(SpeakerProfileActivity.class, intent).setup().get();
    }

    private SpeakerProfileActivity openSpeaker() throws Exception {
        // startApp runs first so the event's rows are in Realm before the query; copyFromRealm
        // gives a detached copy, which can be put into the intent as a parcel.
        startApp();
        Realm realm = Realm.getDefaultInstance();
        return open("SpeakerListFragmentAdapter", "speaker", realm.copyFromRealm(realm.where(Speaker.class).equalTo("assign_id", "SP11").findFirst()), "speaker");
    }

    private SpeakerProfileActivity openExhibitor() throws Exception {
        startApp();
        Realm realm = Realm.getDefaultInstance();
        SpeakerProfileActivity activity = open("ExhibitorsListFragmentAdapter", "exhibitor", realm.copyFromRealm(realm.where(Exhibitor.class).equalTo("assign_id", "EX21").findFirst()), "exhibitor");
        RecyclerView people = activity.findViewById(R.id.rvPeople);
        // The CTA title and the people list are filled only from the exhibitor call's answer, so
        // all three conditions are waited on before any caller asserts.
        waitFor(() -> server.received.contains("exhibitor") && ((TextView) activity.findViewById(R.id.tvCTAtitle)).length() > 0 && people.getAdapter() != null);
        return activity;
    }

    private static String text(SpeakerProfileActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void speakerProfileShowsTheSpeakerAndSessions() throws Exception {
        login("asha@edufair.test", "asha123");
        SpeakerProfileActivity activity = openSpeaker();
        RecyclerView sessions = activity.findViewById(R.id.rvAgendaSpeaker);
        // The speaker call is expected to bring back exactly two sessions for SP11.
        waitFor(() -> server.received.contains("speaker") && sessions.getAdapter().getItemCount() == 2);
        assertEquals("Dr. Meera Iyer", text(activity, R.id.tvTitle));
        assertEquals("Dean of Admissions", text(activity, R.id.tvSpeakerInfo));
        // Scrolling a little fades the banner in part way
        activity.findViewById(R.id.scroll).scrollTo(0, 20);
        // A scroll of 20 pixels stops short of a full fade, so the banner's alpha must sit
        // strictly between 0 and 1.
        float alpha = activity.findViewById(R.id.toolbar_image).getAlpha();
        assertTrue(alpha > 0 && alpha < 1);
        // The view is recorded once
        openSpeaker();
        // Two speaker calls show that the second opening loaded the profile again, while
        // record_action is still counted only once.
        waitFor(() -> Collections.frequency(server.received, "speaker") == 2);
        assertEquals(1, Collections.frequency(server.received, "record_action"));
    }

    @Test
    public void exhibitorProfileShowsItsSections() throws Exception {
        login("asha@edufair.test", "asha123");
        // The first stored exhibitor's videos are kept as a JSON string; removing its YOUTUBE type
        // field checks further down that a video with no type still opens as a YouTube watch page.
        JsonObject national = server.event.getAsJsonArray("exhibitors").get(0).getAsJsonObject();
        national.addProperty("productVideos", national.get("productVideos").getAsString().replace(",\"type\":\"YOUTUBE\"", ""));
        SpeakerProfileActivity activity = openExhibitor();
        assertEquals("National University", text(activity, R.id.tvTitle));
        assertEquals("Apply now", text(activity, R.id.tvCTAtitle));
        // EX21 is expected to list two people, two products or services and two videos.
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.rvPeople)).getAdapter().getItemCount());
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.rvProductService)).getAdapter().getItemCount());
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.rvVideo)).getAdapter().getItemCount());
        assertEquals("Programmes 2027", text(activity, R.id.tvAttachment));

        // Each tap is checked through the next intent the shadow recorded: the apply link, the
        // brochure on the test server, and the map screen for stall A1.
        activity.findViewById(R.id.btnCTALink).performClick();
        assertEquals("http://national.test/apply", shadowOf(activity).getNextStartedActivity().getDataString());
        activity.findViewById(R.id.tvAttachment).performClick();
        assertEquals("http://localhost:8080/files/brochure/1/programmes.pdf", shadowOf(activity).getNextStartedActivity().getDataString());
        activity.findViewById(R.id.tvExhibitionStallNumber).performClick();
        Intent map = shadowOf(activity).getNextStartedActivity();
        assertEquals(InteractiveMapActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("A1", map.getStringExtra("map_location_id"));

        // Calling first asks for confirmation, then for CALL_PHONE; the grant is answered by hand
        // with request code 1000 and result 0, the value of PERMISSION_GRANTED, and only then is
        // the tel: intent started.
        activity.findViewById(R.id.tvPhone).performClick();
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(activity).grantPermissions(Manifest.permission.CALL_PHONE);
        activity.onRequestPermissionsResult(1000, new String[]{Manifest.permission.CALL_PHONE}, new int[]{0});
        assertEquals("tel:+911234567890", shadowOf(activity).getNextStartedActivity().getDataString());

        // The play button of the first video row hands the video to another app with ACTION_VIEW.
        row(activity.findViewById(R.id.rvVideo), 0).findViewById(R.id.ivPlay).performClick();
        Intent video = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        assertEquals("https://www.youtube.com/watch?v=dQw4w9WgXcQ", video.getDataString());
    }

    @Test
    public void meetAndChatGoToThePeopleOfTheExhibitor() throws Exception {
        login("asha@edufair.test", "asha123");
        SpeakerProfileActivity activity = openExhibitor();
        activity.findViewById(R.id.btnMeet).performClick();
        // The meet button leads to the list of the exhibitor's people, with listFor set to meet.
        Intent people = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(PeopleYouShouldKnowActivity.class.getName(), people.getComponent().getClassName());
        assertEquals("meet", people.getStringExtra("listFor"));

        PeopleYouShouldKnowActivity list = Robolectric.buildActivity(PeopleYouShouldKnowActivity.class, people).setup().get();
        // The list screen's content frame holds the ListView directly as its first child.
        android.widget.ListView names = (android.widget.ListView) ((android.view.ViewGroup) list.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(2, names.getAdapter().getCount());
        // Clicking the second name (position 1) is expected to open a meeting request aimed at
        // user 105.
        names.performItemClick(null, 1, 1);
        Intent meeting = shadowOf(list).getNextStartedActivity();
        assertEquals(SetMeetingActivity.class.getName(), meeting.getComponent().getClassName());
        assertEquals("105", meeting.getStringExtra("targetId"));
    }

    @Test
    public void sponsorProfileShowsItsCallToAction() throws Exception {
        startApp();
        Realm realm = Realm.getDefaultInstance();
        // Opened by its id, as Reception does, with its view recorded before and its row stored
        // under another event: the row is taken over
        ApiCallHelper.getInstance(RuntimeEnvironment.getApplication()).record("SPONSER", "31", "VIEW");
        // The event id is changed inside a Realm transaction because managed rows can only be
        // written within one.
        realm.beginTransaction();
        realm.where(Sponsor.class).equalTo("assign_id", "SO31").findFirst().setEvent_id("2");
        realm.commitTransaction();
        // Here the screen gets only type "23" and id "31", with no parcel, so it must load the
        // sponsor itself; the wait ends once the sponser call was made and the CTA title has been
        // filled.
        Intent byId = new Intent(RuntimeEnvironment.getApplication(), SpeakerProfileActivity.class).putExtra("type", "23").putExtra("id", "31");
        SpeakerProfileActivity moved = Robolectric.buildActivity(SpeakerProfileActivity.class, byId).setup().get();
        waitFor(() -> server.received.contains("sponser") && text(moved, R.id.tvCTAtitle).equals("Talk to us"));

        // Opened as the sponsor list would open it, the same sponsor makes a second sponser call
        // and shows the same CTA.
        SpeakerProfileActivity sponsor = open("SponsorListFragmentAdapter", "sponsor", realm.copyFromRealm(realm.where(Sponsor.class).equalTo("assign_id", "SO31").findFirst()), "sponsor");
        waitFor(() -> Collections.frequency(server.received, "sponser") == 2 && text(sponsor, R.id.tvCTAtitle).equals("Talk to us"));
        assertEquals("EduBank", text(sponsor, R.id.tvTitle));
        // Offline, opened by its id, it still offers its rating
        shadowOf((ConnectivityManager) sponsor.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // With no active network, a screen built from the same id-only intent must still show the
        // rating row.
        assertEquals(View.VISIBLE, Robolectric.buildActivity(SpeakerProfileActivity.class, byId).setup().get().findViewById(R.id.linRating).getVisibility());
    }

    /** Opens an item of the side panel's custom-section list. */
    private SpeakerProfileActivity openCustomSection(MainActivityWithSidePanel main, int item) {
        // Item 10 of the side panel shows a dialog listing the custom section's entries; clicking
        // one starts the profile, which is then built from the recorded intent.
        openSidePanel(main, 10);
        ((AlertDialog) dialog()).getListView().performItemClick(null, item, item);
        return Robolectric.buildActivity(SpeakerProfileActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    @Test
    public void customSectionItemsOpenFromTheSidePanel() throws Exception {
        MainActivityWithSidePanel main = startApp();
        SpeakerProfileActivity person = openCustomSection(main, 0);
        // Entry 0 is a person with a description and a Facebook link; entry 1 is an organisation
        // that shows its logo and hides the bookmark.
        assertEquals("Priya Nair", text(person, R.id.tvTitle));
        assertEquals("Ask Priya about student life.", text(person, R.id.expandable_text).trim());
        assertTrue(person.findViewById(R.id.tvFacebook).isShown());
        SpeakerProfileActivity organisation = openCustomSection(main, 1);
        assertEquals("Edufair Foundation", text(organisation, R.id.tvTitle));
        assertEquals(View.VISIBLE, organisation.findViewById(R.id.linearLogo).getVisibility());
        assertEquals(View.GONE, organisation.findViewById(R.id.linearBookmark).getVisibility());
    }

    @Test
    public void eachProfileShowsOnlyTheSectionsItsKindFills() throws Exception {
        login("asha@edufair.test", "asha123");
        SpeakerProfileActivity speaker = openSpeaker();
        waitFor(() -> server.received.contains("speaker"));
        // None of the exhibitor-only sections, nor the website, apply to a speaker, so each must
        // be GONE; the exhibitor in turn hides the note.
        for (int id : new int[]{R.id.linearShareCard, R.id.linCTALayout, R.id.linPeople, R.id.linProductService, R.id.linVideo, R.id.tvWebsite})
            assertEquals(View.GONE, speaker.findViewById(id).getVisibility());
        assertEquals(View.GONE, openExhibitor().findViewById(R.id.linearTakeNote).getVisibility());
    }

    @Test
    public void bookmarkIsStoredAndToldToTheLists() throws Exception {
        login("asha@edufair.test", "asha123");
        startApp();
        // No answer asks for a re-sync, which, sent before a bookmark, could store the flag from before it
        helper.savePref("event_last_updated_at", "");
        Realm realm = Realm.getDefaultInstance();
        SpeakerProfileActivity activity = open("SpeakerListFragmentAdapter", "speaker", realm.copyFromRealm(realm.where(Speaker.class).equalTo("assign_id", "SP11").findFirst()), "speaker");
        // The profile's load has been answered
        waitFor(() -> server.received.contains("speaker") && !dialog().isShowing());
        List<String> told = new ArrayList<>();
        // The listener is set only after the load, so the first notice it gets comes from the
        // bookmark click; it is cleared again below so later tests are not told.
        AgendaFragment.bookmarkListener = (userType, action, position, id, bookmark) -> told.add(userType + " " + id + " " + bookmark);
        activity.findViewById(R.id.linearBookmark).performClick();
        waitFor(() -> !told.isEmpty());
        // Speaker SP11 is reported by its number 11 with YES, stored as YES on its row and
        // labelled Bookmarked.
        assertEquals("SPEAKER 11 YES", told.get(0));
        assertEquals("YES", Realm.getDefaultInstance().where(Speaker.class).equalTo("assign_id", "SP11").findFirst().getIsFav());
        assertEquals("Bookmarked", text(activity, R.id.tvBookmark));
        AgendaFragment.bookmarkListener = null;

        // A sponsor's bookmark is stored on its row by its own answer, with no re-sync after it
        SpeakerProfileActivity sponsor = open("SponsorListFragmentAdapter", "sponsor", realm.copyFromRealm(realm.where(Sponsor.class).equalTo("assign_id", "SO31").findFirst()), "sponsor");
        waitFor(() -> server.received.contains("sponser") && !dialog().isShowing());
        helper.savePref("event_last_updated_at", "");
        sponsor.findViewById(R.id.linearBookmark).performClick();
        // The wait ends only when the stored sponsor row itself reads YES.
        waitFor(() -> "YES".equals(realm.where(Sponsor.class).equalTo("assign_id", "SO31").findFirst().getIsFav()));

        // With the server stopped, a further click shows Bookmark at once and then returns to
        // Bookmarked, the state before the click, once the call gets no answer.
        server.stop();
        activity.findViewById(R.id.linearBookmark).performClick();
        assertEquals("Bookmark", text(activity, R.id.tvBookmark));
        waitFor(() -> text(activity, R.id.tvBookmark).equals("Bookmarked"));
    }

    @Test
    public void ratingNoteAndBusinessCard() throws Exception {
        login("asha@edufair.test", "asha123");
        SpeakerProfileActivity activity = openExhibitor();
        View ratingBar = activity.findViewById(R.id.ratingBar1);
        // A touch-down at 70% of the bar's width and 5 pixels down sets the rating, which is
        // expected to reach user_rating as 4.
        ratingBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, ratingBar.getWidth() * 0.7f, 5, 0));
        waitFor(() -> server.received.contains("user_rating"));
        assertEquals("4", server.lastBody.get("user_rating").get("rating").getAsString());

        // Sharing the card asks for confirmation; the positive button sends save_business_card
        // with the exhibitor's assign_id, EX21.
        activity.findViewById(R.id.linearShareCard).performClick();
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> server.received.contains("save_business_card"));
        assertEquals("EX21", server.lastBody.get("save_business_card").get("stakeholder_id").getAsString());
    }

    @Test
    public void speakerNoteGoesToTheServer() throws Exception {
        login("asha@edufair.test", "asha123");
        SpeakerProfileActivity activity = openSpeaker();
        // The note dialog's text field is filled and confirmed, and add_note carries that text
        // with the SPEAKER note type.
        activity.findViewById(R.id.linearTakeNote).performClick();
        editText(dialog().getWindow().getDecorView()).setText("Ask about scholarships");
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> server.received.contains("add_note"));
        assertEquals("SPEAKER", server.lastBody.get("add_note").get("note_type").getAsString());
        assertEquals("Ask about scholarships", server.lastBody.get("add_note").get("note").getAsString());
    }

    @Test
    public void emailSocialLinksAndBack() throws Exception {
        SpeakerProfileActivity activity = openSpeaker();
        // A valid address opens a mailto intent; once the field holds text that is not an address,
        // the click shows the snackbar message instead.
        activity.findViewById(R.id.tvEmailID).performClick();
        assertEquals("mailto:meera@national.test", shadowOf(activity.getApplication()).getNextStartedActivity().getDataString());
        ((TextView) activity.findViewById(R.id.tvEmailID)).setText("not an address");
        activity.findViewById(R.id.tvEmailID).performClick();
        waitFor(() -> activity.findViewById(com.google.android.material.R.id.snackbar_text) != null);
        assertEquals("This e-mail address is not valid", ((TextView) activity.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString());

        activity.findViewById(R.id.tvFacebook).performClick();
        assertEquals("http://facebook.com/meera", shadowOf(activity).getNextStartedActivity().getDataString());

        // openSpeaker started the app first, so back only finishes the profile.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backFromAProfileOpenedAloneGoesToTheMainScreen() throws Exception {
        // The main screen runs only until the speakers are stored and is then destroyed, so the
        // profile opens with no main screen behind it and back must start one.
        ActivityController<MainActivityWithSidePanel> main = Robolectric.buildActivity(MainActivityWithSidePanel.class).setup();
        waitFor(() -> !Realm.getDefaultInstance().where(Speaker.class).findAll().isEmpty());
        main.pause().stop().destroy();
        Realm realm = Realm.getDefaultInstance();
        SpeakerProfileActivity activity = open("SpeakerListFragmentAdapter", "speaker", realm.copyFromRealm(realm.where(Speaker.class).equalTo("assign_id", "SP12").findFirst()), "speaker");
        activity.onBackPressed();
        assertEquals(MainActivityWithSidePanel.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
