/*
 * Loads every session of the saved event and organiser once, sorted by start time, into sessions.
 * shown is the filtered view the adapter draws, and applyFilter rebuilds it after each checkbox
 * change. The filter adapter reports changes through onFilterChecked and is given the same
 * selectedTracks list; an empty selection shows everything. Other screens reach the live instance
 * through the static bookmarkListener.
 */
package com.torritra.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torritra.agenda.AgendaAdapter3;
import com.torritra.agenda.SessionFilterAdapter;
import com.torritra.edufair.R;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.Utility;
import com.torritra.interfaces.AgendaRefreshListener;
import com.torritra.interfaces.FilterSelectionListener;
import com.torritra.models.statecall.offline.Agenda;

import java.util.ArrayList;
import java.util.List;

import io.realm.Realm;
import io.realm.Sort;

/**
 * The event's schedule from the synced sessions. The filter button lists the sessions' tracks;
 * checked tracks narrow the schedule to their sessions.
 */
public class AgendaFragment extends Fragment implements FilterSelectionListener, AgendaRefreshListener {
    /**
     * Points to the most recently resumed instance.
     */
    public static AgendaRefreshListener bookmarkListener;
    private final List<Agenda> sessions = new ArrayList<>();
    /**
     * The adapter holds this same list object, so it is cleared and refilled rather than replaced.
     */
    private final List<Agenda> shown = new ArrayList<>();
    private final List<String> selectedTracks = new ArrayList<>();
    private AgendaAdapter3 adapter;
    private RecyclerView filterList;
    private TextView emptyText;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_agenda, container, false);
        GeneralHelper helper = new GeneralHelper(requireContext());
        // The results are copied once into a plain list, so later changes in the store are not
        // seen by this view.
        sessions.addAll(Realm.getDefaultInstance().where(Agenda.class)
                .equalTo("eventId", helper.getPreference(Utility.EVENT_ID))
                .equalTo("organiserId", helper.getPreference(Utility.ORGANISER_ID))
                .sort("startTimeMilli", Sort.ASCENDING)
                .findAll());
        emptyText = rootView.findViewById(R.id.tvAgendaEmpty);
        RecyclerView agendaList = rootView.findViewById(R.id.rvAgenda);
        agendaList.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new AgendaAdapter3(requireActivity(), shown);
        agendaList.setAdapter(adapter);

        List<String> tracks = new ArrayList<>();
        for (Agenda session : sessions) {
            // Tracks are kept in first-seen order, which is the order of earliest session; null,
            // empty and repeated names are skipped, so A, B, A, "" gives [A, B].
            if (session.getTrackName() != null && !session.getTrackName().isEmpty() && !tracks.contains(session.getTrackName())) {
                tracks.add(session.getTrackName());
            }
        }
        filterList = rootView.findViewById(R.id.rvFilter);
        filterList.setLayoutManager(new LinearLayoutManager(getContext()));
        filterList.setAdapter(new SessionFilterAdapter(requireActivity(), requireContext(), this, selectedTracks, tracks));
        // The same button shows and hides the track list.
        rootView.findViewById(R.id.btnFilter).setOnClickListener(v ->
                filterList.setVisibility(filterList.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE));
        // Runs after the adapter and empty text exist; with nothing selected, every session is
        // shown, and the empty text appears only when there are no sessions.
        applyFilter();
        return rootView;
    }

    private void applyFilter() {
        shown.clear();
        for (Agenda session : sessions) {
            // A session with no track is shown only while no track is selected.
            if (selectedTracks.isEmpty() || selectedTracks.contains(session.getTrackName())) {
                shown.add(session);
            }
        }
        adapter.notifyDataSetChanged();
        emptyText.setVisibility(shown.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onFilterChecked(String item, boolean checked) {
        // Removing first keeps each track in the list at most once, however often it is checked;
        // an uncheck just leaves it removed.
        selectedTracks.remove(item.trim());
        if (checked) {
            selectedTracks.add(item.trim());
        }
        applyFilter();
    }

    // A session bookmarked or reminded on another screen is drawn again
    @Override
    public void onBookmarkChanged(String userType, String action, int position, String id, String bookmark) {
        // Matches by id against the filtered list only, so a session hidden by the filter is not
        // redrawn; the other arguments are not used.
        for (int i = 0; i < shown.size(); i++) {
            if (shown.get(i).getId().equals(id)) {
                adapter.notifyItemChanged(i);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set on every resume, so the latest visible agenda receives the changes.
        bookmarkListener = this;
    }

    // Kept while the list exists, so a profile opened from it can tell it of a change
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the reference only if no other instance has taken it over since.
        if (bookmarkListener == this) {
            bookmarkListener = null;
        }
    }
}
