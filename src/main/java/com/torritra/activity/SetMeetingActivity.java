/*
 * Sends a "meeting_request" to the handed-in "targetId" for a half-hour slot at a date and time
 * chosen through two pickers, along with a typed message. The date picker leads straight into the
 * time picker, and only a completed time pick marks the time as chosen. Sending requires both a
 * chosen time and a message. Success shows the server's message and closes the screen, while
 * failures stay on it.
 */
package com.torritra.activity;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.torritra.api.ApiCallback;
import com.torritra.api.ApiRequestManager;
import com.torritra.edufair.R;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.NetworkUtils;
import com.torritra.models.BodyParameterClass;
import com.torritra.reponsemodels.MainResponse;

import java.util.Calendar;

/**
 * Asks the person handed in ("targetId") for a half-hour meeting at a chosen time, with a message.
 */
public class SetMeetingActivity extends AppCompatActivity {
    /**
     * Starts at the current moment, so both pickers first open on today's date and the current
     * time.
     */
    private final Calendar meetingTime = Calendar.getInstance();
    /**
     * Stays false until a time is picked. Cancelling the time picker after choosing a date leaves
     * it false, although the date is already stored.
     */
    private boolean timeChosen;
    private GeneralHelper helper;
    private TextView timeText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_meeting);
        helper = new GeneralHelper(this);
        ((TextView) findViewById(R.id.tvMeetingWith)).setText(getIntent().getStringExtra("name"));
        ((TextView) findViewById(R.id.tvMeetingWithDetail)).setText(getIntent().getStringExtra("designation"));
        timeText = findViewById(R.id.tvMeetingTime);
        timeText.setOnClickListener(v -> new DatePickerDialog(this, (picker, year, month, day) -> {
            // The picker's month is zero-based, the same as Calendar's.
            meetingTime.set(year, month, day);
            // The last argument is false, so the time picker shows a 12-hour clock.
            new TimePickerDialog(this, (timePicker, hour, minute) -> setMeetingTime(year, month, day, hour, minute),
                    meetingTime.get(Calendar.HOUR_OF_DAY), meetingTime.get(Calendar.MINUTE), false).show();
        }, meetingTime.get(Calendar.YEAR), meetingTime.get(Calendar.MONTH), meetingTime.get(Calendar.DAY_OF_MONTH)).show());
        findViewById(R.id.btnSendRequest).setOnClickListener(v -> sendRequest(((EditText) findViewById(R.id.etMeetingMessage)).getText().toString().trim()));
    }

    private void setMeetingTime(int year, int month, int day, int hour, int minute) {
        // Seconds are set to zero. The date is applied again together with the time, so the stored
        // moment is exactly what the two pickers chose.
        meetingTime.set(year, month, day, hour, minute, 0);
        timeChosen = true;
        timeText.setText(helper.formatDate("" + meetingTime.getTimeInMillis(), "dd MMM yyyy, hh:mm a"));
    }

    private void sendRequest(String message) {
        ViewGroup content = findViewById(android.R.id.content);
        // The message is already trimmed, so a message of only spaces counts as empty.
        if (!timeChosen || message.isEmpty()) {
            helper.showSnackbar(content, getString(R.string.meeting_time_and_message));
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(this)) {
            helper.showSnackbar(content, getString(R.string.internet_err));
            return;
        }
        BodyParameterClass bodyParameterClass = new BodyParameterClass(helper);
        bodyParameterClass.target = getIntent().getStringExtra("targetId");
        bodyParameterClass.start_time_milli = "" + meetingTime.getTimeInMillis();
        // The end time is the start plus 30 × 60000 ms. For example, a start of 1,000,000 ms gives
        // an end of 2,800,000 ms.
        bodyParameterClass.end_time_milli = "" + (meetingTime.getTimeInMillis() + 30 * 60000L);
        bodyParameterClass.message = message;
        ApiRequestManager.getInstance(this).fetchMainData(this, "meeting_request", bodyParameterClass, new ApiCallback() {
            @Override
            public void onSuccess(MainResponse response) {
                if (response.getStatus() != null && response.getStatus() == 200) {
                    // The success snackbar is given no view, and the screen finishes right after
                    // showing it.
                    helper.showSnackbar(null, response.getMessage());
                    finish();
                } else {
                    // A non-200 status, null included, is turned into text and passed to the
                    // helper's response-error handling.
                    helper.showResponseError(SetMeetingActivity.this, SetMeetingActivity.this, "" + response.getStatus(), response.getMessage());
                }
            }

            @Override
            public void onError(String error) {
                helper.showSnackbar(content, getString(R.string.internet_err));
            }
        });
    }
}
