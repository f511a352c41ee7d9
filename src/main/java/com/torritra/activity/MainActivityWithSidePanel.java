/*
 * Acts as the app's main screen. It shows the stored event's name, dates and theme colour, and
 * refreshes them with an "event_details" sync that writes event settings to preferences and the
 * event's lists to Realm. The side panel replaces the content with a fragment per entry, opens the
 * bookmarks screen, or lists the custom sections in a dialog. The screen also registers itself as
 * the static side-panel callback, so the request layer can report that the server's data changed,
 * which triggers a new sync.
 */
package com.torritra.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.torritra.api.ApiCallback2;
import com.torritra.api.ApiRequestManager;
import com.torritra.api.ApiService2;
import com.torritra.edufair.R;
import com.torritra.fragment.AgendaFragment;
import com.torritra.fragment.EventFragment;
import com.torritra.fragment.ListFragment;
import com.torritra.fragment.MeetingListFragment;
import com.torritra.fragment.feed.FeedFragment;
import com.torritra.fragment.feed.VideoFeedFragment;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.NetworkUtils;
import com.torritra.helper.Utility;
import com.torritra.interfaces.SidePanelCallback;
import com.torritra.models.BodyParameterClass;
import com.torritra.models.statecall.Data;
import com.torritra.models.statecall.offline.ListCustomSection;
import com.torritra.models.statecall.StateCallResponse;

import java.util.List;

import io.realm.Realm;

/**
 * The main screen: syncs the event from the server, shows the event, and opens each part of the
 * app from its side panel.
 */
