/*
 * Robolectric tests of the meeting list screen, which side-panel entries 4, 5 and 6 open into the
 * same rvMeetingTime list after a login against the test server. Each test waits for "my_meetings"
 * requests to reach the server, then checks rows, paging, pull-to-refresh, the empty and offline
 * states, the calendar permission flow, and a meeting request sent by one user and seen by
 * another. The helpers open starts the app, fragment finds the live list fragment, and calls
 * counts requests. The helpers scrolled and pulled trigger the list's private scroll and refresh
 * hooks through reflection, since Robolectric performs no real gestures.
 */
package com.torritra.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.provider.CalendarContract;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.torritra.ServerTestSupport;
import com.torritra.activity.MainActivityWithSidePanel;
import com.torritra.activity.SetMeetingActivity;
import com.torritra.edufair.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class MeetingListFragmentTest extends ServerTestSupport {
    private MainActivityWithSidePanel activity;

    /**
     * Tests call login before this, so the app starts signed in; the same view id holds the list
     * whichever entry is opened.
     */
    private RecyclerView open(int entry) throws Exception {
        activity = startApp();
        openSidePanel(activity, entry);
        return activity.findViewById(R.id.rvMeetingTime);
    }

    /**
     * Searches the support fragment manager's current fragments; a missing list fails the test
     * with a plain message rather than a class cast or null error.
     */
    private MeetingListFragment fragment() {
        for (androidx.fragment.app.Fragment fragment : activity.getSupportFragmentManager().getFragments())
            if (fragment instanceof MeetingListFragment)
                return (MeetingListFragment) fragment;
        throw new AssertionError("No meeting list");
    }

    private static String name(RecyclerView meetings, int position) {
        return ((TextView) row(meetings, position).findViewById(R.id.tvMeetingName)).getText().toString();
    }

    /**
     * Every "my_meetings" request the server has seen adds one, so a test can prove that an action
     * sent no request by seeing the count stay put.
     */
    private int calls() {
        return Collections.frequency(server.received, "my_meetings");
    }

    /** The user lets go of the list after scrolling it, as its scroll listener hears it. */
    private static void scrolled(RecyclerView list) throws Exception {
        row(list, 0);
        // setScrollState is private, so reflection is the only way in. A change to the state the
        // list is already in notifies no one, so it goes to dragging first and then idle, which is
        // the change a listener sees when the user lets go.
        Method state = RecyclerView.class.getDeclaredMethod("setScrollState", int.class);
        state.setAccessible(true);
        state.invoke(list, RecyclerView.SCROLL_STATE_DRAGGING);
        state.invoke(list, RecyclerView.SCROLL_STATE_IDLE);
    }

    /** The user pulls the list down. */
    private void pulled() throws Exception {
        // mListener is SwipeRefreshLayout's private refresh listener; calling its onRefresh runs
        // what a finished pull runs, without any touch events.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(activity.findViewById(R.id.swipeMeetingTimeLine))).onRefresh();
    }

    @Test
    public void myMeetingsPageAndRefresh() throws Exception {
        login("asha@edufair.test", "asha123");
        RecyclerView meetings = open(4);
        // The first page holds 10 meetings.
        waitFor(() -> meetings.getAdapter() != null && meetings.getAdapter().getItemCount() == 10);
        assertEquals("Vikram Mehta", name(meetings, 0));
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());

        // A next page asked for offline is asked for again once the list is scrolled online
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the network can be restored after the offline scroll.
        android.net.NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // With no active network, this scroll must not reach the server: the wait below allows
        // only one more request in all.
        scrolled(meetings);
        shadowOf(connectivity).setActiveNetworkInfo(network);
        scrolled(meetings);
        // Two requests means the first page plus the one retried online, and 10 + 2 rows means
        // that page held 2. current_page "1" shows that pages count from 0.
        waitFor(() -> calls() == 2 && meetings.getAdapter().getItemCount() == 12);
        assertEquals("1", server.lastBody.get("my_meetings").get("current_page").getAsString());
        // This assert runs at once, with no wait. It shows that a further scroll after the 12 rows
        // sends nothing new.
        scrolled(meetings);
        assertEquals(2, calls());

        // A refresh shows the syncing message and asks again from current_page "0".
        pulled();
        waitFor(() -> snackbar(activity).equals(activity.getString(R.string.syncing)));
        waitFor(() -> calls() == 3 && meetings.getAdapter().getItemCount() == 12);
        assertEquals("0", server.lastBody.get("my_meetings").get("current_page").getAsString());
    }

    @Test
    public void requestsAndSentRequestsShowTheirOwnMeetings() throws Exception {
        login("asha@edufair.test", "asha123");
        RecyclerView requests = open(5);
        // Entry 5 lists incoming requests, asked for with meeting_type "2".
        waitFor(() -> server.received.contains("my_meetings") && requests.getAdapter().getItemCount() == 1);
        assertEquals("Lena Fischer", name(requests, 0));
        assertEquals("2", server.lastBody.get("my_meetings").get("meeting_type").getAsString());

        openSidePanel(activity, 6);
        RecyclerView sent = activity.findViewById(R.id.rvMeetingTime);
        // Requiring a second request makes sure the sent list was loaded afresh and not left over
        // from entry 5.
        waitFor(() -> calls() == 2 && sent.getAdapter() != null && sent.getAdapter().getItemCount() == 1);
        assertEquals("Omar Haddad", name(sent, 0));
    }

    @Test
    public void anEmptyListAndAnOfflineListShowTheirState() throws Exception {
        login("vikram@edufair.test", "vikram123");
        // Vikram has no sent requests, so the empty view shows.
        open(6);
        waitFor(() -> server.received.contains("my_meetings"));
        waitFor(() -> activity.findViewById(R.id.linearEmpty).getVisibility() == View.VISIBLE);

        // Once offline, entry 5 shows the internet error in the empty view instead of loading; the
        // count stays at 1, so no request was sent.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        openSidePanel(activity, 5);
        waitFor(() -> activity.findViewById(R.id.linearEmpty).getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.internet_err), ((TextView) activity.findViewById(R.id.txtEmpty)).getText().toString());
        assertEquals(1, calls());
    }

    @Test
    public void aMeetingGoesIntoTheCalendarOnceItIsAllowed() throws Exception {
        login("asha@edufair.test", "asha123");
        RecyclerView meetings = open(4);
        waitFor(() -> meetings.getAdapter() != null && meetings.getAdapter().getItemCount() == 10);
        // Only reading is granted, so the click asks for write access.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR);
        row(meetings, 0).findViewById(R.id.tvAddToCalendar).performClick();
        assertEquals(Manifest.permission.WRITE_CALENDAR, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        // A result with write denied leads to a dialog whose positive button opens this app's
        // details page in system settings.
        fragment().onRequestPermissionsResult(123, new String[]{Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR},
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_CALENDAR);
        // Once write is granted, the same click builds an insert intent for the calendar app: the
        // title names the other person, the description is the meeting message, and COUNT=1 in the
        // rule makes the event happen once.
        row(meetings, 0).findViewById(R.id.tvAddToCalendar).performClick();
        Intent event = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, event.getAction());
        assertTrue(event.getStringExtra(CalendarContract.Events.TITLE).contains("Vikram"));
        assertEquals("Let us talk about admissions", event.getStringExtra(CalendarContract.Events.DESCRIPTION));
        assertTrue(event.getStringExtra(CalendarContract.Events.RRULE).contains("COUNT=1"));
    }

    @Test
    public void aMeetingAskedOfAnAttendeeShowsInBothLists() throws Exception {
        login("asha@edufair.test", "asha123");
        // Entry 2 is the attendee list, which uses rvList, so open cannot be used here.
        activity = startApp();
        openSidePanel(activity, 2);
        RecyclerView attendees = activity.findViewById(R.id.rvList);
        // The attendee in row 1 has the id 102, and it travels to the meeting screen as targetId.
        row(attendees, 1).findViewById(R.id.ivAttendeeMenu).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.menuAttendeeMeet).performClick();
        Intent meet = shadowOf(activity).getNextStartedActivity();
        assertEquals("102", meet.getStringExtra("targetId"));

        // Robolectric only records started activities, so the meeting screen is built by hand from
        // the recorded intent.
        SetMeetingActivity ask = Robolectric.buildActivity(SetMeetingActivity.class, meet).setup().get();
        // Sending with no time or message is refused with a snackbar.
        ask.findViewById(R.id.btnSendRequest).performClick();
        waitFor(() -> snackbar(ask).equals(ask.getString(R.string.meeting_time_and_message)));
        // Tomorrow is used so the chosen time is always in the future, whatever day the test runs.
        // The date dialog is followed by the time dialog, set to 10:30.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        ask.findViewById(R.id.tvMeetingTime).performClick();
        ((DatePickerDialog) dialog()).updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        ((TimePickerDialog) dialog()).updateTime(10, 30);
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        ((EditText) ask.findViewById(R.id.etMeetingMessage)).setText("Admissions for my students");
        ask.findViewById(R.id.btnSendRequest).performClick();
        // The request must reach the server and the screen must close itself.
        waitFor(() -> server.received.contains("meeting_request") && ask.isFinishing());

        openSidePanel(activity, 6);
        RecyclerView sent = activity.findViewById(R.id.rvMeetingTime);
        // Asha's sent list now holds the new request next to the one she already had.
        waitFor(() -> sent.getAdapter() != null && sent.getAdapter().getItemCount() == 2);

        // Logging in as Vikram in the same activity shows that the server kept the request, with
        // its message, for the other side.
        login("vikram@edufair.test", "vikram123");
        openSidePanel(activity, 5);
        RecyclerView requests = activity.findViewById(R.id.rvMeetingTime);
        waitFor(() -> requests.getAdapter() != null && requests.getAdapter().getItemCount() == 1);
        assertEquals("Asha Rao", name(requests, 0));
        assertEquals("Admissions for my students", ((TextView) row(requests, 0).findViewById(R.id.tvMeetingMessage)).getText().toString());
    }
}
