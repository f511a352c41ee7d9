/*
 * Checks the Favourites screen against bookmarks that were made on the server before the app
 * started, so they arrive only through the app's sync. openFavourites logs in, posts one bookmark
 * of each kind plus one session, starts the main screen, opens Favourites from the side panel and
 * builds that activity from the recorded intent. Tabs are selected by index, 0 to 4: attendees,
 * speakers, sessions, exhibitors and sponsors.
 */
package com.torritra.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.torritra.ServerTestSupport;
import com.torritra.edufair.R;
import com.torritra.models.statecall.offline.Agenda;
import com.torritra.models.statecall.offline.Attendee;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import io.realm.Realm;

@RunWith(RobolectricTestRunner.class)
public class FavouriteListingActivityTest extends ServerTestSupport {
    /**
     * Kept so a test can pause Favourites while a profile opened from it runs in front.
     */
    private ActivityController<FavouriteListingActivity> favourites;
    private FavouriteListingActivity activity;

    @After
    public void leaveFavourites() {
        // The listener is static, so clearing it stops a finished test's activity from being
        // called in the next test.
        FavouriteListingActivity.bookmarkListener = null;
    }

    /** Asha has bookmarked one item of each kind on another device, then opens Favourites. */
    private void openFavourites() throws Exception {
        String token = login("asha@edufair.test", "asha123");
        // Each body takes a user type and id; together with the session below, every tab gets
        // exactly one item.
        for (String bookmark : new String[]{"\"user_type\":\"ATTENDEE\",\"user_id\":\"102\"", "\"user_type\":\"SPEAKER\",\"user_id\":\"11\"",
                "\"user_type\":\"EXHIBITOR\",\"user_id\":\"21\"", "\"user_type\":\"SPONSER\",\"user_id\":\"31\""})
            post("bookmark", "{\"access_token\":\"" + token + "\"," + bookmark + ",\"bookmark\":\"YES\"}");
        post("bookmark_agenda", "{\"access_token\":\"" + token + "\",\"agenda_id\":\"44\",\"bookmark\":\"YES\"}");
        MainActivityWithSidePanel main = startApp();
        // Position 7 of the side panel is the Favourites entry.
        openSidePanel(main, 7);
        // Robolectric only records the started intent, so the test builds Favourites from it.
        Intent favourites = shadowOf(main.getApplication()).getNextStartedActivity();
        this.favourites = Robolectric.buildActivity(FavouriteListingActivity.class, favourites).setup();
        activity = this.favourites.get();
    }

    private RecyclerView list(int tab) {
        ((TabLayout) activity.findViewById(R.id.tabFavourites)).getTabAt(tab).select();
        // Idling lets the tab's listener swap the list's contents before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.findViewById(R.id.rvFavourites);
    }

    /** Opens the first item of a list; answers the screen that opens and its name. */
    private Intent openFirst(int tab, String name) {
        RecyclerView list = list(tab);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(name, ((TextView) row(list, 0).findViewById(R.id.tvName)).getText().toString());
        row(list, 0).findViewById(R.id.relFavourite).performClick();
        // Clicks are recorded, not performed, so this answers the intent the row would start.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void eachKindIsListedAndOpens() throws Exception {
        openFavourites();
        // An attendee without pictures, and a session with an end time but no end time in milliseconds
        Realm.getDefaultInstance().beginTransaction();
        Realm.getDefaultInstance().where(Attendee.class).equalTo("id", "102").findFirst().setProfilePictures(null);
        Realm.getDefaultInstance().where(Agenda.class).equalTo("id", "44").findFirst().setEndTime("15:00");
        Realm.getDefaultInstance().where(Agenda.class).equalTo("id", "44").findFirst().setEndTimeMilli(null);
        Realm.getDefaultInstance().commitTransaction();
        assertEquals(AttendeeProfileActivity.class.getName(), openFirst(0, "Vikram Mehta").getComponent().getClassName());
        assertEquals("speaker", openFirst(1, "Dr. Meera Iyer").getStringExtra("type"));
        assertEquals(ScheduleInfoActivity.class.getName(), openFirst(2, "Engineering careers").getComponent().getClassName());
        // Exhibitors and speakers are told apart by the "type" extra rather than by the screen
        // class.
        assertEquals("exhibitor", openFirst(3, "National University").getStringExtra("type"));
        Intent sponsor = openFirst(4, "EduBank");
        // A sponsor opens the speaker profile screen with type "sponsor".
        assertEquals(SpeakerProfileActivity.class.getName(), sponsor.getComponent().getClassName());
        assertEquals("sponsor", sponsor.getStringExtra("type"));
    }

    @Test
    public void aRemovedBookmarkLeavesTheListAfterItsConfirmation() throws Exception {
        openFavourites();
        RecyclerView attendees = list(0);
        row(attendees, 0).findViewById(R.id.ivBookmark).performClick();
        // Declining the confirmation must leave the row in place and send nothing.
        clickDialog(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(1, attendees.getAdapter().getItemCount());

        row(attendees, 0).findViewById(R.id.ivBookmark).performClick();
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        // Both are needed: the request reaching the server and the row leaving the list.
        waitFor(() -> server.received.contains("bookmark") && attendees.getAdapter().getItemCount() == 0);
        assertEquals("NO", server.lastBody.get("bookmark").get("bookmark").getAsString());
        // The local Realm copy is updated too, not only the server.
        assertEquals("NO", Realm.getDefaultInstance().where(Attendee.class).equalTo("id", "102").findFirst().getIsFav());
    }

    @Test
    public void aBookmarkRemovedOnAProfileLeavesTheListBehindIt() throws Exception {
        openFavourites();
        Intent opened = openFirst(1, "Dr. Meera Iyer");
        // Paused so Favourites stays alive behind the profile, as it would under a real profile
        // screen.
        favourites.pause();
        SpeakerProfileActivity profile = Robolectric.buildActivity(SpeakerProfileActivity.class, opened).setup().get();
        // Waits until the profile has loaded from the server and shows the speaker as bookmarked.
        waitFor(() -> server.received.contains("speaker") && profile.findViewById(R.id.tvBookmark).isSelected());
        profile.findViewById(R.id.linearBookmark).performClick();
        waitFor(() -> ((RecyclerView) activity.findViewById(R.id.rvFavourites)).getAdapter().getItemCount() == 0);
        // The profile sends "No", while the list's own removal above sends "NO".
        assertEquals("No", server.lastBody.get("bookmark").get("bookmark").getAsString());
    }
}
