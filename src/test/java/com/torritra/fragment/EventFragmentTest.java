/*
 * Robolectric tests of the reception screen, side panel entry 1, with its live and featured
 * sessions, sponsor and exhibitor rows, and lounge tables. Taps are checked through the intents
 * they start, the request bodies the test server keeps, and Agenda, Exhibitor and Sponsor rows in
 * the default Realm. Several tests cover the gates before an action: a login for likes, a network
 * connection for profiles, and a live Zoom SDK for webinars. The bookmark test shows the selection
 * flipping at once and being put back when the server refuses the request or cannot be reached.
 */
package com.torritra.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torritra.ServerTestSupport;
import com.torritra.activity.LiveSessionStreamingActivity;
import com.torritra.activity.LoginActivity;
import com.torritra.activity.MainActivityWithSidePanel;
import com.torritra.activity.ScheduleInfoActivity;
import com.torritra.activity.SpeakerProfileActivity;
import com.torritra.edufair.R;
import com.torritra.models.BodyParameterClass;
import com.torritra.models.statecall.offline.Agenda;
import com.torritra.models.statecall.offline.Exhibitor;
import com.torritra.models.statecall.offline.Sponsor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import io.realm.Realm;
import us.zoom.sdk.MeetingStatus;
import us.zoom.sdk.ZoomSDK;

@RunWith(RobolectricTestRunner.class)
public class EventFragmentTest extends ServerTestSupport {
    /**
     * Set by openReception, and required by every helper here.
     */
    private MainActivityWithSidePanel activity;

    private void openReception() throws Exception {
        activity = startApp();
        openSidePanel(activity, 1);
    }

    /**
     * All reception lists live in the same activity, so one lookup by view id serves all of them.
     */
    private RecyclerView list(int id) {
        return activity.findViewById(id);
    }

    // A live session's row by its name
    private View live(String name) {
        // Matching is on tvAgendaName, the live list's name field, not the agenda screen's.
        return row(list(R.id.rvLiveSessions), R.id.tvAgendaName, name);
    }

    private Intent started() {
        // Each call consumes one started intent, and returns null when nothing was started, which
        // the offline sponsor check relies on.
        return shadowOf(activity.getApplication()).getNextStartedActivity();
    }

    @Test
    public void theReceptionListsLiveAndFeaturedSessionsSponsorsAndTables() throws Exception {
        openReception();
        assertEquals(3, list(R.id.rvLiveSessions).getAdapter().getItemCount());
        assertEquals(2, list(R.id.rvFeaturedSessions).getAdapter().getItemCount());
        assertEquals(3, list(R.id.rvSponsors).getAdapter().getItemCount());
        // Lounge tables are children added to a LinearLayout rather than adapter rows, so their
        // count is the child count.
        assertEquals(2, ((LinearLayout) activity.findViewById(R.id.linLoungeTables)).getChildCount());
        assertEquals(View.VISIBLE, live("Opening keynote").findViewById(R.id.btnJoinSession).getVisibility());
    }

    @Test
    public void aSessionIsLikedOnceLoggedIn() throws Exception {
        openReception();
        // Liking while logged out starts the login screen, and nothing is liked.
        live("Studying abroad").findViewById(R.id.ivLike).performClick();
        assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());

