/*
 * Robolectric tests that drive the agenda screen, side panel entry 0, inside the full app. The app
 * runs against the test server from the shared support class. Each test taps rows, menus and
 * dialogs, then checks what the taps produce: the activities they start, the endpoint names and
 * bodies the server records, the snackbar text, and the Agenda rows in the default Realm. Any
 * login happens before or after openAgenda, as the case needs. Effects that are posted or
 * asynchronous are reached either by idling the main looper or by polling with waitFor.
 */
package com.torritra.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.torritra.ServerTestSupport;
import com.torritra.activity.LiveSessionStreamingActivity;
import com.torritra.activity.LoginActivity;
import com.torritra.activity.MainActivityWithSidePanel;
import com.torritra.activity.ScheduleInfoActivity;
import com.torritra.activity.SessionStreamWebActivity;
import com.torritra.edufair.R;
import com.torritra.helper.Utility;
import com.torritra.models.statecall.offline.Agenda;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import io.realm.Realm;

@RunWith(RobolectricTestRunner.class)
public class AgendaFragmentTest extends ServerTestSupport {
    /**
     * Set by openAgenda and read by every helper below, so each test must call openAgenda before
     * using session, openMenu or idle.
     */
    private MainActivityWithSidePanel activity;
    private RecyclerView list;

    /**
     * Starts the app, opens the agenda entry of the side panel, and caches its RecyclerView for
     * the row lookups.
     */
    private void openAgenda() throws Exception {
        activity = startApp();
        openSidePanel(activity, 0);
        list = activity.findViewById(R.id.rvAgenda);
    }

    // Sessions are sorted by start: 45 (past), 41, 42, 43 (now), 44 ... 50 (later)
    private View session(String name) {
        // Matches the row whose tvScheduleName text equals name, so tests do not depend on row
        // positions. It is called again for each check rather than kept, so it always reads the
        // row as it is currently bound.
        return row(list, R.id.tvScheduleName, name);
    }

    private void idle() {
        // Runs everything queued on the main looper. A click's popup, dialog or posted update then
        // exists before the next lookup or assertion.
        shadowOf(activity.getMainLooper()).idle();
    }

    @Test
    public void theScheduleListsTheSessionsAndOpensTheirDetails() throws Exception {
        openAgenda();
        // Ten rows match the ids in the sort note: 41 to 44, 45 and 46 to 50.
        assertEquals(10, list.getAdapter().getItemCount());
        session("Studying abroad").performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(ScheduleInfoActivity.class.getName(), details.getComponent().getClassName());
        // Builds the details screen from the captured intent, so it shows whatever session the
        // list put into that intent.
        ScheduleInfoActivity info = Robolectric.buildActivity(ScheduleInfoActivity.class, details).setup().get();
        assertEquals("Studying abroad", ((TextView) info.findViewById(R.id.tvSessionName)).getText().toString());
    }

