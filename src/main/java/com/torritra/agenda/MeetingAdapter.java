/*
 * Binds meetings to a RecyclerView, with an optional loader row after the last meeting.
 * getItemCount adds one while footerVisible is true, and getItemViewType marks that extra position
 * as type 1, which onCreateViewHolder inflates as the bottom loader and onBindViewHolder leaves
 * alone. showFooter and hideFooter toggle the loader, and setStale redraws every row as past:
 * dimmed, with the past text in place of the status and no calendar action. The calendar action
 * hands its meeting to the owning fragment's checkCalendarPermission.
 */
package com.torritra.agenda;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torritra.edufair.R;
import com.torritra.fragment.MeetingListFragment;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.Utility;
import com.torritra.models.statecall.offline.MeetingList;
import com.torritra.reponsemodels.Participant;

import java.util.List;

import io.realm.RealmResults;

/**
 * The rows of a meeting list: the other person, the time, the status and the message, with an
 * add-to-calendar action, and a loader row at the end while the next page loads. Once the event
 * is over the meetings are shown as past and cannot be added to the calendar.
 */
public class MeetingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Read by getItemCount; changing it through showFooter or hideFooter keeps the adapter
     * notified.
     */
    public boolean footerVisible;
    private final List<MeetingList> meetings;
    private final MeetingListFragment fragment;
    private final GeneralHelper helper;
    private final Context context;
    private boolean stale;

    public MeetingAdapter(Activity activity, Context context, List<MeetingList> meetings, String cameFrom, MeetingListFragment fragment,
                          RealmResults<MeetingList> timeline, RealmResults<MeetingList> requests, RealmResults<MeetingList> sentMeetings) {
        this.context = context;
        this.meetings = meetings;
        this.fragment = fragment;
        helper = new GeneralHelper(context);
    }

    @Override
    public int getItemCount() {
        // For example, 10 meetings with the footer on give 11 items, position 10 being the loader.
        return meetings.size() + (footerVisible ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return position < meetings.size() ? 0 : 1;
    }

    public void showFooter() {
        footerVisible = true;
        // The loader's position is meetings.size(), just after the last meeting.
        notifyItemInserted(meetings.size());
    }

    public void hideFooter() {
        footerVisible = false;
        // A full refresh rather than a single-item removal.
        notifyDataSetChanged();
    }

    public void setStale(boolean stale) {
        this.stale = stale;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == 1) {
            return new RecyclerView.ViewHolder(inflater.inflate(R.layout.layout_bottom_loader, parent, false)) {
            };
        }
        return new MeetingViewHolder(inflater.inflate(R.layout.single_layout_meeting, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // The loader row has nothing to bind.
        if (!(viewHolder instanceof MeetingViewHolder)) {
            return;
        }
        MeetingViewHolder holder = (MeetingViewHolder) viewHolder;
        MeetingList meeting = meetings.get(position);
        // The other person: whom I asked, or who asked me
        Participant other = meeting.getTarget() != null && !helper.getPreference(Utility.USER_ID).equals(meeting.getTarget().getId()) ? meeting.getTarget() : meeting.getRequestedBy();
        holder.nameText.setText(other == null ? "" : other.getFirstName() + " " + other.getLastName());
        // The date in dd MMM yyyy form, plus start and end times, is filled into the meeting_time
        // string.
        holder.timeText.setText(context.getString(R.string.meeting_time, helper.formatDate(meeting.getMeetingStartTimeMilli(), "dd MMM yyyy"),
                helper.formatTime(meeting.getMeetingStartTimeMilli()), helper.formatTime(meeting.getMeetingEndTimeMilli())));
        // When stale, every row shows the past text instead of the server's status.
        holder.statusText.setText(stale ? context.getString(R.string.meeting_past) : meeting.getMeetingStatus());
        holder.messageText.setText(meeting.getMessage());
        // Half alpha dims past meetings; full alpha restores the rest after setStale(false).
        holder.itemView.setAlpha(stale ? 0.5f : 1f);
        holder.calendarView.setVisibility(stale ? View.GONE : View.VISIBLE);
        holder.calendarView.setOnClickListener(v -> fragment.checkCalendarPermission(meeting));
    }

    static class MeetingViewHolder extends RecyclerView.ViewHolder {
        final TextView nameText, timeText, statusText, messageText;
        final View calendarView;

        MeetingViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tvMeetingName);
            timeText = itemView.findViewById(R.id.tvMeetingTime);
            statusText = itemView.findViewById(R.id.tvMeetingStatus);
            messageText = itemView.findViewById(R.id.tvMeetingMessage);
            calendarView = itemView.findViewById(R.id.tvAddToCalendar);
        }
    }
}
