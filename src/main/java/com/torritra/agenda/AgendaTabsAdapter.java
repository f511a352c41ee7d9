/*
 * Builds the pager of a live session and the fragment behind each page. The constructor fixes the
 * tab list once: a Details tab first, only when the session has a non-empty description or at
 * least one speaker, sponsor or exhibitor, then each tab parsed from the hosting properties whose
 * isActive is YES in any case. getItem turns a tab's type into a DetailsTabFragment, given the
 * description and copies of the three lists as arguments, or into a PostsTabFragment, given the
 * tab type and the agenda and feed ids. A PostsTabFragment polls the server every three seconds
 * while resumed and stops when paused.
 */
package com.torritra.agenda;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torritra.api.ApiCallback2;
import com.torritra.api.ApiService2;
import com.torritra.edufair.R;
import com.torritra.helper.GeneralHelper;
import com.torritra.models.BodyParameterClass;
import com.torritra.models.statecall.Data;
import com.torritra.models.statecall.StateCallResponse;
import com.torritra.models.statecall.offline.Exhibitor;
import com.torritra.models.statecall.offline.SessionStreamTab;
import com.torritra.models.statecall.offline.Speaker;
import com.torritra.models.statecall.offline.Sponsor;
import com.torritra.reponsemodels.Chat;

import java.util.ArrayList;
import java.util.List;

/**
 * The tabs of a live session: its details, then the session's active tabs (questions and answers,
 * live chat) as the session's hosting properties list them.
 */
public class AgendaTabsAdapter extends FragmentStatePagerAdapter {
    /**
     * Page order: an index here is the pager position used by getPageTitle, getTabType and
     * getItem.
     */
    private final List<SessionStreamTab> tabs = new ArrayList<>();
    private final String agendaId, feedId;
    private final Data data;

    public AgendaTabsAdapter(FragmentManager fragmentManager, GeneralHelper helper, String agendaId, String feedId, Data data, String timeZone) {
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page reaches onResume, which
        // is what starts a posts tab's polling, so off-screen tabs do not poll.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.agendaId = agendaId;
        this.feedId = feedId;
        this.data = data;
        String description = data.getAgendaInfo().getDescription();
        // For example, no description but one sponsor still adds Details; a null or empty
        // description with all three lists empty omits it, and position 0 then goes to the first
        // active stream tab.
        if ((description != null && !description.isEmpty()) || !data.getSpeakers().isEmpty() || !data.getSponsors().isEmpty() || !data.getExhibitors().isEmpty()) {
            SessionStreamTab details = new SessionStreamTab();
            // name and type share the string Details, which getItem matches exactly to choose
            // DetailsTabFragment.
            details.name = details.type = "Details";
            details.isActive = "YES";
            tabs.add(details);
        }
        for (SessionStreamTab tab : helper.parseStreamTabs(data.getAgendaInfo().getHostingProperties())) {
            // Inactive tabs are dropped; the comparison ignores case.
            if ("YES".equalsIgnoreCase(tab.isActive)) {
                tabs.add(tab);
            }
        }
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabs.get(position).name;
    }

