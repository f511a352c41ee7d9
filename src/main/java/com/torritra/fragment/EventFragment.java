/*
 * Builds the reception from the object store each time the view is created. The event's sessions
 * are split into live and featured lists, exhibitors and sponsors share one horizontal list, and
 * each lounge table gets an inflated row. Join asks the server through join_table, saves the
 * lounge key and opens AgoraCallingActivity with the call data from the answer. When that screen
 * closes, it reaches this fragment through the static callCloseListener; the tables are then
 * fetched with lounge_tables, written to the store and drawn again.
 */
package com.torritra.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torritra.agenda.AgendaAdapter;
import com.torritra.agenda.SponsorByAdapter;
import com.torritra.agora.activity.AgoraCallingActivity;
import com.torritra.api.ApiCallback;
import com.torritra.api.ApiCallback2;
import com.torritra.api.ApiRequestManager;
import com.torritra.api.ApiService2;
import com.torritra.edufair.R;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.NetworkUtils;
import com.torritra.helper.Utility;
import com.torritra.models.BodyParameterClass;
import com.torritra.models.statecall.StateCallResponse;
import com.torritra.models.statecall.offline.Agenda;
import com.torritra.models.statecall.offline.Exhibitor;
import com.torritra.models.statecall.offline.LoungeTable;
import com.torritra.models.statecall.offline.Sponsor;
import com.torritra.reponsemodels.Data;
import com.torritra.reponsemodels.MainResponse;

import java.util.ArrayList;
import java.util.List;

import io.realm.Realm;

/**
 * The event's reception: the sessions live now, the featured sessions, the sponsors and
 * exhibitors, and the lounge tables, whose Join starts a video call at the table.
 */
