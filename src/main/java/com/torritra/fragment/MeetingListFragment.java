/*
 * Shows one of three meeting lists for the current event and organiser, chosen by the "cameFrom"
 * argument: approved meetings ("timeline"), requests addressed to the user ("requests"), or
 * unapproved meetings the user sent ("sent_meetings"). onCreateView gets the services and Realm,
 * then setupViews builds the one change listener for this list and queryMeetings starts an async
 * Realm query. When the query loads, the listener copies the cached rows into meetings and, if
 * nothing has been fetched yet and the device is online, calls loadMeetings. loadMeetings pages
 * through the "my_meetings" call and writes each page back into Realm, which fires the listener
 * again. Swipe refresh and scrolling near the end start new fetches, and the calendar methods turn
 * a meeting into a calendar insert intent once permissions are granted.
 */
package com.torritra.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.torritra.api.ApiCallback2;
import com.torritra.api.ApiRequestManager;
import com.torritra.api.ApiService2;
import com.torritra.agenda.MeetingAdapter;
import com.torritra.edufair.R;
import com.torritra.interfaces.ConfirmDialogListener;
import com.torritra.interfaces.VenueMapHandler;
import com.torritra.interfaces.VenueMapListener;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.LoadingDialog;
import com.torritra.helper.NetworkUtils;
import com.torritra.helper.Utility;
import com.torritra.helper.WrapContentLinearLayoutManager;
import com.torritra.models.BodyParameterClass;
import com.torritra.models.statecall.Data;
import com.torritra.models.statecall.StateCallResponse;
import com.torritra.models.statecall.offline.MeetingList;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment registers itself as VenueMapListener, but onMeetingChanged does nothing, so list
 * changes arrive through Realm notifications and the public methods at the end instead.
 */
public class MeetingListFragment extends Fragment implements VenueMapListener{
    private View                      rootView;
    private Activity                  activity;
    private Context                   context;
    private SwipeRefreshLayout        swipeRefresh;
    private ApiService2               apiClient;
    private GeneralHelper             helper;
    private LinearLayout              emptyLayout;
    private RecyclerView              recyclerView;
    /**
     * List shared with the adapter. Listeners clear it and refill it from the live results,
     * loadMeetings appends pages to it, and setupViews replaces it with a new list together with
     * dropping the adapter.
     */
    private List<MeetingList>         meetings = new ArrayList<>();
    private WrapContentLinearLayoutManager layoutManager;
    private MeetingAdapter            adapter;
    private ProgressBar               progressBar;
    /**
     * Item count read from the layout manager on each scroll-state change, used only for the
     * load-more test.
     */
    private int                       itemCount;
    /**
     * One of "timeline", "requests" or "sent_meetings", compared ignoring case. Any other value
     * matches no branch, so no listener or live query is created and requests go out without
     * meeting_type or filter set here.
     */
    private String            cameFrom;
    private Realm             realm;
    /**
     * Held across the permission request so that onRequestPermissionsResult can still insert the
     * meeting the user picked.
     */
    private MeetingList selectedMeeting;
    /**
     * Only the listener and results pair that matches cameFrom is ever assigned; the other two
     * stay null in a given instance.
     */
    private RealmChangeListener timelineListener;
    private RealmChangeListener requestsListener;
    private RealmChangeListener sentMeetingsListener;
    private RealmResults<MeetingList> timelineResults;
    private RealmResults<MeetingList> requestsResults;
    private RealmResults<MeetingList> sentMeetingsResults;

    /**
     * Next page to request. It starts at 0 and goes up by one after each successful answer that is
     * not the last page.
     */
    private int  page             = 0;
    /**
     * A load starts once the last visible position is within this many rows of the item count;
     * with 20 items, a last visible position of 15 triggers it because 20 <= 15 + 5.
     */
    private int  loadThreshold    = 5;
    private VenueMapHandler venueMapHandler;
    private boolean lastPageReached = false;
    /**
     * Page count from the server. 0 means this is the last page, and -1 is never treated as the
     * last page, so paging goes on until another value arrives.
     */
    private int     totalPages      = 0;
    /**
     * Guards against overlapping fetches from scrolling. It is set when a fetch or reload starts
     * and cleared on every answer or when offline.
     */
    private boolean loadingMore;
    private String venueMap = "";
    /**
     * Becomes true after any network answer. While it is false, each listener run fetches the
     * current page, so setting it stops the cache writes from starting another request.
     */
    private boolean loadedOnce = false;
    /**
     * Never set back to true in this class, so the cache purge in loadMeetings runs at most once
     * per fragment instance, on its first successful page-0 answer.
     */
    private boolean firstLoad = true;

