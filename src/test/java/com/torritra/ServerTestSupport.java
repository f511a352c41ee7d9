package com.torritra;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.google.gson.JsonObject;
import com.google.gson.Gson;
import com.torritra.activity.MainActivityWithSidePanel;
import com.torritra.api.ApiClient;
import com.torritra.api.ApiRequestManager;
import com.torritra.api.ApiService2;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.Utility;
import com.torritra.models.statecall.offline.Agenda;
import com.torritra.server.EventServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import io.realm.Realm;

/**
 * Starts the stand-in event server for each test, points the app at it and forgets the app's
 * singletons, so every test begins from a fresh start of the app.
 */
public abstract class ServerTestSupport {
    protected EventServer server;
    protected GeneralHelper helper;

    @Before
    public void startServer() throws Exception {
        server = new EventServer(0);
        ApiClient.BASE_URL = server.url();
        ApiClient.IMAGE_BASE_URL = server.url();
        for (Class<?> singleton : new Class<?>[]{ApiRequestManager.class, ApiService2.class}) {
            Field instance = singleton.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        helper = new GeneralHelper(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds, as Retrofit answers there. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Starts the app and waits until it has synced the event. */
    protected MainActivityWithSidePanel startApp() throws InterruptedException {
        MainActivityWithSidePanel activity = Robolectric.buildActivity(MainActivityWithSidePanel.class).setup().get();
        waitFor(() -> !Realm.getDefaultInstance().where(Agenda.class).equalTo("eventId", "1").findAll().isEmpty());
        return activity;
    }

    /** Signs in on the server and stores the session as the login screen does. */
    protected void login(String email, String password) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.url() + "login").openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(("{\"email\":\"" + email + "\",\"password\":\"" + password + "\",\"app_version\":\"1.0\"}").getBytes(StandardCharsets.UTF_8));
        }
        JsonObject data = new Gson().fromJson(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8), JsonObject.class)
                .getAsJsonObject("data");
        helper.savePref(Utility.USER_ID, data.get("userId").getAsString());
        helper.savePref(Utility.FIRST_NAME, data.get("firstName").getAsString());
        helper.savePref(Utility.ACCESS_TOKEN, data.get("accessToken").getAsString());
        helper.putPrefBoolean(Utility.IS_LOGGED_IN, true);
    }
}
