/*
 * Lists the user's bookmarked attendees, speakers, sessions, exhibitors and sponsors for the
 * current event and organiser, one tab per kind. The five lists are filled once from Realm when
 * the screen is created. Each tab change, and each bookmark notice, builds a fresh adapter over
 * all five lists with the key of the chosen tab. A screen that reports an unbookmark reaches this
 * one through the static listener. That notice removes the matching item and redraws the current
 * tab without querying Realm again.
 */
package com.torritra.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.torritra.agenda.FavouritesAdapter;
import com.torritra.edufair.R;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.Utility;
import com.torritra.interfaces.AgendaRefreshListener;
import com.torritra.models.statecall.offline.Agenda;
import com.torritra.models.statecall.offline.Attendee;
import com.torritra.models.statecall.offline.Exhibitor;
import com.torritra.models.statecall.offline.Speaker;
import com.torritra.models.statecall.offline.Sponsor;

import java.util.ArrayList;
import java.util.List;

import io.realm.Realm;
import io.realm.RealmObject;

/**
 * The user's bookmarks, one list per kind: attendees, speakers, sessions, exhibitors and sponsors.
 * An item whose bookmark is removed leaves its list.
 */
public class FavouriteListingActivity extends AppCompatActivity implements AgendaRefreshListener {
    /**
     * Set in onResume and cleared in onDestroy. It stays non-null while this screen is behind
     * another, so a screen opened from here can report a bookmark change back to it.
     */
    public static AgendaRefreshListener bookmarkListener;
    /**
     * Indexed by tab position, so the order must match the titles in favourite_lists: position 0
     * is attendees through position 4 is sponsors. A tab position of 5 or more would fall outside
     * this array.
     */
    private static final String[] LIST_TYPES = {"fav_attendees", "fav_speakers", "fav_agendas", "fav_exhibitors", "fav_sponsers"};
    /**
     * These lists are plain copies of the query results. Removing an entry changes only what is
     * shown and never touches Realm.
     */
    private final List<Attendee> attendees = new ArrayList<>();
    private final List<Speaker> speakers = new ArrayList<>();
    private final List<Agenda> agendas = new ArrayList<>();
    private final List<Exhibitor> exhibitors = new ArrayList<>();
    private final List<Sponsor> sponsors = new ArrayList<>();
    private RecyclerView list;
    private TextView emptyText;
    private int selected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favourite_listing);
        GeneralHelper helper = new GeneralHelper(this);
        String eventId = helper.getPreference(Utility.EVENT_ID), organiserId = helper.getPreference(Utility.ORGANISER_ID);
        Realm realm = Realm.getDefaultInstance();
        // Each query keeps rows of the stored event and organiser whose isFav is "YES" in any
        // letter case, so "yes" and "Yes" also count. Sessions are filtered on "eventId", while
        // the other kinds use "event_id".
        attendees.addAll(realm.where(Attendee.class).equalTo("event_id", eventId).equalTo("organiserId", organiserId).equalTo("isFav", "YES", io.realm.Case.INSENSITIVE).findAll());
        speakers.addAll(realm.where(Speaker.class).equalTo("event_id", eventId).equalTo("organiserId", organiserId).equalTo("isFav", "YES", io.realm.Case.INSENSITIVE).findAll());
        agendas.addAll(realm.where(Agenda.class).equalTo("eventId", eventId).equalTo("organiserId", organiserId).equalTo("isFav", "YES", io.realm.Case.INSENSITIVE).findAll());
        exhibitors.addAll(realm.where(Exhibitor.class).equalTo("event_id", eventId).equalTo("organiserId", organiserId).equalTo("isFav", "YES", io.realm.Case.INSENSITIVE).findAll());
        sponsors.addAll(realm.where(Sponsor.class).equalTo("event_id", eventId).equalTo("organiserId", organiserId).equalTo("isFav", "YES", io.realm.Case.INSENSITIVE).findAll());
        list = findViewById(R.id.rvFavourites);
        list.setLayoutManager(new LinearLayoutManager(this));
        emptyText = findViewById(R.id.tvFavouritesEmpty);
        TabLayout tabs = findViewById(R.id.tabFavourites);
        // One tab is added for each title in the resource array, in the order given there.
        for (String title : getResources().getStringArray(R.array.favourite_lists)) {
            tabs.addTab(tabs.newTab().setText(title));
        }
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showList(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // Adding tabs programmatically does not necessarily raise onTabSelected for the first tab,
        // so the first list is shown directly.
        showList(0);
    }

    /**
     * Remembers the tab so that a later bookmark notice can redraw the same list. The empty text
     * is shown only when the new adapter reports zero items.
     */
    private void showList(int position) {
        selected = position;
        list.setAdapter(new FavouritesAdapter(this, "", this, attendees, speakers, exhibitors, sponsors, agendas, LIST_TYPES[position]));
        emptyText.setVisibility(list.getAdapter().getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    // A removed bookmark takes the item off its list; other updates (a reminder) change no list
    @Override
    public void onBookmarkChanged(String userType, String action, int position, String id, String bookmark) {
        // Only an unbookmark changes a list. A null or any other bookmark value returns here,
        // because "NO".equalsIgnoreCase(null) is false.
        if (!"NO".equalsIgnoreCase(bookmark)) {
            return;
        }
        // Any type other than the first four, sponsor included, is matched against the sponsor
        // list.
        List<? extends RealmObject> items;
        if (userType.equalsIgnoreCase("ATTENDEE")) {
            items = attendees;
        } else if (userType.equalsIgnoreCase("SPEAKER")) {
            items = speakers;
        } else if (userType.equalsIgnoreCase("AGENDA")) {
            items = agendas;
        } else if (userType.equalsIgnoreCase("EXHIBITOR")) {
            items = exhibitors;
        } else {
            items = sponsors;
        }
        // Only the first item with the given id is removed. If no item matches, nothing is removed
        // and the list is redrawn unchanged.
        for (int i = 0; i < items.size(); i++) {
            if (idOf(items.get(i)).equals(id)) {
                items.remove(i);
                break;
            }
        }
        // Rebuilding the adapter also updates the empty text. For example, removing the only
        // speaker while the speaker tab is open shows the empty message.
        showList(selected);
    }

    // The id of a listed item, as the bookmark notices give it
    private static String idOf(RealmObject item) {
        // Speaker, exhibitor and sponsor ids are turned into strings with "" + id, so they compare
        // with the string id the notice carries. Attendee and session ids are returned as they
        // are.
        if (item instanceof Attendee) {
            return ((Attendee) item).getId();
        } else if (item instanceof Speaker) {
            return "" + ((Speaker) item).getId();
        } else if (item instanceof Agenda) {
            return ((Agenda) item).getId();
        } else if (item instanceof Exhibitor) {
            return "" + ((Exhibitor) item).getId();
        }
        return "" + ((Sponsor) item).getId();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered on every resume, so the instance most recently in front receives the notices.
        bookmarkListener = this;
    }

    // Kept while the list exists, so a profile opened from it can tell it of a change
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared only if it still points here, so a newer instance's registration is not wiped
        // out.
        if (bookmarkListener == this) {
            bookmarkListener = null;
        }
    }
}