    @Test
    public void registeringIsAcceptedThenTheSessionCanBeJoined() throws Exception {
        login("asha@edufair.test", "asha123");
        openAgenda();
        // Registering is asynchronous. The join button only appears once the server answers, so
        // the test polls for it instead of asserting at once.
        session("Opening keynote").findViewById(R.id.btnRegister).performClick();
        waitFor(() -> session("Opening keynote").findViewById(R.id.btnJoin).getVisibility() == View.VISIBLE);
        assertEquals("Registration confirmed", ((TextView) session("Opening keynote").findViewById(R.id.tvRegistrationStatus)).getText().toString());
        // Reads the stored row for id 41, the keynote's session here, to show that the accepted
        // status was also saved locally.
        assertEquals("ACCEPTED", Realm.getDefaultInstance().where(Agenda.class).equalTo("id", "41").findFirst().getRegistration_status());
        session("Opening keynote").findViewById(R.id.btnJoin).performClick();
        // This intent is read from the application shadow rather than the activity shadow, unlike
        // the details check above.
        assertEquals(LiveSessionStreamingActivity.class.getName(), shadowOf(activity.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPastSessionOffersItsRecording() throws Exception {
        login("asha@edufair.test", "asha123");
        openAgenda();
        session("Arts portfolios").findViewById(R.id.btnRegister).performClick();
        // For a past session the join button stays in place but its label changes, so the wait
        // checks the text instead of the visibility.
        waitFor(() -> ((Button) session("Arts portfolios").findViewById(R.id.btnJoin)).getText().toString().equals("WATCH SESSION"));
        session("Arts portfolios").findViewById(R.id.btnJoin).performClick();
        Intent watch = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(SessionStreamWebActivity.class.getName(), watch.getComponent().getClassName());
        // The recording's address reaches the web screen through the "link" extra.
        assertEquals("https://www.youtube.com/watch?v=aqz-KE-bpKQ", watch.getStringExtra("link"));
    }

    @Test
    public void aPendingRegistrationCanBeCancelled() throws Exception {
        login("vikram@edufair.test", "vikram123");
        openAgenda();
        // This account gets a pending registration instead of an accepted one, so the cancel
        // button appears where the join button would.
        session("Studying abroad").findViewById(R.id.btnRegister).performClick();
        waitFor(() -> session("Studying abroad").findViewById(R.id.btnCancelRegistration).getVisibility() == View.VISIBLE);
        assertEquals("Registration pending", ((TextView) session("Studying abroad").findViewById(R.id.tvRegistrationStatus)).getText().toString());
        session("Studying abroad").findViewById(R.id.btnCancelRegistration).performClick();
        // Cancelling asks for confirmation first. The positive button confirms, and idle lets the
        // dismissal and the request run.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        waitFor(() -> session("Studying abroad").findViewById(R.id.btnRegister).getVisibility() == View.VISIBLE);
        assertTrue(server.received.contains("agenda_cancel_registration"));
        assertEquals(View.GONE, session("Studying abroad").findViewById(R.id.btnCancelRegistration).getVisibility());
        // Walks every row by position after the cancel to show that each register button is back
        // to its default label, not only the cancelled row's.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++)
            assertEquals("Register", ((Button) row(list, i).findViewById(R.id.btnRegister)).getText().toString());
    }

    @Test
    public void aFullSessionRefusesTheRegistration() throws Exception {
        String vikram = login("vikram@edufair.test", "vikram123");
        // Registers the other account for session 43 directly with the server before the app
        // loads, so the session is already taken when this account tries.
        post("agenda_register", "{\"access_token\":\"" + vikram + "\",\"agenda_id\":\"43\"}");
        login("asha@edufair.test", "asha123");
        openAgenda();
        session("Scholarships webinar").findViewById(R.id.btnRegister).performClick();
        waitFor(() -> snackbar(activity).equals("This session is full"));
        // The refused registration leaves the register button visible, so no pending or accepted
        // state is shown.
        assertEquals(View.VISIBLE, session("Scholarships webinar").findViewById(R.id.btnRegister).getVisibility());
    }

    private void openMenu(String name) {
        // Idling after the tap matters because menu() reads the latest popup window, which exists
        // only once the looper has run.
        session(name).findViewById(R.id.ivScheduleMenu).performClick();
        idle();
    }

    private View menu(int id) {
        // Only works after openMenu, and always looks in the most recent popup of the whole
        // application.
        return shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    @Test
    public void aReminderIsSetAndCleared() throws Exception {
        login("asha@edufair.test", "asha123");
        openAgenda();
        openMenu("Engineering careers");
        menu(R.id.menuReminder).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RadioButton) dialog.findViewById(R.id.rbReminder10)).setChecked(true);
        dialog.findViewById(R.id.btnReminderDone).performClick();
        waitFor(() -> server.received.contains("set_reminder_schedule"));
        assertEquals("10", server.lastBody.get("set_reminder_schedule").get("duration").getAsString());
        assertEquals("YES", Realm.getDefaultInstance().where(Agenda.class).equalTo("id", "44").findFirst().getReminder());
        // A selected menu icon is how the row marks a session with a reminder.
        assertTrue(((ImageView) session("Engineering careers").findViewById(R.id.ivScheduleMenu)).isSelected());

        openMenu("Engineering careers");
        menu(R.id.menuReminder).performClick();
        dialog = ShadowDialog.getLatestDialog();
        // None followed by Done clears the reminder, and the request carries "NO" instead of a
        // number.
        dialog.findViewById(R.id.btnReminderNone).performClick();
        dialog.findViewById(R.id.btnReminderDone).performClick();
        // received logs every endpoint name, so contains() would already be true from the first
        // reminder. Counting to 2 waits for the second request.
        waitFor(() -> Collections.frequency(server.received, "set_reminder_schedule") == 2);
        assertEquals("NO", server.lastBody.get("set_reminder_schedule").get("duration").getAsString());
        // The local row is polled rather than asserted, since it may be updated after the request
        // is logged.
        waitFor(() -> "NO".equals(Realm.getDefaultInstance().where(Agenda.class).equalTo("id", "44").findFirst().getReminder()));
    }

    @Test
    public void aReminderAfterTheLoginItAskedForCarriesTheSession() throws Exception {
        // No login before opening, so asking for a reminder starts the login screen instead of the
        // dialog.
        openAgenda();
        openMenu("Engineering careers");
        menu(R.id.menuReminder).performClick();
        Intent asked = shadowOf(activity.getApplication()).getNextStartedActivity();
        // Runs the login screen from the intent the menu started, then fills in the test account
        // and submits it.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, asked).setup().get();
        ((EditText) login.findViewById(R.id.etEmail)).setText("asha@edufair.test");
        ((EditText) login.findViewById(R.id.etPassword)).setText("asha123");
        login.findViewById(R.id.btnLogin).performClick();
        waitFor(login::isFinishing);
        // The token saved by that login is what every later request must carry.
        String token = helper.getPreference(Utility.ACCESS_TOKEN);
        // Waits for an event_details request carrying the new token, so the app has reloaded with
        // the login before the menu is opened again.
        waitFor(() -> token.equals(server.lastBody.get("event_details").get("access_token").getAsString()));

        openMenu("Engineering careers");
        menu(R.id.menuReminder).performClick();
        Dialog reminder = ShadowDialog.getLatestDialog();
        ((RadioButton) reminder.findViewById(R.id.rbReminder10)).setChecked(true);
        reminder.findViewById(R.id.btnReminderDone).performClick();
        waitFor(() -> snackbar(activity).equals("Reminder set 10 minutes before the session"));
        assertEquals(token, server.lastBody.get("set_reminder_schedule").get("access_token").getAsString());
        // assertSame shows that Done opened no further dialog, since the reminder dialog is still
        // the latest one.
        assertSame(reminder, ShadowDialog.getLatestDialog());
    }

    @Test
    public void aNoteNeedsTheNetworkAndALogin() throws Exception {
        openAgenda();
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // Clearing the active network info makes the app see no connection, so the note is refused
        // with a snackbar before the login check is reached.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        openMenu("Engineering careers");
        menu(R.id.menuTakeNote).performClick();
        idle();
        assertEquals("No internet connection", snackbar(activity));
        // Restores a connected Wi-Fi network, so the next attempt gets past the network check and
        // stops at the login check instead.
        shadowOf(connectivity).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED));
        openMenu("Engineering careers");
        menu(R.id.menuTakeNote).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity.getApplication()).getNextStartedActivity().getComponent().getClassName());

        login("asha@edufair.test", "asha123");
        openMenu("Engineering careers");
        menu(R.id.menuTakeNote).performClick();
        AlertDialog note = (AlertDialog) ShadowDialog.getLatestDialog();
        ((android.widget.EditText) ((android.view.ViewGroup) note.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0)).setText("Bring transcripts");
        note.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        waitFor(() -> server.received.contains("add_note"));
        // The note is filed against session id 44, the same session whose reminder used id 44
        // above.
        assertEquals("44", server.lastBody.get("add_note").get("noted_id").getAsString());
    }

    @Test
    public void filtersNarrowTheScheduleUpToEight() throws Exception {
        openAgenda();
        activity.findViewById(R.id.btnFilter).performClick();
        RecyclerView filters = activity.findViewById(R.id.rvFilter);
        // Ten filter entries are offered, but only eight may be checked.
        assertEquals(10, filters.getAdapter().getItemCount());
        for (int i = 0; i < 9; i++) {
            CheckBox box = row(filters, i).findViewById(R.id.cbFilterName);
            // Each box is pressed around setChecked, as a finger would press it, and the looper is
            // idled so each change is handled before the next.
            box.setPressed(true);
            box.setChecked(true);
            box.setPressed(false);
            idle();
        }
        // The ninth check is refused with a snackbar, and the agenda keeps the eight-filter result
        // of 8 rows.
        assertEquals("You can choose up to 8 filters", snackbar(activity));
        assertEquals(8, list.getAdapter().getItemCount());
        assertFalse(((CheckBox) row(filters, 8).findViewById(R.id.cbFilterName)).isChecked());
    }
}
