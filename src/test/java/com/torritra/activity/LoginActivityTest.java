/*
 * Checks the login screen against the test server: a good sign-in stores the session in
 * preferences and finishes with RESULT_OK, while an empty field or a wrong password leaves the
 * user signed out.
 */
package com.torritra.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.torritra.ServerTestSupport;
import com.torritra.edufair.R;
import com.torritra.helper.Utility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends ServerTestSupport {

    /**
     * Builds a new login screen for each call, so two submits in one test don't share state.
     */
    private LoginActivity submit(String email, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.etEmail)).setText(email);
        ((EditText) activity.findViewById(R.id.etPassword)).setText(password);
        activity.findViewById(R.id.btnLogin).performClick();
        return activity;
    }


    @Test
    public void loginStoresTheSessionAndReturns() throws Exception {
        // A capitalised address with a trailing space must still sign in as user 101.
        LoginActivity activity = submit("Asha@edufair.test ", "asha123");
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(activity).getResultCode());
        assertTrue(helper.getBooleanPreference(Utility.IS_LOGGED_IN));
        assertEquals("101", helper.getPreference(Utility.USER_ID));
        assertEquals("Asha", helper.getPreference(Utility.FIRST_NAME));
        assertFalse(helper.getPreference(Utility.ACCESS_TOKEN).isEmpty());
    }

    @Test
    public void emptyFieldAndWrongPasswordAreRefused() throws Exception {
        LoginActivity empty = submit("asha@edufair.test", "");
        waitFor(() -> snackbar(empty).equals("Enter your e-mail and password"));
        // An empty field is refused on the device, before any request is sent.
        assertTrue(server.received.isEmpty());

        LoginActivity wrong = submit("asha@edufair.test", "wrong");
        waitFor(() -> snackbar(wrong).equals("Invalid e-mail or password"));
        // A refused password keeps the screen open and the user signed out.
        assertFalse(wrong.isFinishing());
        assertFalse(helper.getBooleanPreference(Utility.IS_LOGGED_IN));
    }
}