    public String getTabType(int position) {
        return tabs.get(position).type;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        Bundle arguments = new Bundle();
        Fragment fragment;
        // Every type other than Details gets a posts fragment, whatever stream tab it is.
        if (getTabType(position).equals("Details")) {
            fragment = new DetailsTabFragment();
            arguments.putString("description", data.getAgendaInfo().getDescription());
            // Wrapping in new ArrayList gives putParcelableArrayList the ArrayList it requires,
            // whatever List type the data returns.
            arguments.putParcelableArrayList("speakers", new ArrayList<>(data.getSpeakers()));
            arguments.putParcelableArrayList("sponsors", new ArrayList<>(data.getSponsors()));
            arguments.putParcelableArrayList("exhibitors", new ArrayList<>(data.getExhibitors()));
        } else {
            fragment = new PostsTabFragment();
            // The type decides which server list the fragment reads in loadPosts.
            arguments.putString("type", getTabType(position));
            arguments.putString("agendaId", agendaId);
            arguments.putString("feedId", feedId);
        }
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * The session's description, speakers, and the sponsors and exhibitors behind it.
     */
    public static class DetailsTabFragment extends Fragment {

        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.fragment_session_details, container, false);
            Bundle arguments = requireArguments();
            String description = arguments.getString("description");
            ((TextView) rootView.findViewById(R.id.tvSessionDescription)).setText(description == null ? "" : Html.fromHtml(description));
            StringBuilder speakers = new StringBuilder();
            for (Speaker speaker : arguments.<Speaker>getParcelableArrayList("speakers")) {
                // Joins speaker names with newlines, with no separator before the first, so two
                // speakers give "A\nB" and none give an empty text.
                speakers.append(speakers.length() == 0 ? "" : "\n").append(speaker.getName());
            }
            ((TextView) rootView.findViewById(R.id.tvSessionSpeakers)).setText(speakers);
            List<Sponsor> sponsors = arguments.getParcelableArrayList("sponsors");
            List<Exhibitor> exhibitors = arguments.getParcelableArrayList("exhibitors");
            RecyclerView sponsorList = rootView.findViewById(R.id.rvSessionSponsors);
            sponsorList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            // Sponsors and exhibitors share one horizontal strip.
            sponsorList.setAdapter(new SponsorByAdapter(requireActivity(), requireContext(), "SessionStreamDetailFragment", exhibitors, sponsors, 0));
            return rootView;
        }
    }

    /**
     * What was posted to the session's questions or its live chat, read again every few seconds
     * while the tab shows.
     */
    public static class PostsTabFragment extends Fragment {
        /**
         * Backing list of the adapter, refilled in place on each successful load.
         */
        private final List<String> posts = new ArrayList<>();
        private final Handler handler = new Handler(Looper.getMainLooper());
        /**
         * One Runnable instance, so the removeCallbacks in onPause finds exactly what postDelayed
         * queued.
         */
        private final Runnable refresh = this::loadPosts;
        private ArrayAdapter<String> adapter;

        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // The page is a bare ListView built in code, with no layout file.
            ListView list = new ListView(getContext());
            adapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, posts);
            list.setAdapter(adapter);
            return list;
        }

        @Override
        public void onResume() {
            super.onResume();
            // Starts the poll cycle; each answer queues the next load, so one resume starts one
            // chain of refreshes.
            loadPosts();
        }

        @Override
        public void onPause() {
            super.onPause();
            // Drops a queued refresh; a request already in flight is held back by the isResumed
            // check in its callback.
            handler.removeCallbacks(refresh);
        }

        private void loadPosts() {
            GeneralHelper helper = new GeneralHelper(requireContext());
            BodyParameterClass bodyParameterClass = new BodyParameterClass(helper);
            bodyParameterClass.agenda_id = requireArguments().getString("agendaId");
            bodyParameterClass.feedId = requireArguments().getString("feedId");
            // LIVE_CHAT reads the session's live chat list; any other type reads the feed's
            // comments.
            String key = requireArguments().getString("type").equals("LIVE_CHAT") ? "agenda_live_chat_list" : "feed_comments";
            ApiService2.getInstance(getContext()).loadStateData(key, bodyParameterClass, new ApiCallback2() {
                @Override
                public void onSuccess(StateCallResponse response) {
                    // Paused, a non-200 status or missing data all return here, and in each case
                    // no next refresh is queued.
                    if (!isResumed() || !response.getStatus().equals("200") || response.getData() == null) {
                        return;
                    }
                    posts.clear();
                    for (Chat post : response.getData().getMessages()) {
                        posts.add(post.getSenderName() + ": " + post.getMessage());
                    }
                    adapter.notifyDataSetChanged();
                    // The next load is queued three seconds after this answer arrived, so the gap
                    // is measured from each answer rather than on a fixed clock.
                    handler.postDelayed(refresh, 3000);
                }

                @Override
                public void onError(String error) {
                    if (isResumed()) {
                        // A network error keeps the same three-second pace while the tab is
                        // resumed.
                        handler.postDelayed(refresh, 3000);
                    }
                }
            });
        }
    }
}
