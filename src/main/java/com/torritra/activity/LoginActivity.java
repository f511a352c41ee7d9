/*
 * Signs the user in with e-mail and password through a "login" request. On success it stores the
 * returned user details and token in preferences, starts the session, and finishes with RESULT_OK.
 * Input, connectivity and server failures all stay on this screen with a snackbar.
 */
package com.torritra.activity;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.torritra.api.ApiCallback;
import com.torritra.api.ApiRequestManager;
import com.torritra.edufair.R;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.NetworkUtils;
import com.torritra.helper.Utility;
import com.torritra.models.BodyParameterClass;
import com.torritra.reponsemodels.Data;
import com.torritra.reponsemodels.MainResponse;

/**
 * Signs the attendee in with e-mail and password, stores the session and returns to the screen
 * that asked for it.
 */
public class LoginActivity extends AppCompatActivity {
    private GeneralHelper helper;
    private EditText etEmail, etPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        helper = new GeneralHelper(this);
        etEmail = findViewById(R.id.etEmail);
        etPassword = findViewById(R.id.etPassword);
        findViewById(R.id.btnLogin).setOnClickListener(v -> login());
    }

    private void login() {
        final ViewGroup content = findViewById(android.R.id.content);
        // Only the e-mail is trimmed. The password is sent exactly as typed, spaces included.
        String email = etEmail.getText().toString().trim();
        String password = etPassword.getText().toString();
        // Empty fields are caught here, before any network check or request is made.
        if (email.isEmpty() || password.isEmpty()) {
            helper.showSnackbar(content, getString(R.string.enter_email_password));
            return;
        }
        // With no connection, no request is sent.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            helper.showSnackbar(content, getString(R.string.internet_err));
            return;
        }
        BodyParameterClass bodyParameterClass = new BodyParameterClass(helper);
        bodyParameterClass.email = email;
        bodyParameterClass.password = password;
        ApiRequestManager.getInstance(this).fetchMainData(this, "login", bodyParameterClass, new ApiCallback() {
            @Override
            public void onSuccess(MainResponse response) {
                // The status is checked for null before it is compared with 200, so a missing
                // status goes to the error branch instead of failing on unboxing.
                if (response.getStatus() != null && response.getStatus() == 200 && response.getData() != null) {
                    Data data = response.getData();
                    helper.savePref(Utility.USER_ID, data.getUserId());
                    helper.savePref(Utility.FIRST_NAME, data.getFirstName());
                    helper.savePref(Utility.LAST_NAME, data.getLastName());
                    helper.savePref(Utility.EMAIL, data.getEmail());
                    helper.savePref(Utility.ACCESS_TOKEN, data.getAccessToken());
                    // The preferences are written before the session is started and the screen
                    // finishes, so whatever screen resumes next can read the stored user and
                    // token.
                    helper.putPrefBoolean(Utility.IS_LOGGED_IN, true);
                    BodyParameterClass.startSession(data.getAccessToken());
                    // The caller learns of a successful login through RESULT_OK. A screen closed
                    // with Back returns without that result.
                    setResult(RESULT_OK);
                    finish();
                } else {
                    // Covers a non-200 status and a 200 with no data, and shows whatever message
                    // the server sent.
                    helper.showSnackbar(content, response.getMessage());
                }
            }

            @Override
            public void onError(String error) {
                helper.showSnackbar(content, getString(R.string.internet_err));
            }
        });
    }
}
