/*
 * Checks the main screen's start-up sync against the test server: the event header, theme colour
 * and Realm contents after a good sync, what opens with the server down, and a resync set off by
 * an answer saying the event changed. The resync test keys on the "event_last_updated_at"
 * preference and on how many times "event_details" was requested.
 */
package com.torritra.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.TextView;

import com.torritra.ServerTestSupport;
import com.torritra.api.ApiCallback;
import com.torritra.api.ApiRequestManager;
import com.torritra.edufair.R;
import com.torritra.helper.Utility;
import com.torritra.models.BodyParameterClass;
import com.torritra.models.statecall.offline.Agenda;
import com.torritra.models.statecall.offline.Speaker;
import com.torritra.reponsemodels.MainResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import io.realm.Realm;

@RunWith(RobolectricTestRunner.class)
public class MainActivityWithSidePanelTest extends ServerTestSupport {

    @Test
    public void startShowsTheSyncedEvent() throws Exception {
        MainActivityWithSidePanel activity = Robolectric.buildActivity(MainActivityWithSidePanel.class).setup().get();
        TextView name = activity.findViewById(R.id.tvEventName);
        waitFor(() -> name.getText().toString().equals("Edufair 2026"));
        // The header shows the start and end day as "dd MMM yyyy" in Asia/Kolkata time, joined by
        // " - ".
        SimpleDateFormat format = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
        format.setTimeZone(TimeZone.getTimeZone("Asia/Kolkata"));
        assertEquals(format.format(new Date(server.minutes(-120))) + " - " + format.format(new Date(server.minutes(2880))),
                ((TextView) activity.findViewById(R.id.tvEventDate)).getText().toString());
        assertEquals("#1565C0", helper.getPreference(Utility.THEME_COLOR));
        // All ten sessions of event "1" are stored in Realm.
        assertEquals(10, Realm.getDefaultInstance().where(Agenda.class).equalTo("eventId", "1").findAll().size());
        assertEquals("Dr. Meera Iyer", Realm.getDefaultInstance().where(Speaker.class).equalTo("assign_id", "SP11").findFirst().getName());
    }

    @Test
    public void withTheServerUnreachableTheAgendaAndMeetingsOpen() throws Exception {
        // Stopped before the app starts, so the first sync fails.
        server.stop();
        MainActivityWithSidePanel activity = Robolectric.buildActivity(MainActivityWithSidePanel.class).setup().get();
        waitFor(() -> snackbar(activity).equals("No internet connection"));
        // Position 0 opens the agenda, which shows its empty view; position 4 opens meetings.
        openSidePanel(activity, 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvAgendaEmpty).getVisibility());
        openSidePanel(activity, 4);
        assertNotNull(activity.findViewById(R.id.rvMeetingTime));
    }

    @Test
    public void resyncsWhenAnAnswerTellsTheEventChanged() throws Exception {
        login("asha@edufair.test", "asha123");
        MainActivityWithSidePanel activity = Robolectric.buildActivity(MainActivityWithSidePanel.class).setup().get();
        // The sync stamp is saved only after the first sync, so it marks that sync's end.
        waitFor(() -> !helper.getPreference("event_last_updated_at").isEmpty());
        String synced = helper.getPreference("event_last_updated_at");

        BodyParameterClass body = new BodyParameterClass(helper);
        body.user_id = "11";
        body.user_type = "SPEAKER";
        body.bookmark = "YES";
        ApiRequestManager manager = ApiRequestManager.getInstance(activity);
        manager.initBookmarkCalls();
        // The callbacks are empty: only the resync that the answer sets off is checked.
        manager.toggleBookmark(activity, body, new ApiCallback() {
            public void onSuccess(MainResponse response) {
            }

            public void onError(String error) {
            }
        });
        // Two "event_details" requests, the start-up sync and the resync, and a new stamp show the
        // resync ran to the end.
        waitFor(() -> Collections.frequency(server.received, "event_details") == 2
                && !helper.getPreference("event_last_updated_at").equals(synced));
    }
}