public class MainActivityWithSidePanel extends AppCompatActivity implements SidePanelCallback {
    /**
     * Holds the instance most recently created, for ApiRequestManager to reach.
     */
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
        String[] entries = getResources().getStringArray(R.array.side_panel_entries);
        sidePanel.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, entries));
        // The position maps to an entry through openEntry's switch, and the title comes from the
        // same resource array.
        sidePanel.setOnItemClickListener((parent, view, position, id) -> {
            drawerLayout.closeDrawers();
            openEntry(position, entries[position]);
        });

        // The stored header is shown first so it appears at once, and the sync then refreshes it
        // if the request succeeds.
        showEvent();
        syncEvent();
    }

    // The side panel's entries, in the order of side_panel_entries
    private void openEntry(int position, String title) {
        Fragment fragment;
        // Position 9, and any position past 10, falls through to the video feed.
        switch (position) {
            case 0:
                fragment = new AgendaFragment();
                break;
            case 1:
                fragment = new EventFragment();
                break;
            case 2:
                fragment = ListFragment.newInstance("Attendees");
                break;
            case 3:
                fragment = ListFragment.newInstance("Chats");
                break;
            case 4:
                fragment = new MeetingListFragment().newInstance("timeline");
                break;
            case 5:
                fragment = new MeetingListFragment().newInstance("requests");
                break;
            case 6:
                fragment = new MeetingListFragment().newInstance("sent_meetings");
                break;
            case 7:
                // The bookmarks entry opens its own screen, so the toolbar and the current
                // fragment are left as they are.
                startActivity(new Intent(this, FavouriteListingActivity.class));
                return;
            case 8:
                fragment = new FeedFragment();
                break;
            case 10:
                // The custom sections open in a dialog, so the toolbar and the current fragment
                // are left as they are.
                showCustomSections(title);
                return;
            default:
                fragment = new VideoFeedFragment();
                break;
        }
        // Once any fragment is shown, the event name and date are hidden. Nothing in this screen
        // shows them again.
        toolbar.setTitle(title);
        tvEventName.setVisibility(View.GONE);
        tvEventDate.setVisibility(View.GONE);
        // replace removes whatever fragment the container held, so only one entry's content is
        // ever shown.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    // The synced custom-section items by name; a tap opens the item's profile, organisations
    // (the items with a sponsor title) with their logo
    private void showCustomSections(String title) {
        // These are live Realm results for the stored event and organiser.
        List<ListCustomSection> items = Realm.getDefaultInstance().where(ListCustomSection.class)
                .equalTo("eventId", helper.getPreference(Utility.EVENT_ID))
                .equalTo("organiserId", helper.getPreference(Utility.ORGANISER_ID)).findAll();
        // The names array and the results share the same order, so the index of a tapped row is
        // the item's index.
        String[] names = new String[items.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = items.get(i).getName();
        }
        new AlertDialog.Builder(this).setTitle(title).setItems(names, (dialog, which) -> {
            ListCustomSection item = items.get(which);
            // An item counts as an organisation only when its sponsor title is non-null and
            // non-empty, and that choice picks the "cameFrom" value the profile screen gets.
            boolean organisation = item.getSponsorTitle() != null && !item.getSponsorTitle().isEmpty();
            Intent intent = new Intent(this, SpeakerProfileActivity.class);
            intent.putExtra("cameFrom", organisation ? "CustomSectionWithLogoListFragmentAdapter" : "CutomSectionListFragmentAdapter");
            intent.putExtra("list", item);
            // The section id is sent as an int. A custom section id that is not a number throws
            // NumberFormatException when the item is tapped.
            intent.putExtra("section_id", Integer.parseInt(item.getCustomSectionId()));
            startActivity(intent);
        }).show();
    }

    private void syncEvent() {
        // With no connection, a snackbar is shown, no sync is made, and the stored header stays as
        // it is.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            helper.showSnackbar((ViewGroup) findViewById(android.R.id.content), getString(R.string.internet_err));
            return;
        }
        ApiService2.getInstance(this).loadStateData("event_details", new BodyParameterClass(helper), new ApiCallback2() {
            @Override
            public void onSuccess(StateCallResponse response) {
                // Every event setting below is written only on a "200" status, in any letter case,
                // with data present.
                if (response.getStatus().equalsIgnoreCase("200") && response.getData() != null) {
                    Data data = response.getData();
                    helper.savePref(Utility.EVENT_NAME, data.getName());
                    helper.savePref(Utility.THEME_COLOR, data.getTheme_color());
                    helper.savePref(Utility.secondary_color, data.getSecondary_color());
                    helper.savePref(Utility.TIME_ZONE, data.getTime_zone());
                    helper.savePref(Utility.KEY_DATE_FORMAT, data.getDate_format());
                    helper.savePref(Utility.EVENT_START_TIME, data.getEvent_start_time_milli());
                    helper.savePref(Utility.EVENT_END_TIME, data.getEvent_end_time_milli());
                    helper.savePref(Utility.KEY_FILE_DIRECTORY, data.getFile_directory());
                    helper.savePref(Utility.SHOW_LOGIN_PROMPT, data.getShow_login_prompt());
                    helper.savePref("attendee_is_note_list_show", data.getAttendee_is_note_list_show());
                    helper.savePref("attendee_is_meeting_show", data.getAttendee_is_meeting_show());
                    helper.savePref("attendee_is_chat_show", data.getAttendee_is_chat_show());
                    helper.savePref("attendee_is_business_card_show", data.getAttendee_is_business_card_show());
                    helper.savePref("attendee_is_bookmark_show", data.getAttendee_is_bookmark_show());
                    // Rating is enabled only for the exact string "1". Any other value, null
                    // included, stores false.
                    helper.putPrefBoolean(Utility.RATING_ENABLED, "1".equals(data.getIs_rating_enabled()));
                    helper.savePref("event_last_updated_at", data.getEvent_last_updated_at());
                    // Stored items are updated in place, so the lists showing them stay current
                    Realm realm = Realm.getDefaultInstance();
                    // All eight collections are written in one transaction, so readers see either
                    // none of them or all of them after the commit. Existing rows are updated
                    // rather than duplicated.
                    realm.beginTransaction();
                    realm.insertOrUpdate(data.getAgenda());
                    realm.insertOrUpdate(data.getSpeakerAgenda());
                    realm.insertOrUpdate(data.getSpeakers());
                    realm.insertOrUpdate(data.getExhibitors());
                    realm.insertOrUpdate(data.getSponsors());
                    realm.insertOrUpdate(data.getAttendees());
                    realm.insertOrUpdate(data.getLoungeTables());
                    realm.insertOrUpdate(data.getCustomSections());
                    realm.commitTransaction();
                    // Redraws the header from the preferences just saved.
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
        // Dates are shown only when both the start and end times are stored. Otherwise the date
        // view keeps what it had.
        if (!helper.getPreference(Utility.EVENT_START_TIME).isEmpty() && !helper.getPreference(Utility.EVENT_END_TIME).isEmpty()) {
            String format = helper.getPreference(Utility.KEY_DATE_FORMAT);
            tvEventDate.setText(getString(R.string.event_dates, helper.formatDate(helper.getPreference(Utility.EVENT_START_TIME), format),
                    helper.formatDate(helper.getPreference(Utility.EVENT_END_TIME), format)));
        }
        if (!helper.getPreference(Utility.THEME_COLOR).isEmpty()) {
            // An empty colour leaves the toolbar as it is. A stored colour that Color.parseColor
            // cannot read throws IllegalArgumentException.
            toolbar.setBackgroundColor(Color.parseColor(helper.getPreference(Utility.THEME_COLOR)));
        }
    }

    // The server's data changed since the last sync; the sync is sent after the answer's own
    // callback, so it carries the session that a login's answer stores
    @Override
    public void onEventUpdated(boolean updated, String tag) {
        if (updated) {
            // An update flag of false does nothing, and the tag is not used here.
            new Handler(Looper.getMainLooper()).post(this::syncEvent);
        }
    }
}
