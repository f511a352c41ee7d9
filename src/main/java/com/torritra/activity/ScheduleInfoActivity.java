/*
 * Shows one session's name, date, start and end times, location and description from the Agenda
 * object handed in as a parcelable extra. The description is rendered from HTML.
 */
package com.torritra.activity;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.torritra.edufair.R;
import com.torritra.helper.GeneralHelper;
import com.torritra.interfaces.AgendaRefreshListener;
import com.torritra.models.statecall.offline.Agenda;

/**
 * A session's details: the session handed in as "agendaData".
 */
public class ScheduleInfoActivity extends AppCompatActivity {
    public static AgendaRefreshListener refreshListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_info);
        GeneralHelper helper = new GeneralHelper(this);
        // The session is taken only from the intent, and its fields are read right away, so a
        // missing extra fails at the next line.
        Agenda agenda = getIntent().getParcelableExtra("agendaData");
        ((TextView) findViewById(R.id.tvSessionName)).setText(agenda.getName());
        ((TextView) findViewById(R.id.tvSessionTime)).setText(getString(R.string.session_time, helper.formatDate(agenda.getStartTimeMilli()),
                helper.formatTime(agenda.getStartTimeMilli()), helper.formatTime(agenda.getEndTimeMilli())));
        ((TextView) findViewById(R.id.tvSessionLocation)).setText(agenda.getLocation());
        // A null description leaves the description view as the layout sets it.
        if (agenda.getDescription() != null) {
            ((TextView) findViewById(R.id.tvSessionDescription)).setText(Html.fromHtml(agenda.getDescription()));
        }
    }
}