        login("asha@edufair.test", "asha123");
        live("Studying abroad").findViewById(R.id.ivLike).performClick();
        waitFor(() -> server.received.contains("like_feed"));
        // Session 42 is stored as a favourite. The second tap toggles it back, and that request
        // sends isLike "NO".
        waitFor(() -> "YES".equals(Realm.getDefaultInstance().where(Agenda.class).equalTo("id", "42").findFirst().getIsFav()));
        live("Studying abroad").findViewById(R.id.ivLike).performClick();
        waitFor(() -> "NO".equals(Realm.getDefaultInstance().where(Agenda.class).equalTo("id", "42").findFirst().getIsFav()));
        assertEquals("NO", server.lastBody.get("like_feed").get("isLike").getAsString());
    }

    @Test
    public void aSessionOpensItsSpeakerAndItsDetails() throws Exception {
        openReception();
        ((ViewGroup) live("Opening keynote").findViewById(R.id.linearAgendaSpeaker)).getChildAt(0).performClick();
        Intent speaker = started();
        assertEquals(SpeakerProfileActivity.class.getName(), speaker.getComponent().getClassName());
        assertEquals("SP11", speaker.<com.torritra.models.statecall.offline.Speaker>getParcelableExtra("speaker").getAssign_id());
        live("Opening keynote").findViewById(R.id.linAgenda).performClick();
        assertEquals(ScheduleInfoActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void joiningAStreamedSessionOpensTheStreamScreen() throws Exception {
        openReception();
        live("Opening keynote").findViewById(R.id.btnJoinSession).performClick();
        Intent stream = started();
        assertEquals(LiveSessionStreamingActivity.class.getName(), stream.getComponent().getClassName());
        // A streamed session passes its agenda id, feed id, video type and video id as separate
        // string extras for the stream screen.
        assertEquals("41", stream.getStringExtra("agenda_id"));
        assertEquals("F41", stream.getStringExtra("feedId"));
        assertEquals("youtube", stream.getStringExtra("videoType"));
        assertEquals("aqz-KE-bpKQ", stream.getStringExtra("videoId"));
        assertFalse(stream.getStringExtra("timeZoneToSendInInfoScreen").isEmpty());
    }

    @Test
    public void joiningAWebinarJoinsItsZoomMeeting() throws Exception {
        login("asha@edufair.test", "asha123");
        openReception();
        List<MeetingStatus> statuses = new ArrayList<>();
        // The SDK, set up afresh for each test, answers after the tap
        live("Scholarships webinar").findViewById(R.id.btnJoinSession).performClick();
        // Posting to the main looper defers adding the listener until the looper runs, after the
        // tap has started the join. The listener then collects every status the meeting service
        // reports.
        new Handler(Looper.getMainLooper()).post(() -> ZoomSDK.getInstance().getMeetingService().addListener((status, error, internal) -> statuses.add(status)));
        waitFor(() -> statuses.contains(MeetingStatus.MEETING_STATUS_INMEETING));
        // The webinar id reaches the server in the join URL request made for this session.
        assertEquals("98765432101", server.lastBody.get("get_session_join_url").get("webinar_id").getAsString());
    }

    private View sponsorRow(int position) {
        // Sponsors and exhibitors share one list, so rows are taken by position: 0 is a sponsor, 1
        // an exhibitor, with types "23" and "21".
        return row(list(R.id.rvSponsors), position);
    }

    @Test
    public void sponsorsAndExhibitorsOpenTheirProfilesWhenOnline() throws Exception {
        openReception();
        sponsorRow(0).findViewById(R.id.relSponsorByMain).performClick();
        Intent sponsor = started();
        assertEquals(SpeakerProfileActivity.class.getName(), sponsor.getComponent().getClassName());
        assertEquals("23", sponsor.getStringExtra("type"));
        assertEquals("31", sponsor.getStringExtra("id"));
        sponsorRow(1).findViewById(R.id.relSponsorByMain).performClick();
        assertEquals("21", started().getStringExtra("type"));

        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the tap starts nothing and shows a snackbar instead.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        sponsorRow(0).findViewById(R.id.relSponsorByMain).performClick();
        assertEquals(null, started());
        waitFor(() -> snackbar(activity).equals("No internet connection"));
    }

    @Test
    public void anExhibitorOpenedByItsIdActsAsItsStoredRow() throws Exception {
        login("asha@edufair.test", "asha123");
        openReception();
        sponsorRow(1).findViewById(R.id.relSponsorByMain).performClick();
        SpeakerProfileActivity profile = Robolectric.buildActivity(SpeakerProfileActivity.class, started()).setup().get();
        // Waits both for the exhibitor request and for the call-to-action title to be filled, so
        // the profile has bound the server's data.
        waitFor(() -> server.received.contains("exhibitor") && ((TextView) profile.findViewById(R.id.tvCTAtitle)).length() > 0);
        // Still two exhibitors after the load, so the profile fetched by id updated the stored row
        // instead of adding one.
        assertEquals(2, Realm.getDefaultInstance().where(Exhibitor.class).findAll().size());
        assertEquals("Rate National University", ((TextView) profile.findViewById(R.id.txtRating)).getText().toString());
        profile.findViewById(R.id.linearShareCard).performClick();
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> server.received.contains("save_business_card"));
        // The shared card names the exhibitor's stakeholder id, not its row position.
        assertEquals("EX21", server.lastBody.get("save_business_card").get("stakeholder_id").getAsString());
    }

    @Test
    public void sponsorsAndExhibitorsAreBookmarkedAndAFailedBookmarkIsReverted() throws Exception {
        login("asha@edufair.test", "asha123");
        openReception();
        ImageView sponsorBookmark = sponsorRow(0).findViewById(R.id.ivExhibitorBookmark);
        sponsorBookmark.performClick();
        // The sponsor's stored favourite flag turns "YES" once the bookmark request is made.
        waitFor(() -> server.received.contains("bookmark") && "YES".equals(Realm.getDefaultInstance().where(Sponsor.class).equalTo("assign_id", "SO31").findFirst().getIsFav()));
        ImageView exhibitorBookmark = sponsorRow(1).findViewById(R.id.ivExhibitorBookmark);
        exhibitorBookmark.performClick();
        waitFor(() -> server.lastBody.get("bookmark") != null && server.lastBody.get("bookmark").get("user_type").getAsString().equals("EXHIBITOR"));

        // Switches to a session the server then refuses, as the rollback below shows.
        BodyParameterClass.startSession("lapsed");
        sponsorBookmark.performClick();
        // The selection flips at once, before any answer, and the refusal puts it back after the
        // third bookmark request.
        assertFalse(sponsorBookmark.isSelected());
        waitFor(() -> server.received.stream().filter("bookmark"::equals).count() == 3 && sponsorBookmark.isSelected());

        // With the server stopped the request fails, so the third row flips to selected and then
        // back.
        server.stop();
        ImageView other = sponsorRow(2).findViewById(R.id.ivExhibitorBookmark);
        other.performClick();
        assertTrue(other.isSelected());
        waitFor(() -> !other.isSelected());
    }
}
