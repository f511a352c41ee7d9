/*
 * Gives each Robolectric test a fresh event server and a fresh app state, plus helpers to drive
 * screens and talk to that server. Before each test it points ApiClient's static URLs at the new
 * server, then nulls the static "instance" fields of the app's singletons, so their next
 * getInstance builds them against that URL; stopServer closes the server after the test. Network
 * answers arrive through the main looper, so helpers either idle it or poll with waitFor. post and
 * login act as a second device, writing to the server directly and, for login, to the same
 * preferences the login screen writes.
 */
package com.torritra;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.torritra.activity.MainActivityWithSidePanel;
import com.torritra.api.ApiClient;
import com.torritra.api.ApiRequestManager;
import com.torritra.api.ApiService2;
import com.torritra.edufair.R;
import com.torritra.helper.ApiCallHelper;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.Utility;
import com.torritra.models.statecall.offline.Agenda;
import com.torritra.server.EventServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import io.realm.Realm;
import us.zoom.sdk.ZoomSDK;

/**
 * Starts the stand-in event server for each test, points the app at it and forgets the app's
 * singletons, so every test begins from a fresh start of the app.
 */
public abstract class ServerTestSupport {
    /**
     * Recreated for every test; subclasses read its received endpoints and last bodies.
     */
    protected EventServer server;
    protected GeneralHelper helper;

    @Before
    public void startServer() throws Exception {
        server = new EventServer(0);
        // Must be set before the singletons below are rebuilt, since they take the URL when
        // constructed.
        ApiClient.BASE_URL = server.url();
        ApiClient.IMAGE_BASE_URL = server.url();
        for (Class<?> singleton : new Class<?>[]{ApiRequestManager.class, ApiService2.class, ApiCallHelper.class, ZoomSDK.class}) {
            // Each listed class must declare a static field named exactly "instance", or
            // getDeclaredField throws and every test fails in setup.
            Field instance = singleton.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        // The snackbar queue outlives a test too: its last snackbar, whose timeout went with the
        // test, would hold up the next test's snackbar, which the queue keeps only weakly
        Field snackbars = Class.forName("com.google.android.material.snackbar.SnackbarManager").getDeclaredField("snackbarManager");
        snackbars.setAccessible(true);
        snackbars.set(null, null);
        // Reads and writes the same preferences as the app, through the application context.
        helper = new GeneralHelper(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds, as Retrofit answers there. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 1000 rounds of a 10 ms sleep plus a looper idle, roughly ten seconds of wall
        // time before giving up.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Rechecked once more, so a condition that only became true on the last idle still passes.
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Starts the app and waits until it has synced the event. */
    protected MainActivityWithSidePanel startApp() throws InterruptedException {
        MainActivityWithSidePanel activity = Robolectric.buildActivity(MainActivityWithSidePanel.class).setup().get();
        // The sync is taken as finished once Realm holds at least one Agenda for event "1".
        waitFor(() -> !Realm.getDefaultInstance().where(Agenda.class).equalTo("eventId", "1").findAll().isEmpty());
        return activity;
    }

    /** Opens an entry of the main screen's side panel. */
    protected static void openSidePanel(MainActivityWithSidePanel activity, int position) {
        ListView sidePanel = activity.findViewById(R.id.sidePanel);
        // getChildAt counts only laid-out children, so the position must be one that is visible in
        // the panel.
        sidePanel.performItemClick(sidePanel.getChildAt(position), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row of a list at a position, laid out as on a tall screen. */
    protected static View row(RecyclerView list, int position) {
        // A 480 by 20000 pixel layout lets the list bind many rows; a position outside the
        // laid-out rows has no view holder and this throws a NullPointerException.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 20000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The row of a list whose text view shows the text. */
    protected static View row(RecyclerView list, int textId, String text) {
        // Lays the list out again for each row checked and answers the first match.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++)
            if (((TextView) row(list, i).findViewById(textId)).getText().toString().equals(text))
                return row(list, i);
        throw new AssertionError("No row " + text);
    }

    /** The text of the newest snackbar on the screen, or "". */
    protected static String snackbar(Activity activity) {
        return snackbar(activity.getWindow().getDecorView());
    }

    private static String snackbar(View view) {
        // Walks the view tree depth first; a later match overwrites an earlier one, so the last
        // snackbar text in tree order is taken as the newest.
        String text = view.getId() == com.google.android.material.R.id.snackbar_text ? ((TextView) view).getText().toString() : "";
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String child = snackbar(((ViewGroup) view).getChildAt(i));
                if (!child.isEmpty())
                    text = child;
            }
        return text;
    }

    /** Posts a request to the server as another device would; answers the response. */
    protected JsonObject post(String key, String json) throws Exception {
        // The key is appended straight to the server URL as its path; setDoOutput makes this a
        // POST.
        HttpURLConnection connection = (HttpURLConnection) new URL(server.url() + key).openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        // getInputStream throws for an error status, so a refused request fails the test here
        // rather than answering null.
        return new Gson().fromJson(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8), JsonObject.class);
    }

    /** Signs in on the server and stores the session as the login screen does; answers the token. */
    protected String login(String email, String password) throws Exception {
        // The JSON is built by concatenation with no escaping, so the email and password must not
        // contain quotes or backslashes.
        JsonObject data = post("login", "{\"email\":\"" + email + "\",\"password\":\"" + password + "\",\"app_version\":\"1.0\"}").getAsJsonObject("data");
        helper.savePref(Utility.USER_ID, data.get("userId").getAsString());
        helper.savePref(Utility.FIRST_NAME, data.get("firstName").getAsString());
        helper.savePref(Utility.ACCESS_TOKEN, data.get("accessToken").getAsString());
        helper.putPrefBoolean(Utility.IS_LOGGED_IN, true);
        return data.get("accessToken").getAsString();
    }

    /** The newest dialog on the screen. */
    protected static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** A button of the newest dialog, of either alert dialog class. */
    protected static Button button(int which) {
        Dialog dialog = dialog();
        // Any dialog that is neither kind of AlertDialog throws a ClassCastException.
        return dialog instanceof AlertDialog ? ((AlertDialog) dialog).getButton(which) : ((android.app.AlertDialog) dialog).getButton(which);
    }

    /** Presses a button of the newest dialog. */
    protected static void clickDialog(int which) {
        button(which).performClick();
        // Idling runs whatever the click handler posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first text field in a view. */
    protected static EditText editText(View view) {
        // Depth first, in child order; null when the view holds no EditText.
        if (view instanceof EditText)
            return (EditText) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = editText(((ViewGroup) view).getChildAt(i));
                if (found != null)
                    return found;
            }
        return null;
    }
}
