package com.torritra.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.torritra.api.ApiCallback2;
import com.torritra.api.ApiRequestManager;
import com.torritra.api.ApiService2;
import com.torritra.edufair.R;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.NetworkUtils;
import com.torritra.helper.Utility;
import com.torritra.interfaces.SidePanelCallback;
import com.torritra.models.BodyParameterClass;
import com.torritra.models.statecall.Data;
import com.torritra.models.statecall.StateCallResponse;

/**
 * The main screen: syncs the event's settings from the server, shows the event, and opens each
 * part of the app from its side panel.
 */
public class MainActivityWithSidePanel extends AppCompatActivity implements SidePanelCallback {
    public static SidePanelCallback sidePanelCallback;
    private GeneralHelper helper;
    private DrawerLayout drawerLayout;
    private Toolbar toolbar;
    private TextView tvEventName, tvEventDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_with_side_panel);
        helper = new GeneralHelper(this);
        // Registered before the request manager is first built, as it reads the callback then
        sidePanelCallback = this;
        ApiRequestManager.getInstance(this);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        drawerLayout = findViewById(R.id.drawerLayout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.open, R.string.close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        tvEventName = findViewById(R.id.tvEventName);
        tvEventDate = findViewById(R.id.tvEventDate);

        ListView sidePanel = findViewById(R.id.sidePanel);
        sidePanel.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, getResources().getStringArray(R.array.side_panel_entries)));

        showEvent();
        syncEvent();
    }

    private void syncEvent() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            helper.showSnackbar((ViewGroup) findViewById(android.R.id.content), getString(R.string.internet_err));
            return;
        }
        ApiService2.getInstance(this).loadStateData("event_details", new BodyParameterClass(helper), new ApiCallback2() {
            @Override
            public void onSuccess(StateCallResponse response) {
                if (response.getStatus().equalsIgnoreCase("200") && response.getData() != null) {
                    Data data = response.getData();
                    helper.savePref(Utility.EVENT_NAME, data.getName());
                    helper.savePref(Utility.THEME_COLOR, data.getTheme_color());
                    helper.savePref(Utility.TIME_ZONE, data.getTime_zone());
                    helper.savePref(Utility.KEY_DATE_FORMAT, data.getDate_format());
                    helper.savePref(Utility.EVENT_START_TIME, data.getEvent_start_time_milli());
                    helper.savePref(Utility.EVENT_END_TIME, data.getEvent_end_time_milli());
                    helper.savePref("event_last_updated_at", data.getEvent_last_updated_at());
                    showEvent();
                } else {
                    helper.showSnackbar((ViewGroup) findViewById(android.R.id.content), response.getMessage());
                }
            }

            @Override
            public void onError(String error) {
                helper.showSnackbar((ViewGroup) findViewById(android.R.id.content), getString(R.string.internet_err));
            }
        });
    }

    private void showEvent() {
        tvEventName.setText(helper.getPreference(Utility.EVENT_NAME));
        if (!helper.getPreference(Utility.EVENT_START_TIME).isEmpty() && !helper.getPreference(Utility.EVENT_END_TIME).isEmpty()) {
            String format = helper.getPreference(Utility.KEY_DATE_FORMAT);
            tvEventDate.setText(getString(R.string.event_dates, helper.formatDate(helper.getPreference(Utility.EVENT_START_TIME), format),
                    helper.formatDate(helper.getPreference(Utility.EVENT_END_TIME), format)));
        }
        if (!helper.getPreference(Utility.THEME_COLOR).isEmpty())
            toolbar.setBackgroundColor(Color.parseColor(helper.getPreference(Utility.THEME_COLOR)));
    }

    // The server's data changed since the last sync
    @Override
    public void onEventUpdated(boolean updated, String tag) {
        if (updated)
            syncEvent();
    }
}
