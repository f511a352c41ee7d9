/*
 * Builds one of two lists, chosen by the "list" argument that newInstance stores. For "Chats" it
 * shows an empty list at once and fills it when the "chat_list" state call returns. For any other
 * value it reads the attendees of the stored event and organiser from the default Realm before the
 * view is returned. In both cases the empty text shows when the list stays empty, and a failed
 * chat call shows the connection error there.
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

import com.torritra.agenda.AttendeeListAdapter;
import com.torritra.agenda.ChatAdapter;
import com.torritra.api.ApiCallback2;
import com.torritra.api.ApiService2;
import com.torritra.edufair.R;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.Utility;
import com.torritra.interfaces.AgendaRefreshListener;
import com.torritra.models.BodyParameterClass;
import com.torritra.models.statecall.StateCallResponse;
import com.torritra.models.statecall.offline.Attendee;

import java.util.ArrayList;
import java.util.List;

import io.realm.Realm;
import io.realm.RealmList;

/**
 * A list of the side panel: "Attendees" (the synced attendees) or "Chats" (the user's
 * conversations, from the event server), as its "list" argument says.
 */
public class ListFragment extends Fragment {
    public static AgendaRefreshListener refreshListener;

    /**
     * The value is kept in the fragment's arguments, so it comes back when the system recreates
     * the fragment.
     */
    public static ListFragment newInstance(String list) {
        ListFragment fragment = new ListFragment();
        Bundle arguments = new Bundle();
        arguments.putString("list", list);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_list, container, false);
        RecyclerView list = rootView.findViewById(R.id.rvList);
        TextView emptyText = rootView.findViewById(R.id.tvListEmpty);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        GeneralHelper helper = new GeneralHelper(requireContext());
        // Comparing from the literal means a missing argument gives false, not an exception, and
        // leads to the attendee branch.
        if ("Chats".equals(requireArguments().getString("list"))) {
            // The adapter gets this same list object, so the later addAll and notify show the
            // loaded chats.
            List<com.torritra.reponsemodels.List> chats = new ArrayList<>();
            ChatAdapter adapter = new ChatAdapter(requireContext(), chats);
            list.setAdapter(adapter);
            ApiService2.getInstance(getContext()).loadStateData("chat_list", new BodyParameterClass(helper), new ApiCallback2() {
                @Override
                public void onSuccess(StateCallResponse response) {
                    // The status is compared as a string. Without data nothing is added, but the
                    // steps below still run.
                    if (response.getStatus().equals("200") && response.getData() != null) {
                        chats.addAll(response.getData().getChatList());
                    }
                    // These run outside the check above, so a refused or empty response still
                    // updates the empty text.
                    adapter.notifyDataSetChanged();
                    emptyText.setVisibility(chats.isEmpty() ? View.VISIBLE : View.GONE);
                }

                @Override
                public void onError(String error) {
                    // The connection error replaces the empty-list text in the same view.
                    emptyText.setText(R.string.internet_err);
                    emptyText.setVisibility(View.VISIBLE);
                }
            });
        } else {
            // The query results are copied into a standalone list, which fixes which attendees the
            // adapter shows.
            RealmList<Attendee> attendees = new RealmList<>();
            // Only attendees matching both the stored event id and the stored organiser id are
            // kept.
            attendees.addAll(Realm.getDefaultInstance().where(Attendee.class)
                    .equalTo("event_id", helper.getPreference(Utility.EVENT_ID))
                    .equalTo("organiserId", helper.getPreference(Utility.ORGANISER_ID))
                    .findAll());
            list.setAdapter(new AttendeeListAdapter(requireActivity(), requireContext(), "ListFragment", attendees));
            emptyText.setVisibility(attendees.isEmpty() ? View.VISIBLE : View.GONE);
        }
        return rootView;
    }
}