    /**
     * Builds a calendar insert intent for one meeting. The title names whichever participant is
     * not the stored user, and both names stay blank when neither can be picked.
     */
    private void insertCalendarEvent(MeetingList meeting){
        String firstName = "";
        String lastName = "";
        // Both time strings must be decimal millisecond values, because Long.parseLong throws
        // NumberFormatException before any intent is built.
        long eventStartLong = Long.parseLong(meeting.getMeetingStartTimeMilli());
        long eventEndLong = Long.parseLong(meeting.getMeetingEndTimeMilli());
        // The event title names the other participant, not the current user
        if (meeting.getRequestedBy() != null) {
            // The requester is someone else, so their name is used: first and last name when both
            // are set, otherwise only the first name.
            if (!meeting.getRequestedBy().getId().equalsIgnoreCase(helper.getPref(Utility.USER_ID))) {
                if (meeting.getRequestedBy().getFirstName() != null && meeting.getRequestedBy().getLastName() != null) {
                    firstName = meeting.getRequestedBy().getFirstName();
                    lastName = meeting.getRequestedBy().getLastName();
                } else if (meeting.getRequestedBy().getFirstName() != null) {
                    firstName = meeting.getRequestedBy().getFirstName();
                }
            } else if (meeting.getTarget() != null) {
                if (!meeting.getTarget().getId().equalsIgnoreCase(helper.getPref(Utility.USER_ID))) {
                    if (meeting.getTarget().getFirstName() != null && meeting.getTarget().getLastName() != null) {
                        firstName = meeting.getTarget().getFirstName();
                        lastName = meeting.getTarget().getLastName();
                    } else if (meeting.getTarget().getFirstName() != null) {
                        firstName = meeting.getTarget().getFirstName();
                    }
                }
            }
        } else {
            // With no requester, only the target can supply a name, and only when it is not the
            // current user.
            if (meeting.getTarget() != null) {
                if (!meeting.getTarget().getId().equalsIgnoreCase(helper.getPref(Utility.USER_ID))) {
                    if (meeting.getTarget().getFirstName() != null && meeting.getTarget().getLastName() != null) {
                        firstName = meeting.getTarget().getFirstName();
                        lastName = meeting.getTarget().getLastName();
                    } else if (meeting.getTarget().getFirstName() != null) {
                        firstName = meeting.getTarget().getFirstName();
                    }
                }
            }
        }
        String startTime = helper.formatDate(meeting.getMeetingStartTimeMilli());
        String endTime = helper.formatDate(meeting.getMeetingEndTimeMilli());
        // The meeting_with string is formatted with four arguments in order: first name, last
        // name, formatted start and formatted end.
        String title = context.getResources().getString(R.string.meeting_with, firstName, lastName, startTime, endTime);
        try {
            // ACTION_INSERT with the event item type opens a calendar app's event editor already
            // filled in. The event is saved only if the user confirms it there.
            Intent calIntent = new Intent(Intent.ACTION_INSERT);
            calIntent.setType("vnd.android.cursor.item/event");
            calIntent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, Long.parseLong(meeting.getMeetingStartTimeMilli()));
            calIntent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, Long.parseLong(meeting.getMeetingEndTimeMilli()));
            calIntent.putExtra(CalendarContract.Events.TITLE, title);
            calIntent.putExtra(CalendarContract.Events.DESCRIPTION, meeting.getMessage().trim() );
            // A yearly rule with COUNT=1 describes a single occurrence, so no repeats are created.
            calIntent.putExtra(CalendarContract.Events.RRULE,"FREQ=YEARLY;COUNT=1");
            calIntent.putExtra(CalendarContract.Events._ID,meeting.getId());
            calIntent.putExtra(CalendarContract.Events.CALENDAR_ID,1);
            // The event is placed in the device's default time zone, not the event's stored zone.
            calIntent.putExtra(CalendarContract.Events.EVENT_TIMEZONE, java.util.TimeZone.getDefault().getID());
            startActivity(calIntent);
        }catch (ActivityNotFoundException e){
            Toast.makeText(context, getResources().getString(R.string.error_while_adding_event), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Requests one page of "my_meetings" with paging on. Type and filter are 3/3 for timeline, 2/1
     * for requests and 1/1 for sent meetings. When offline it only stops the refresh indicators
     * and footer, leaving the cached list as it is.
     */
    private void loadMeetings(int pageNumber) {
        emptyText.setText("");
        if (NetworkUtils.isOnline(getContext())) {
            emptyImage.setImageResource(R.drawable.empty_request);
            LoadingDialog loadingDialog = new LoadingDialog(getContext(), false);
            loadingDialog.setCancelable(false);
            BodyParameterClass params = new BodyParameterClass(helper);
            params.current_page = String.valueOf(pageNumber);
            params.isPaginate = "1";
            if (cameFrom.equalsIgnoreCase("timeline")){
                params.meeting_type = "3";
                params.filter = "3";
                if (pageNumber == 0 && !swipeRefresh.isRefreshing()){
                    if (progressBar.getVisibility() != View.GONE) {
                        progressBar.setVisibility(View.GONE);
                    } else {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                }
            }else if (cameFrom.equalsIgnoreCase("requests")){
                params.meeting_type = "2";
                params.filter = "1";
                if (pageNumber == 0 && !swipeRefresh.isRefreshing()){
                    if (progressBar.getVisibility() != View.GONE) {
                        progressBar.setVisibility(View.GONE);
                    } else {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                }
            }else if (cameFrom.equalsIgnoreCase("sent_meetings")){
                params.meeting_type = "1";
                params.filter = "1";
                if (pageNumber == 0 && !swipeRefresh.isRefreshing()){
                    if (progressBar.getVisibility() != View.GONE) {
                        progressBar.setVisibility(View.GONE);
                    } else {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                }
            }
            apiClient.loadStateData("my_meetings", params, new ApiCallback2() {
                @Override
                public void onSuccess(StateCallResponse data) {
                    // Set before the Realm writes below, so the listener run they cause takes its
                    // non-fetching branch instead of calling loadMeetings again.
                    loadedOnce = true;
                    emptyLayout.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    swipeRefresh.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);

                    // A page-0 answer starts the list over; later pages append to what is already
                    // there.
                    if (pageNumber == 0 && meetings != null){
                        meetings.clear();
                        // On the first successful load, drop the cached meetings of this list
                        if (firstLoad){
                            firstLoad = false;
                            // Listeners are detached before the delete so that removing the cached
                            // rows does not notify the list; they are attached again below once a
                            // page with meetings arrives.
                            if (cameFrom.equalsIgnoreCase("timeline")){
                                if (realm != null && !realm.isClosed()) {
                                    if (timelineResults != null) {
                                        timelineResults.removeAllChangeListeners();
                                    }
                                }
                            }else if (cameFrom.equalsIgnoreCase("requests")){
                                if (realm != null && !realm.isClosed()) {
                                    if (requestsResults != null) {
                                        requestsResults.removeAllChangeListeners();
                                    }
                                }
                            }else if (cameFrom.equalsIgnoreCase("sent_meetings")){
                                if (realm != null && !realm.isClosed()) {
                                    if (sentMeetingsResults != null) {
                                        sentMeetingsResults.removeAllChangeListeners();
                                    }
                                }
                            }
                            if (realm == null) {
                                realm = Realm.getDefaultInstance();
                            }
                            // Realm allows only one open write transaction per instance, and
                            // beginTransaction throws if one is already open, so any leftover
                            // transaction is cancelled first.
                            if (realm.isInTransaction()) {
                                realm.cancelTransaction();
                            }
                            realm.beginTransaction();
                            // These delete filters match the ones in queryMeetings, minus the
                            // sort, so only the cached rows of this list are removed. The rows of
                            // the other two lists stay.
                            if (cameFrom.equalsIgnoreCase("timeline")){
                                RealmQuery<MeetingList> meetingQuery = realm.where(MeetingList.class);
                                meetingQuery.equalTo("event_id",helper.getPref(Utility.EVENT_ID));
                                meetingQuery.equalTo("organiser_id",helper.getPref(Utility.ORGANISER_ID));
                                meetingQuery.equalTo("meetingStatus","APPROVED");
                                meetingQuery.findAll().deleteAllFromRealm();
                            }else if (cameFrom.equalsIgnoreCase("requests")){
                                RealmQuery<MeetingList> meetingQuery = realm.where(MeetingList.class);
                                meetingQuery.equalTo("event_id",helper.getPref(Utility.EVENT_ID));
                                meetingQuery.equalTo("organiser_id",helper.getPref(Utility.ORGANISER_ID));
                                meetingQuery.equalTo("target.id",helper.getPref(Utility.USER_ID));
                                meetingQuery.notEqualTo("meetingStatus","APPROVED");
                                meetingQuery.findAll().deleteAllFromRealm();
                            }else if (cameFrom.equalsIgnoreCase("sent_meetings")){
                                RealmQuery<MeetingList> meetingQuery = realm.where(MeetingList.class);
                                meetingQuery.equalTo("event_id",helper.getPref(Utility.EVENT_ID));
                                meetingQuery.equalTo("organiser_id",helper.getPref(Utility.ORGANISER_ID));
                                meetingQuery.notEqualTo("target.id",helper.getPref(Utility.USER_ID));
                                meetingQuery.notEqualTo("meetingStatus","APPROVED");
                                meetingQuery.findAll().deleteAllFromRealm();
                            }
                            realm.commitTransaction();
                        }
                    }

                    if (adapter != null && adapter.footerVisible) {
                        adapter.hideFooter();
                    }
                    swipeRefresh.setRefreshing(false);
                    loadingMore = false;

                    if (data != null) {
                        // The status is compared as a string, and only "200" counts as success;
                        // any other status shows the server's message.
                        if (data.getStatus().equalsIgnoreCase("200")) {
                            if (data.getData() != null) {
                                Data responseData = data.getData();
                                if (responseData != null) {

                                    // Only a non-empty end time overwrites the saved one, which
                                    // the stale check further down reads.
                                    if (responseData.getEvent_end_time_milli() != null && !responseData.getEvent_end_time_milli().isEmpty())
                                        helper.savePref(Utility.EVENT_END_TIME, responseData.getEvent_end_time_milli());

                                    if (responseData.getMeetingList() != null && responseData.getMeetingList().size() > 0) {
                                        meetings.addAll(responseData.getMeetingList());
                                        if (cameFrom.equalsIgnoreCase("requests")){
                                        }
                                        System.out.println("Something with body parameter - "+cameFrom+" "+params.meeting_type+" "+meetings.size());
                                        // Reattaching before the insert makes the write below
                                        // notify the listener, which then replaces meetings with
                                        // the cached rows in start-time order.
                                        if (cameFrom.equalsIgnoreCase("timeline")){
                                            timelineResults.addChangeListener(timelineListener);
                                        }else if (cameFrom.equalsIgnoreCase("requests")){
                                            requestsResults.addChangeListener(requestsListener);
                                        }else if (cameFrom.equalsIgnoreCase("sent_meetings")){
                                            sentMeetingsResults.addChangeListener(sentMeetingsListener);
                                        }

                                        if (realm.isInTransaction()) {
                                            realm.cancelTransaction();
                                        }
                                        realm.beginTransaction();
                                        // The whole page is written into Realm in one transaction;
                                        // the list shown afterwards comes from the cache query,
                                        // not from this response list.
                                        realm.insertOrUpdate(responseData.getMeetingList());
                                        realm.commitTransaction();

                                        if (adapter != null){
                                            adapter.notifyDataSetChanged();
                                        }
                                        // loadingMore is cleared on every answer, so scroll
                                        // loads go on after an empty page or an error too.
                                        loadingMore = false;
                                    }
                                    // A non-blank venue map is stored and passed to the shared
                                    // handler when one is set.
                                    if (responseData.getVenueMap() != null && !responseData.getVenueMap().equalsIgnoreCase("")){
                                        venueMap = responseData.getVenueMap();
                                        if (venueMapHandler != null){
                                            venueMapHandler.setVenueMap(venueMap);
                                        }
                                    }
                                    // Page 0 clears totalPages, so a first answer with no page
                                    // count ends paging, while later answers without one keep the
                                    // earlier count.
                                    if (pageNumber == 0){
                                        totalPages = 0;
                                    }
                                    if (responseData.getTotalPages() != null) {
                                        totalPages = responseData.getTotalPages();
                                    }
                                    // With totalPages 3: the answer for page 0 moves page to 1,
                                    // page 1 moves it to 2, and page 2 matches 3 - 1, so
                                    // lastPageReached is set and scroll loads stop.
                                    if (totalPages == 0 || (totalPages != -1 && totalPages -1 == page)){
                                        lastPageReached = true;
                                    }else{
                                        page++;
                                        lastPageReached = false;
                                    }
                                }
                            }
                        } else {
                            helper.showResponseError(activity, context, "" + data.getStatus(), "" + data.getMessage());
                        }
                        // On the first page, an empty list hides the RecyclerView and shows the
                        // empty layout; any other case shows the list.
                        if (pageNumber == 0 && (meetings == null || meetings.size() == 0)) {
                            recyclerView.setVisibility(View.GONE);
                            emptyLayout.setVisibility(View.VISIBLE);
                        } else {
                            recyclerView.setVisibility(View.VISIBLE);
                            emptyLayout.setVisibility(View.GONE);
                        }
                    }
                    // Compare the event end with the current time, both in the event's time zone
                    long syncTime = Long.parseLong(helper.getPref(Utility.EVENT_END_TIME));
                    long systemTime = System.currentTimeMillis();
                    long systemTimeMilli = helper.getTimeDifference(syncTime, helper.getPref(Utility.TIME_ZONE));
                    long currentTime = helper.getTimeDifference(systemTime, helper.getPref(Utility.TIME_ZONE));

                    // Once the current time is past the event end, the adapter is marked stale;
                    // otherwise the flag is cleared on each successful answer.
                    if (currentTime > systemTimeMilli) {
                        if (adapter != null) {
                            adapter.setStale(true);
                        }
                    } else if (adapter != null) {
                        adapter.setStale(false);
                    }
                    // dismiss is wrapped in a try block, so a failure while closing the dialog is
                    // only printed and does not break the callback.
                    try {
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(String data) {
                    loadedOnce = true;
                    progressBar.setVisibility(View.GONE);
                    try {
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    swipeRefresh.setRefreshing(false);
                    loadingMore = false;
                    if (adapter != null && adapter.footerVisible) {
                        adapter.hideFooter();
                    }
                    if (pageNumber == 0 && (meetings == null || meetings.size() == 0)) {
                        recyclerView.setVisibility(View.GONE);
                        swipeRefresh.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                    } else {
                        recyclerView.setVisibility(View.VISIBLE);
                        emptyLayout.setVisibility(View.GONE);
                    }
                }
            });
        } else {
            // Offline, no request is sent, so the flags and footer set for a fetch are undone
            // here.
            swipeRefresh.setRefreshing(false);
            loadingMore = false;
            if (adapter != null && adapter.footerVisible) {
                adapter.hideFooter();
            }
        }
    }

    private ImageView emptyImage;
    private TextView emptyText;

    /**
     * Binds the views, resets paging and the adapter, creates the listener for this list, starts
     * the live query, and wires up swipe refresh and scroll loading. cameFrom, helper, realm and
     * apiClient must already be set.
     */
    private void setupViews(View view){
        swipeRefresh = view.findViewById(R.id.swipeMeetingTimeLine);
        recyclerView = view.findViewById(R.id.rvMeetingTime);
        emptyLayout = view.findViewById(R.id.linearEmpty);
        emptyImage = view.findViewById(R.id.imgEmpty);
        emptyText = view.findViewById(R.id.txtEmpty);
        emptyText.setText("");
        emptyImage.setImageResource(R.drawable.empty_request);
        layoutManager = new WrapContentLinearLayoutManager(getActivity());

        recyclerView.setLayoutManager(layoutManager);
        progressBar = view.findViewById(R.id.progressBar);
        // PRIMARY_COLOR must hold a color string that Color.parseColor accepts, or it throws
        // IllegalArgumentException.
        progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor(helper.getPref(Utility.PRIMARY_COLOR)), PorterDuff.Mode.SRC_IN);

        page = 0;
        lastPageReached = false;
        // Dropping the adapter and the list makes the next listener run build a new adapter over
        // the new list.
        adapter = null;
        meetings = new ArrayList<>();

        if (cameFrom.equalsIgnoreCase("timeline")) {
            // Runs whenever the timeline results load or change. It mirrors the cache into
            // meetings, fetches once while nothing has been loaded and the device is online, and
            // otherwise settles the indicators and the empty state.
            timelineListener = new RealmChangeListener() {
                @Override
                public void onChange(Object element) {
                    // findAllAsync results report isLoaded false until the background query
                    // finishes; meanwhile the spinner shows, unless a swipe refresh is already
                    // showing progress.
                    if (timelineResults != null && timelineResults.isLoaded() && timelineResults.isValid()) {
                        meetings.clear();
                        meetings.addAll(timelineResults);
                        if (adapter == null) {
                            // The adapter gets all three results fields; in this instance the two
                            // that belong to the other lists are null.
                            adapter = new MeetingAdapter(getActivity(), getContext(), meetings, cameFrom,MeetingListFragment.this, timelineResults, requestsResults, sentMeetingsResults);
                            recyclerView.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                        progressBar.setVisibility(View.GONE);
                    } else {
                        if (!swipeRefresh.isRefreshing()) {
                            progressBar.setVisibility(View.VISIBLE);
                        }
                    }
                    // The first run after a reload fetches the current page; once any answer has
                    // set loadedOnce, later runs caused by cache writes fall through to the else
                    // branch.
                    if (!loadedOnce && NetworkUtils.isOnline(context)) {
                        loadMeetings(page);
                    } else {
                        progressBar.setVisibility(View.GONE);
                        swipeRefresh.setRefreshing(false);
                        if (adapter != null && adapter.footerVisible) {
                            adapter.hideFooter();
                        }
                        // Timeline shows the internet error image and text whenever page 0 has no
                        // rows in this branch, whether or not the device is online.
                        if (page == 0 && (adapter == null || adapter.getItemCount() <= 0)) {
                            recyclerView.setVisibility(View.GONE);
                            emptyText.setText(activity.getResources().getString(R.string.internet_err));
                            emptyImage.setImageResource(R.drawable.internet);
                            emptyLayout.setVisibility(View.VISIBLE);
                        } else {
                            emptyText.setText("");
                        }
                    }
                }
            };
        }else if (cameFrom.equalsIgnoreCase("requests")) {

            // Same flow as the timeline listener, applied to the requests results.
            requestsListener = new RealmChangeListener() {
                @Override
                public void onChange(Object element) {
                    if (requestsResults != null && requestsResults.isLoaded() && requestsResults.isValid()) {
                        meetings.clear();
                        meetings.addAll(requestsResults);
                        if (adapter == null) {
                            adapter = new MeetingAdapter(getActivity(), getContext(), meetings, cameFrom,MeetingListFragment.this, timelineResults, requestsResults, sentMeetingsResults);
                            recyclerView.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                        progressBar.setVisibility(View.GONE);
                    } else {
                        if (!swipeRefresh.isRefreshing()) {
                            progressBar.setVisibility(View.VISIBLE);
                        }
                    }

                    if (!loadedOnce && NetworkUtils.isOnline(context)) {
                        loadMeetings(page);
                    } else {
                        progressBar.setVisibility(View.GONE);
                        swipeRefresh.setRefreshing(false);
                        if (adapter != null && adapter.footerVisible) {
                            adapter.hideFooter();
                        }
                        // Unlike the other two lists, requests shows the plain empty image when
                        // online and the internet message only when offline.
                        if (page == 0 && (adapter == null || adapter.getItemCount() <= 0)) {
                            recyclerView.setVisibility(View.GONE);
                            if (NetworkUtils.isOnline(context)) {
                                emptyImage.setImageResource(R.drawable.empty_request);
                                emptyText.setText("");
                            } else {
                                emptyText.setText(activity.getResources().getString(R.string.internet_err));
                                emptyImage.setImageResource(R.drawable.internet);
                            }
                            emptyLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }
            };
        }else if (cameFrom.equalsIgnoreCase("sent_meetings")) {

            // Same flow as the timeline listener, applied to the sent meetings results.
            sentMeetingsListener = new RealmChangeListener() {
                @Override
                public void onChange(Object element) {
                    if (sentMeetingsResults != null && sentMeetingsResults.isLoaded() && sentMeetingsResults.isValid()) {
                        meetings.clear();
                        meetings.addAll(sentMeetingsResults);
                        if (adapter == null) {
                            adapter = new MeetingAdapter(getActivity(), getContext(), meetings, cameFrom,MeetingListFragment.this, timelineResults, requestsResults, sentMeetingsResults);
                            recyclerView.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                        progressBar.setVisibility(View.GONE);
                    } else {
                        if (!swipeRefresh.isRefreshing()) {
                            progressBar.setVisibility(View.VISIBLE);
                        }
                    }

                    if (!loadedOnce && NetworkUtils.isOnline(context)) {
                        loadMeetings(page);
                    } else {
                        progressBar.setVisibility(View.GONE);
                        swipeRefresh.setRefreshing(false);
                        if (adapter != null && adapter.footerVisible) {
                            adapter.hideFooter();
                        }
                        if (page == 0 && (adapter == null || adapter.getItemCount() <= 0)) {
                            recyclerView.setVisibility(View.GONE);
                            emptyText.setText(activity.getResources().getString(R.string.internet_err));
                            emptyImage.setImageResource(R.drawable.internet);
                            emptyLayout.setVisibility(View.VISIBLE);
                        } else {
                            emptyText.setText("");
                        }
                    }
                }
            };
        }

        // The first query runs as a reload, so paging starts at 0 and the listener fetches page 0
        // once the cache query loads.
        queryMeetings(true);

        int color = Color.parseColor(helper.getPref(Utility.PRIMARY_COLOR));
        swipeRefresh.setColorSchemeColors(color);

        // A swipe shows a syncing or no-internet snackbar, then reloads. The reload resets paging
        // and clears loadedOnce, so an online device fetches page 0 again, while an offline one
        // shows the cached rows.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (cameFrom.equalsIgnoreCase("requests")){
                }
                // The snackbar is attached to the first child of the activity's content view.
                ViewGroup viewGroup = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
                if (NetworkUtils.isOnline(context)) {
                    helper.showSnackbar(viewGroup, context.getResources().getString(R.string.syncing) + "");
                } else {
                    helper.showSnackbar(viewGroup, context.getResources().getString(R.string.internet_err) + "");
                }
                queryMeetings(true);
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                itemCount = layoutManager.getItemCount();
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                // All three guards must pass: more pages remain, no fetch is running, and the end
                // is near. The footer is shown while the next page loads.
                if (!lastPageReached && !loadingMore && itemCount <= lastVisibleItem + loadThreshold) {
                    loadingMore = true;
                    helper.printLog("loadmore_cat", page + "");
                    if (adapter != null && !adapter.footerVisible) {
                        adapter.showFooter();
                    }
                    loadMeetings(page);
                }
            }
        });
    }

    /**
     * Builds this list's live query over cached meetings of the current event and organiser,
     * sorted by start time ascending. With reload, paging restarts at page 0 and loadedOnce is
     * cleared, so the listener fetches page 0 again. loadingMore stays true until the answer
     * arrives, which blocks scroll loads meanwhile.
     */
    private void queryMeetings(boolean reload){
        if (reload) {
            loadedOnce = false;
            page = 0;
            totalPages = 0;
            lastPageReached = false;
            loadingMore = true;
            apiClient.cancelRequests();
            recyclerView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        }

        // Every list is limited to the stored event and organiser; the status and target filters
        // then pick the rows of this list.
        RealmQuery<MeetingList> meetingQuery = realm.where(MeetingList.class);
        meetingQuery.equalTo("event_id",helper.getPref(Utility.EVENT_ID));
        meetingQuery.equalTo("organiser_id",helper.getPref(Utility.ORGANISER_ID));
        if (cameFrom.equalsIgnoreCase("timeline")) {
            meetingQuery.equalTo("meetingStatus","APPROVED");
        }else if (cameFrom.equalsIgnoreCase("requests")){
            meetingQuery.equalTo("target.id",helper.getPref(Utility.USER_ID));
            meetingQuery.notEqualTo("meetingStatus","APPROVED");
        } else if (cameFrom.equalsIgnoreCase("sent_meetings")){
            meetingQuery.notEqualTo("target.id",helper.getPref(Utility.USER_ID));
            meetingQuery.notEqualTo("meetingStatus","APPROVED");
        }
        // Rows are ordered by meetingStartTimeMilli ascending, so the listener fills meetings in
        // this order.
        meetingQuery.sort("meetingStartTimeMilli", Sort.ASCENDING);
        if (cameFrom.equalsIgnoreCase("timeline")) {
            // findAllAsync returns right away with unloaded results. The listener added here first
            // fires when the background query completes.
            timelineResults = meetingQuery.findAllAsync();
            timelineResults.addChangeListener(timelineListener);
        }else if(cameFrom.equalsIgnoreCase("requests")){
            requestsResults = meetingQuery.findAllAsync();
            requestsResults.addChangeListener(requestsListener);
        }else if(cameFrom.equalsIgnoreCase("sent_meetings")){
            sentMeetingsResults = meetingQuery.findAllAsync();
            sentMeetingsResults.addChangeListener(sentMeetingsListener);
        }
    }


    /**
     * Callback from VenueMapListener, left empty here.
     */
    @Override
    public void onMeetingChanged(int position, String remarks, String status) {

    }

    /**
     * Stores the meeting, then inserts it at once if both calendar permissions are granted.
     * Otherwise it asks for both under request code 123, and the insert continues in
     * onRequestPermissionsResult.
     */
    public void checkCalendarPermission(MeetingList meeting){
        selectedMeeting = meeting;
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_CALENDAR) !=
                PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR}, 123);
        } else {
            insertCalendarEvent(meeting);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case 123: {
                // Only the first result is checked, which is WRITE_CALENDAR given the order of the
                // request. A denial opens a dialog offering the app's system settings page.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    insertCalendarEvent(selectedMeeting);
                } else {
                    GeneralHelper generalHelper = new GeneralHelper(context);
                    generalHelper.showConfirmDialog(activity, context, getResources().getString(R.string.permission), getResources().getString(R.string.calendar_permission_msg), getResources().getString(R.string.settings), getResources().getString(R.string.cancel), new ConfirmDialogListener() {
                        @Override
                        public void onPositiveClick() {
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            // A "package" URI with this app's package name makes the settings
                            // screen open on this app's details.
                            Uri uri = Uri.fromParts("package", context.getPackageName(), null);
                            intent.setData(uri);
                            startActivity(intent);
                        }

                        @Override
                        public void onNegativeClick() {
                        }
                    });
                }
                break;
            }
        }
    }

    /**
     * An instance method: it builds a new fragment whose "cameFrom" argument onCreateView reads,
     * and leaves the fragment it is called on unchanged.
     */
    public MeetingListFragment newInstance(String status){
        MeetingListFragment s = new MeetingListFragment();
        Bundle args = new Bundle();
        args.putString("cameFrom",status);
        s.setArguments(args);
        return s;
    }

    /**
     * Marks one meeting as RESCHEDULED inside a write on the default Realm instance, since the
     * meetings taken from live results are Realm objects that can be changed only during a write.
     * The given position is tried first, and a scan by _id is the fallback.
     */
    public void markRescheduled(int position, String meetingId, String target) {
        Realm uiThreadRealm = Realm.getDefaultInstance();
        if (uiThreadRealm.isInTransaction()){
            uiThreadRealm.cancelTransaction();
        }
        uiThreadRealm.beginTransaction();

        if (meetings != null && meetings.size() > position){
            // Fast path: if the row at position already has the id (compared ignoring case), only
            // that row is updated and redrawn.
            if (meetings.get(position).get_id().equalsIgnoreCase(meetingId)) {
                meetings.get(position).setMeetingStatus("RESCHEDULED");
                adapter.notifyItemChanged(position);
            }else{
                // Only the first matching meeting is updated
                for (int i=0; i<meetings.size();i++) {
                    if (meetings.get(i).get_id().equalsIgnoreCase(meetingId)){
                        meetings.get(i).setMeetingStatus("RESCHEDULED");
                        if (meetings.size() > i) {
                            adapter.notifyItemChanged(i);
                        }
                        break;
                    }
                }
            }
        }else{
            // When position is out of range, the list is scanned by id; with no match, the write
            // commits without changes.
            for (int i=0; i<meetings.size();i++) {
                if (meetings.get(i).get_id().equalsIgnoreCase(meetingId)){
                    meetings.get(i).setMeetingStatus("RESCHEDULED");
                    if (meetings.size() > i) {
                        adapter.notifyItemChanged(i);
                    }
                    break;
                }
            }
        }
        uiThreadRealm.commitTransaction();
    }

    /**
     * Only the sent meetings list responds. It resets paging and clears the list, then fetches
     * page 0 directly, so the adapter is rebuilt by the listener run that the cache write causes.
     */
    public void refreshSentMeetings(){
        if (cameFrom.equalsIgnoreCase("sent_meetings")){
            page = 0;
            totalPages = 0;
            loadingMore = true;
            lastPageReached = false;
            meetings.clear();
            adapter = null;
            emptyLayout.setVisibility(View.GONE);
            loadMeetings(page);
        }
    }

    /**
     * Redraws every row; adapter must already exist, or this throws NullPointerException.
     */
    public void refreshAdapter(){
         adapter.notifyDataSetChanged();
    }

    /**
     * The services, helper, Realm and cameFrom are set before setupViews because it uses all of
     * them. getArguments must not be null, as it is when the fragment comes from newInstance.
     */
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        rootView = layoutInflater.inflate(R.layout.fragment_timeline, viewGroup, false);
        activity = getActivity();
        context = getContext();
        ApiRequestManager.getInstance(getContext());
        apiClient = ApiService2.getInstance(getContext());
        helper = new GeneralHelper(getContext());

        // The venue map handler comes from the static field on Session and may be null;
        // loadMeetings checks for that before using it.
        venueMapHandler = Session.handler;

        realm = Realm.getDefaultInstance();

        cameFrom = getArguments().getString("cameFrom", "");

        setupViews(rootView);
        return rootView;
    }

    /**
     * Detaches this list's listener while paused, so cache writes during that time do not touch
     * the views. It also cancels an open transaction on a freshly obtained default instance.
     */
    @Override
    public void onPause() {
        super.onPause();
        Realm realm = Realm.getDefaultInstance();
        if (realm.isInTransaction()) {
            realm.cancelTransaction();
        }
        if (cameFrom.equalsIgnoreCase("timeline")){
            if (timelineResults !=null && timelineListener != null) {
                timelineResults.removeAllChangeListeners();
            }
        }else if (cameFrom.equalsIgnoreCase("requests")){
            if (requestsResults != null && requestsListener != null){
                requestsResults.removeAllChangeListeners();
            }
        }else if (cameFrom.equalsIgnoreCase("sent_meetings")){
            if (sentMeetingsResults != null && sentMeetingsListener != null){
                sentMeetingsResults.removeAllChangeListeners();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (cameFrom.equalsIgnoreCase("timeline")){
            if (timelineResults !=null && timelineListener != null) {
                timelineResults.addChangeListener(timelineListener);
            }
        }else if (cameFrom.equalsIgnoreCase("requests")){
            if (requestsResults != null && requestsListener != null){
                requestsResults.addChangeListener(requestsListener);
            }
        }else if (cameFrom.equalsIgnoreCase("sent_meetings")){
            if (sentMeetingsResults != null && sentMeetingsListener != null){
                sentMeetingsResults.addChangeListener(sentMeetingsListener);
            }
        }
    }
}