public class EventFragment extends Fragment implements AgoraCallingActivity.CloseListener {
    /**
     * Set on every resume and not cleared here, so onClose checks isAdded before touching the
     * store and views.
     */
    public static AgoraCallingActivity.CloseListener callCloseListener;
    private GeneralHelper helper;
    private LinearLayout loungeLayout;
    private SponsorByAdapter sponsorAdapter;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_event, container, false);
        helper = new GeneralHelper(requireContext());
        Realm realm = Realm.getDefaultInstance();
        String eventId = helper.getPreference(Utility.EVENT_ID), organiserId = helper.getPreference(Utility.ORGANISER_ID);
        List<Agenda> live = new ArrayList<>(), featured = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (Agenda session : realm.where(Agenda.class).equalTo("eventId", eventId).equalTo("organiserId", organiserId).findAll()) {
            // A session is live when start ≤ now ≤ end, with both ends inclusive: one running from
            // 1000 to 2000 ms is live at now = 2000 but not at 2001. The times are stored as
            // strings and parsed here, so a non-numeric value throws.
            if (Long.parseLong(session.getStartTimeMilli()) <= now && now <= Long.parseLong(session.getEndTimeMilli())) {
                live.add(session);
            }
            // The test is case-insensitive, and a session can be both live and featured.
            if ("YES".equalsIgnoreCase(session.getIsFeatured())) {
                featured.add(session);
            }
        }
        showList(rootView, R.id.rvLiveSessions, R.id.tvLiveSessions, live.size(), LinearLayoutManager.VERTICAL,
                new AgendaAdapter(requireActivity(), "EventReceptionFragment", rootView, requireContext(), live, "LiveSession"));
        showList(rootView, R.id.rvFeaturedSessions, R.id.tvFeaturedSessions, featured.size(), LinearLayoutManager.HORIZONTAL,
                new AgendaAdapter(requireActivity(), "EventReceptionFragment", rootView, requireContext(), featured, "FeaturedSession"));
        // The field names differ by model (event_id here, eventId for sessions) and must match
        // each model's fields.
        List<Exhibitor> exhibitors = realm.where(Exhibitor.class).equalTo("event_id", eventId).equalTo("organiserId", organiserId).findAll();
        List<Sponsor> sponsors = realm.where(Sponsor.class).equalTo("event_id", eventId).equalTo("organiserId", organiserId).findAll();
        sponsorAdapter = new SponsorByAdapter(requireActivity(), requireContext(), "EventReceptionFragment", exhibitors, sponsors, 0);
        // The title and list hide only when both exhibitors and sponsors are empty.
        showList(rootView, R.id.rvSponsors, R.id.tvSponsors, exhibitors.size() + sponsors.size(), LinearLayoutManager.HORIZONTAL, sponsorAdapter);
        loungeLayout = rootView.findViewById(R.id.linLoungeTables);
        showTables();
        return rootView;
    }

    /**
     * A section hides together with its title when count is 0; the adapter is attached either way,
     * so count must describe the adapter's data.
     */
    private void showList(View rootView, int listId, int titleId, int count, int orientation, RecyclerView.Adapter<?> adapter) {
        RecyclerView list = rootView.findViewById(listId);
        list.setLayoutManager(new LinearLayoutManager(getContext(), orientation, false));
        list.setAdapter(adapter);
        list.setVisibility(count == 0 ? View.GONE : View.VISIBLE);
        rootView.findViewById(titleId).setVisibility(count == 0 ? View.GONE : View.VISIBLE);
    }

    private void showTables() {
        // Cleared first, so drawing again after a call does not duplicate rows.
        loungeLayout.removeAllViews();
        for (LoungeTable table : Realm.getDefaultInstance().where(LoungeTable.class)
                .equalTo("event_id", helper.getPreference(Utility.EVENT_ID)).equalTo("organiserId", helper.getPreference(Utility.ORGANISER_ID)).findAll()) {
            View row = getLayoutInflater().inflate(R.layout.single_layout_lounge_table, loungeLayout, false);
            ((TextView) row.findViewById(R.id.tvTableName)).setText(table.getName());
            Button join = row.findViewById(R.id.btnJoinTable);
            // Each row captures its own table's id.
            join.setOnClickListener(v -> joinTable(table.getId()));
            loungeLayout.addView(row);
        }
    }

    // The server seats the user and answers with the call's channel, token and end time
    private void joinTable(String tableId) {
        // When offline, only a message is shown and no request is made.
        if (!NetworkUtils.isNetworkAvailable(requireContext())) {
            helper.showSnackbar(getView(), getString(R.string.internet_err));
            return;
        }
        BodyParameterClass bodyParameterClass = new BodyParameterClass(helper);
        bodyParameterClass.table_id = tableId;
        ApiRequestManager.getInstance(getContext()).fetchMainData(requireActivity(), "join_table", bodyParameterClass, new ApiCallback() {
            @Override
            public void onSuccess(MainResponse response) {
                // A null status fails just like any non-200 one; for example 403 reaches
                // showResponseError as the text "403".
                if (response.getStatus() == null || response.getStatus() != 200) {
                    helper.showResponseError(requireActivity(), requireContext(), "" + response.getStatus(), response.getMessage());
                    return;
                }
                Data call = response.getData();
                // Saved before the call screen starts.
                helper.savePref(Utility.PREF_LOUNGE_KEY, call.getLoungeKey());
                // Every call parameter travels as an extra taken from the answer's data, which is
                // read as present once the status is 200.
                startActivity(new Intent(getContext(), AgoraCallingActivity.class)
                        .putExtra("userId", call.getUserId())
                        .putExtra("loungeChannelUserId", call.getLoungeChannelUserId())
                        .putExtra("tableId", call.getTableId())
                        .putExtra("channelId", call.getChannelId())
                        .putExtra("token", call.getToken())
                        .putExtra("timeToExpireCall", call.getTimeToExpireCall())
                        .putExtra("from", call.getFrom())
                        .putExtra("sourceId", call.getSourceId())
                        .putExtra("userType", call.getUserType()));
            }

            @Override
            public void onError(String error) {
                // Any transport failure is reported as a missing connection.
                helper.showSnackbar(getView(), getString(R.string.internet_err));
            }
        });
    }

    // A call ended: the tables' seats are fetched again
    @Override
    public void onClose() {
        // Goes through ApiService2, so this request is among those that cancelRequests stops; the
        // answer's status is compared as text.
        ApiService2.getInstance(getContext()).loadStateData("lounge_tables", new BodyParameterClass(helper), new ApiCallback2() {
            @Override
            public void onSuccess(StateCallResponse response) {
                // The fragment must still be attached, because showTables inflates views and reads
                // the saved preferences.
                if (!response.getStatus().equals("200") || response.getData() == null || !isAdded()) {
                    return;
                }
                Realm realm = Realm.getDefaultInstance();
                realm.beginTransaction();
                // Each fetched table is stamped with the saved event and organiser before saving,
                // so that showTables' query matches it.
                for (LoungeTable table : response.getData().getLoungeTables()) {
                    table.setEvent_id(helper.getPreference(Utility.EVENT_ID));
                    table.setOrganiserId(helper.getPreference(Utility.ORGANISER_ID));
                }
                // Written inside one transaction that is committed before the rows are drawn
                // again.
                realm.insertOrUpdate(response.getData().getLoungeTables());
                realm.commitTransaction();
                showTables();
            }

            @Override
            public void onError(String error) {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers this instance as the one the call screen notifies when it closes.
        callCloseListener = this;
        // A bookmark changed on a profile opened from here is drawn again
        sponsorAdapter.notifyDataSetChanged();
    }
}
