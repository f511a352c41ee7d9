/*
 * Shows a list of Agenda entries as RecyclerView cards whose layout depends on the screen name and
 * session type, and fills each card with its name, location, date and time text, and speaker
 * avatars found in Realm. Taps open the schedule detail or a speaker profile. The heart icon
 * toggles the favourite flag through the like_feed request. The join button either opens the
 * streaming screen or goes through the Zoom path: openSession sets up the SDK, joinZoomWebinar
 * fetches a join URL and takes its tk token, and startZoomMeeting registers this adapter as
 * listener and joins. The static zoomListener and showLoader fields are shared by every instance.
 */
package com.torritra.agenda;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.torritra.activity.LiveSessionStreamingActivity;
import com.torritra.activity.LoginActivity;
import com.torritra.activity.ScheduleInfoActivity;
import com.torritra.activity.SpeakerProfileActivity;
import com.torritra.api.ApiClient;
import com.torritra.api.ApiRequestManager;
import com.torritra.api.ApiCallback;
import com.torritra.edufair.R;
import com.torritra.helper.CircularImageView;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.LoadingDialog;
import com.torritra.helper.NetworkUtils;
import com.torritra.helper.Utility;
import com.torritra.helper.ZoomHelper;
import com.torritra.models.BodyParameterClass;
import com.torritra.models.statecall.offline.Agenda;
import com.torritra.models.statecall.offline.Speaker;
import com.torritra.models.statecall.offline.SpeakerAgendaModel;
import com.torritra.reponsemodels.MainResponse;

import io.realm.Realm;
import io.realm.RealmQuery;

import java.io.Serializable;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import us.zoom.sdk.InMeetingAnnotationController;
import us.zoom.sdk.InMeetingAudioController;
import us.zoom.sdk.InMeetingChatMessage;
import us.zoom.sdk.InMeetingEventHandler;
import us.zoom.sdk.InMeetingServiceListener;
import us.zoom.sdk.MeetingServiceListener;
import us.zoom.sdk.MeetingStatus;
import us.zoom.sdk.ZoomError;
import us.zoom.sdk.ZoomSDK;
import us.zoom.sdk.ZoomSDKInitParams;
import us.zoom.sdk.ZoomSDKInitializeListener;

/**
 * Besides adapting the list, the adapter is its own Zoom meeting listener. Most of the callbacks
 * below have empty bodies; the rest only print their arguments, except
 * onJoinWebinarNeedUserNameAndEmail, which answers with the user's name and email.
 */
public class AgendaAdapter extends RecyclerView.Adapter<AgendaAdapter.AgendaViewHolder> implements InMeetingServiceListener, MeetingServiceListener {

    /**
     * Used for resources, screen metrics, API calls, the loading flow and finding the content view
     * that error messages attach to.
     */
    private Activity activity;
    /**
     * Used to inflate rows, load images with Glide and start activities, which are started with
     * FLAG_ACTIVITY_NEW_TASK.
     */
    private Context context;
    /**
     * The caller's list is kept by reference, so agendas whose favourite flag is changed here are
     * the caller's own objects.
     */
    private List<Agenda> agendas;
    public GeneralHelper helper;
    /**
     * Compared case-insensitively with "EventReceptionFragment" to choose the full-width
     * live-session layout.
     */
    private String screenName = "";
    /**
     * "LiveSession", "FeaturedSession" or anything else; each choice gives a different card style
     * in onBindViewHolder.
     */
    private String sessionType = "";
    /**
     * Stays null until openSession reaches its Zoom branch. The SDK is set up again when it is
     * null or not yet initialized.
     */
    private ZoomSDK zoomSdk;
    // The adapter that listens to the Zoom meeting now
    private static AgendaAdapter zoomListener;
    public View view;
    /**
     * Overwritten on every bind, so it holds only the assignments for the row bound last.
     */
    private io.realm.RealmResults<SpeakerAgendaModel> speakerAssignments;
    /**
     * Static, so setting it affects every adapter instance. When true, the last list position gets
     * view type 1 (the loader row).
     */
    public static boolean showLoader;
    private ApiRequestManager apiRequester;

    /**
     * The row count comes from scheduleList, so the list must not be null. The view argument is
     * stored only in the public field.
     */
    public AgendaAdapter(Activity activity, String screenName, View view, Context context, List<Agenda> scheduleList, String sessionType) {
        this.activity = activity;
        this.context = context;
        this.agendas = scheduleList;
        this.screenName = screenName;
        this.sessionType = sessionType;
        this.view = view;
        helper = new GeneralHelper(context);
        apiRequester = ApiRequestManager.getInstance(context);
        new BodyParameterClass(helper);

    }


    /**
     * Runs only when the device is connected; offline it returns with no message and no join. The
     * webinar id goes into a get_session_join_url request, and the meeting is started from both
     * the success and the error callback.
     */
    private void joinZoomWebinar(String webinarId, ZoomSDK zoomSdk) {

        if (NetworkUtils.isConnected(activity)) {
            BodyParameterClass bodyParameterClass = new BodyParameterClass(helper);
            bodyParameterClass.webinar_id = webinarId;
            // The dialog is made non-cancelable so it stays up until a callback dismisses it. Any
            // failure to show it is ignored, and the request still goes out.
            LoadingDialog loadingDialog = new LoadingDialog(context, false);
            try {
                loadingDialog.show();
                loadingDialog.setCancelable(false);
            } catch (Exception e) {
            }
            apiRequester.fetchMainData(activity, "get_session_join_url", bodyParameterClass, new ApiCallback() {
                @Override
                public void onSuccess(MainResponse response) {

                    // Stays empty when the response, its data or the join URL is missing.
                    // Uri.getQueryParameter returns null when the URL has no tk parameter, so null
                    // can also reach startZoomMeeting. For example, a join URL whose query holds
                    // tk=abc gives the token abc.
                    String zakToken = "";
                    if (response != null && response.getData() != null && response.getData().getJoin_url() != null) {
                        String zoomUrl = response.getData().getJoin_url();
                        Uri uri = Uri.parse(zoomUrl);
                        zakToken = uri.getQueryParameter("tk");
                    }
                    // The meeting is started before the dialog is dismissed here. The error path
                    // below dismisses first and then joins with an empty token.
                    startZoomMeeting(webinarId, zakToken, zoomSdk);
                    loadingDialog.dismiss();
                }

                @Override
                public void onError(String error) {
                    loadingDialog.dismiss();
                    startZoomMeeting(webinarId, "", zoomSdk);
                }
            });


        }
    }

    /**
     * This adapter becomes the meeting's only listener on every call, and the pen annotation tool
     * is set up before joining. The display name is first name, a space, then last name. The join
     * status is only printed.
     */
    private void startZoomMeeting(String webinarId, String zakToken, ZoomSDK zoomSdk) {

        //Add the listener, in place of the one an earlier join added
        if (zoomListener != null) {
            // The previous listener is removed from both the in-meeting and the meeting service.
            // Because the field is static, an adapter on another screen gives way to this one, and
            // callbacks never reach two adapters at once.
            ZoomSDK.getInstance().getInMeetingService().removeListener(zoomListener);
            ZoomSDK.getInstance().getMeetingService().removeListener(zoomListener);
        }
        zoomListener = this;
        ZoomSDK.getInstance().getInMeetingService().addListener(this);
        ZoomSDK.getInstance().getMeetingService().addListener(this);

        // The annotation controller comes from the in-meeting service and is set to the pen tool
        // before joinMeeting is called.
        InMeetingAnnotationController inMeetingAnnotationController = ZoomSDK.getInstance().getInMeetingService().getInMeetingAnnotationController();
        inMeetingAnnotationController.startAnnotation();

        inMeetingAnnotationController.setToolType(InMeetingAnnotationController.AnnotationToolType.ANNO_TOOL_TYPE_PEN);
        //blue color
        inMeetingAnnotationController.setToolColor(0xFF0000FF);
        ZoomHelper zoomHelper = ZoomHelper.getInstance();

        // ZoomHelper is a singleton; it receives the activity, the webinar id as the meeting
        // number, the token, and the display name built from the stored preferences.
        int meetingJoinStatus = zoomHelper.joinMeeting(activity, webinarId, zakToken, helper.getPreference(Utility.FIRST_NAME) + " " + helper.getPreference(Utility.LAST_NAME));
        System.out.println("Something with zoom join meeting - " + meetingJoinStatus);

    }

    /**
     * Counts every list entry, including a last entry that getItemViewType turns into the loader
     * row.
     */
    @Override
    public int getItemCount() {
        return this.agendas.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Guards the size - 1 arithmetic below when the list is empty.
        if (agendas.size() == 0) {
            return 0;
        }
        // With 5 entries and showLoader true, positions 0 to 3 are cards (type 0) and position 4
        // is the loader (type 1). With showLoader false, all five are cards.
        return position == agendas.size() - 1 && showLoader ? 1 : 0;
    }

    /**
     * Takes effect only at the next bind; the adapter does not notify itself here.
     */
    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    /**
     * Only type 0 rows are filled; the loader row is left as inflated. The whole body sits in one
     * try block, so any exception is printed and leaves the row partly bound. Because rows are
     * recycled, each branch sets the visibility of every icon it touches.
     */
    @Override
    public void onBindViewHolder(@NonNull AgendaViewHolder holder, int position) {
        try {
            if (getItemViewType(position) == 0) {
                // Full-width live rows apply only on the reception screen. A "LiveSession" on any
                // other screen falls through to the plain list branch at the end.
                if (screenName.equalsIgnoreCase("EventReceptionFragment") && sessionType.equalsIgnoreCase("LiveSession")) {
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // Every card gets 8dp left and right margins. A lone card or the first card
                    // gets no top margin; every later card gets 12dp on top, so the last-item
                    // branch and the middle branch produce the same result.
                    if (getItemCount() == 1) {
                        layoutParams.setMargins((int) activity.getResources().getDimension(R.dimen._8dp),
                                0, (int) activity.getResources().getDimension(R.dimen._8dp), 0);
                    } else {
                        if (position == 0) {
                            layoutParams.setMargins((int) activity.getResources().getDimension(R.dimen._8dp),
                                    0, (int) activity.getResources().getDimension(R.dimen._8dp), 0);
                        } else if (position == getItemCount() - 1) {
                            layoutParams.setMargins((int) activity.getResources().getDimension(R.dimen._8dp),
                                    (int) activity.getResources().getDimension(R.dimen._12dp), (int) activity.getResources().getDimension(R.dimen._8dp), 0);
                        } else {
                            layoutParams.setMargins((int) activity.getResources().getDimension(R.dimen._8dp),
                                    (int) activity.getResources().getDimension(R.dimen._12dp), (int) activity.getResources().getDimension(R.dimen._8dp), 0);
                        }
                    }
                    // Next, the join button's background is cast to GradientDrawable and filled,
                    // and the live icon is tinted, both with the theme colour preference. A value
                    // Color.parseColor cannot read throws, and the catch at the end of this method
                    // stops the bind there.
                    holder.mainLayout.setLayoutParams(layoutParams);
                    ((GradientDrawable) holder.joinButton.getBackground()).setColor(Color.parseColor(helper.getPreference(Utility.THEME_COLOR)));
                    holder.joinButton.setVisibility(View.VISIBLE);
                    holder.liveIcon.setColorFilter(Color.parseColor(helper.getPreference(Utility.THEME_COLOR)), PorterDuff.Mode.SRC_IN);
                    holder.liveIcon.setVisibility(View.VISIBLE);
                    holder.locationText.setVisibility(View.GONE);
                    holder.bellIcon.setVisibility(View.GONE);
                    holder.bookmarkIcon.setVisibility(View.GONE);
                    holder.likeIcon.setVisibility(View.VISIBLE);
                } else if (sessionType.equalsIgnoreCase("FeaturedSession")) {
                    holder.nameText.setEllipsize(TextUtils.TruncateAt.END);
                    holder.nameText.setMinLines(2);
                    holder.nameText.setMaxLines(2);
                    DisplayMetrics displayMetrics = new DisplayMetrics();
                    activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

                    // The card width is the screen width in pixels minus helper.convertToPixels
                    // applied to the _18sdp dimension. The same width is given to the CardView and
                    // to the row's layout params.
                    int width = displayMetrics.widthPixels - helper.convertToPixels(context, context.getResources().getDimension(R.dimen._18sdp));
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
                    holder.cardView.getLayoutParams().width = width;
                    // A lone card gets 8dp on both sides. The first of several cards gets 8dp left
                    // and 4dp right, and every later card gets 4dp on both sides.
                    if (getItemCount() == 1) {
                        layoutParams.setMargins((int) activity.getResources().getDimension(R.dimen._8dp),
                                0, (int) activity.getResources().getDimension(R.dimen._8dp), 0);
                    } else {
                        if (position == 0) {
                            layoutParams.setMargins((int) activity.getResources().getDimension(R.dimen._8dp),
                                    0, (int) activity.getResources().getDimension(R.dimen._4dp), 0);
                        } else if (position == getItemCount() - 1) {
                            layoutParams.setMargins((int) activity.getResources().getDimension(R.dimen._4dp),
                                    0, (int) activity.getResources().getDimension(R.dimen._4dp), 0);
                        } else {
                            layoutParams.setMargins((int) activity.getResources().getDimension(R.dimen._4dp),
                                    0, (int) activity.getResources().getDimension(R.dimen._4dp), 0);
                        }
                    }
                    holder.mainLayout.setLayoutParams(layoutParams);
                    holder.locationText.setVisibility(View.GONE);
                    holder.bellIcon.setVisibility(View.GONE);
                    holder.bookmarkIcon.setVisibility(View.GONE);
                    holder.likeIcon.setVisibility(View.VISIBLE);
                    holder.joinButton.setVisibility(View.GONE);
                    holder.liveIcon.setVisibility(View.GONE);
                } else {
                    // Plain list rows show the bell and bookmark, which the view holder hides when
                    // it is created, and hide the like icon, the join button and the live icon.
                    holder.bellIcon.setVisibility(View.VISIBLE);
                    holder.bookmarkIcon.setVisibility(View.VISIBLE);
                    holder.likeIcon.setVisibility(View.GONE);
                    holder.joinButton.setVisibility(View.GONE);
                    holder.liveIcon.setVisibility(View.GONE);
                }

                // A null entry keeps the styling above but gets no text, speakers or click
                // listeners.
                if (agendas.get(position) != null) {
                    Agenda agenda = agendas.get(position);
                    if (agendas.get(position).getName() != null && !agendas.get(position).getName().isEmpty()) {
                        holder.nameText.setText(agendas.get(position).getName());
                    } else {
                        // An empty or null name hides the text; this method never sets it back to
                        // visible.
                        holder.nameText.setVisibility(View.GONE);
                    }

                    // Index 0 of getCompoundDrawables is the left drawable; it is tinted with the
                    // theme colour when present.
                    if (holder.locationText.getCompoundDrawables()[0] != null) {
                        holder.locationText.getCompoundDrawables()[0].setColorFilter(Color.parseColor(helper.getPreference(Utility.THEME_COLOR)), PorterDuff.Mode.SRC_IN);
                    }
                    // The location is shown only when it is non-empty and the session type is
                    // neither live nor featured.
                    if (agendas.get(position).getLocation() != null && !agendas.get(position).getLocation().isEmpty()) {
                        holder.locationText.setText(agendas.get(position).getLocation());
                        if (sessionType.equalsIgnoreCase("LiveSession") || sessionType.equalsIgnoreCase("FeaturedSession")) {
                            holder.locationText.setVisibility(View.GONE);
                        } else {
                            holder.locationText.setVisibility(View.VISIBLE);
                        }
                    } else {
                        holder.locationText.setVisibility(View.GONE);
                    }

                    // dateMonthText stays "" when neither the start nor the end time is set.
                    String agendaTimeZone, time, dateMonthText = "", dateEnd = "";

                    // With Japanese selected, the default locale is English while the dates and
                    // times are formatted, and it is set back at the end of this block.
                    if (helper.getPreference("selected_language_code").equalsIgnoreCase("ja")) {
                        Locale.setDefault(new Locale("en"));
                    }
                    // TimeZone.getTimeZone returns GMT for an ID it does not know, so
                    // agendaTimeZone is "GMT" when the preference is not a valid zone.
                    TimeZone timeZoneDefault = TimeZone.getTimeZone(helper.getPreference(Utility.TIME_ZONE));
                    agendaTimeZone = timeZoneDefault.getID();

                    String stringMonthStartDate = "", stringMonthEndDate = "";
                    if (agenda.getStartTimeMilli() != null && !agenda.getStartTimeMilli().isEmpty()) {
                        stringMonthStartDate = helper.getFormattedDate(agenda.getStartTimeMilli(), agendaTimeZone);
                    }
                    if (agenda.getEndTimeMilli() != null && !agenda.getEndTimeMilli().isEmpty()) {
                        stringMonthEndDate = helper.getFormattedDate(agenda.getEndTimeMilli(), agendaTimeZone);
                    }
                    // Dates come as three "-"-separated parts; repeated parts are shown only once in the range
                    if (!stringMonthStartDate.isEmpty() && !stringMonthEndDate.isEmpty()) {
                        // Each formatted date must split into at least three parts, or indexing
                        // throws into the outer catch. With start a-m-y and end b-m-y the text is
                        // "a - b m, y". With a-m-y and b-n-y it is "a m - b n, y". With different
                        // last parts both dates are written in full. With equal dates it is just
                        // "b m, y".
                        String[] fullStartDate = stringMonthStartDate.split("-");
                        String[] fullEndDate = stringMonthEndDate.split("-");
                        // The last parts are compared first, then the middle parts, then the first
                        // parts.
                        if (fullStartDate[2].equalsIgnoreCase(fullEndDate[2])) {
                            if (fullStartDate[1].equalsIgnoreCase(fullEndDate[1])) {
                                if (fullStartDate[0].equalsIgnoreCase(fullEndDate[0])) {
                                    dateEnd = fullEndDate[0] + " " + fullEndDate[1] + ", " + fullEndDate[2];
                                } else {
                                    dateEnd = fullStartDate[0] + " - " + fullEndDate[0] + " " + fullEndDate[1] + ", " + fullEndDate[2];
                                }
                                dateMonthText = dateEnd;
                            } else {
                                dateEnd = fullStartDate[0] + " " + fullStartDate[1] + " - " + fullEndDate[0] + " " + fullEndDate[1] + ", " + fullEndDate[2];
                                dateMonthText = dateEnd;
                            }
                        } else {
                            dateEnd = fullStartDate[0] + " " + fullStartDate[1] + ", " + fullStartDate[2] + " - " + fullEndDate[0] + " " + fullEndDate[1] + ", " + fullEndDate[2];
                            dateMonthText = dateEnd;
                        }
                    } else if (!stringMonthStartDate.isEmpty()) {
                        // When only one date is set, it is shown alone in the same "first second,
                        // third" form.
                        String[] fullStartDate = stringMonthStartDate.split("-");
                        dateEnd = fullStartDate[0] + " " + fullStartDate[1] + ", " + fullStartDate[2];
                        dateMonthText = dateEnd;
                    } else if (!stringMonthEndDate.isEmpty()) {
                        String[] fullEndDate = stringMonthEndDate.split("-");
                        dateEnd = fullEndDate[0] + " " + fullEndDate[1] + ", " + fullEndDate[2];
                        dateMonthText = dateEnd;
                    }

                    // Unlike the dates, the times are formatted without the preference time zone
                    // being passed.
                    String startTime = "", endTime = "";
                    if (agendas.get(position).getStartTimeMilli() != null && !agendas.get(position).getStartTimeMilli().isEmpty()) {
                        startTime = helper.getFormattedTime(agendas.get(position).getStartTimeMilli());
                    }
                    if (agendas.get(position).getEndTimeMilli() != null && !agendas.get(position).getEndTimeMilli().isEmpty()) {
                        endTime = helper.getFormattedTime(agendas.get(position).getEndTimeMilli());
                    }
                    holder.timeText.setTextColor(Color.parseColor(helper.getPreference(Utility.THEME_COLOR)));
                    helper.printLog("Time", startTime + " - " + endTime);
                    // For example, start 10:00 and end 11:00 give "<date text> | 10:00 - 11:00".
                    // When the date text is empty, the label starts with " | ". With neither time
                    // set, the label is hidden.
                    if (!startTime.isEmpty() && !endTime.isEmpty()) {
                        holder.timeText.setVisibility(View.VISIBLE);
                        time = startTime + " - " + endTime;
                        holder.timeText.setText(dateMonthText + " | " + time);
                    } else if (!startTime.isEmpty()) {
                        holder.timeText.setVisibility(View.VISIBLE);
                        time = startTime;
                        holder.timeText.setText(dateMonthText + " | " + time);
                    } else if (!endTime.isEmpty()) {
                        holder.timeText.setVisibility(View.VISIBLE);
                        time = endTime;
                        holder.timeText.setText(dateMonthText + " | " + time);
                    } else {
                        holder.timeText.setVisibility(View.GONE);
                    }
                    // Restores the Japanese default locale only for Japanese; the default locale
                    // is not changed for other languages.
                    if (helper.getPreference("selected_language_code").equalsIgnoreCase("ja")) {
                        Locale.setDefault(new Locale(helper.getPreference("selected_language_code")));
                    }
                    // Realm.beginTransaction throws if the instance is already in a transaction on
                    // this thread, so any open transaction is cancelled first. Cancelling discards
                    // that transaction's uncommitted writes.
                    Realm realm = Realm.getDefaultInstance();
                    if (realm.isInTransaction()) {
                        realm.cancelTransaction();
                    }
                    realm.beginTransaction();
                    // Assignments are matched on agenda id plus the event and organizer ids stored
                    // in preferences.
                    RealmQuery<SpeakerAgendaModel> realmQuery = realm.where(SpeakerAgendaModel.class);
                    realmQuery.equalTo("agenda_id", agenda.getId());
                    realmQuery.equalTo("event_id", helper.getPreference(Utility.EVENT_ID));
                    realmQuery.equalTo("organizer_id", helper.getPreference(Utility.ORGANIZER_ID));

                    speakerAssignments = realmQuery.findAll();
                    realm.commitTransaction();

                    // A RealmList created with new is unmanaged and works here as a plain list
                    // that collects the managed Speaker objects.
                    io.realm.RealmList<Speaker> speakers = new io.realm.RealmList<>();

                    if (speakerAssignments != null && speakerAssignments.size() > 0) {

                        // Each assignment with a non-empty agenda id and a non-null speaker assign
                        // id looks up the first Speaker with that assign_id, event_id and
                        // organiserId. Assignments with no matching speaker add nothing, and two
                        // assignments with the same assign id add the speaker twice. The order
                        // follows the assignment results.
                        for (int i = 0; i < speakerAssignments.size(); i++) {
                            if (speakerAssignments.get(i) != null && speakerAssignments.get(i).getAgenda_id() != null &&
                                    !speakerAssignments.get(i).getAgenda_id().isEmpty() && speakerAssignments.get(i).getSpeaker_assign_id() != null) {
                                if (realm.isInTransaction()) {
                                    realm.cancelTransaction();
                                }
                                realm.beginTransaction();
                                System.out.println("Something with agendaID -- " + speakerAssignments.get(i).getAgenda_id() + " speaker id -- " + speakerAssignments.get(i).getSpeaker_assign_id());

                                RealmQuery<Speaker> realmQuery1 = realm.where(Speaker.class);
                                realmQuery1.equalTo("assign_id", speakerAssignments.get(i).getSpeaker_assign_id());
                                realmQuery1.equalTo("event_id", helper.getPreference(Utility.EVENT_ID));
                                realmQuery1.equalTo("organiserId", helper.getPreference(Utility.ORGANIZER_ID));
                                Speaker speaker = realmQuery1.findFirst();

                                if (speaker != null && speaker.isValid()) {
                                    speakers.add(speaker);
                                }
                                realm.commitTransaction();
                            }
                        }
                    }

                    if (speakers.size() > 0) {
                        holder.scrollView.setVisibility(View.VISIBLE);
                        // Clearing first keeps a recycled row from showing the previous agenda's
                        // avatars next to the new ones.
                        holder.speakersLayout.removeAllViews();
                        for (int speakerIndex = 0; speakerIndex < speakers.size(); speakerIndex++) {
                            helper.printLog("speakers_length_position", speakerIndex + "    ==");
                            if (speakers.get(speakerIndex) != null) {
                                helper.printLog("speakers_length_addView", speakerIndex + "    ==");
                                // Each avatar is a 40dp square circular image with 4dp side
                                // margins and a 1dp border.
                                LinearLayout.LayoutParams imgParam = new LinearLayout.LayoutParams((int) context.getResources().getDimension(R.dimen._40dp), (int) context.getResources().getDimension(R.dimen._40dp));
                                imgParam.setMargins((int) context.getResources().getDimension(R.dimen._4dp), 0, (int) context.getResources().getDimension(R.dimen._4dp), 0);
                                CircularImageView speakerImageView = new CircularImageView(context);
                                speakerImageView.setLayoutParams(imgParam);
                                speakerImageView.setBorderWidth((int) context.getResources().getDimension(R.dimen._1dp));
                                speakerImageView.setBorderColor(context.getResources().getColor(R.color.speaker_agenda_border_color));


                                String profileImage = "", letterImage = "";
                                // The profile URL is built from the image base URL, "speaker/",
                                // the organizer id, 150 and the stored file name. It stays empty
                                // when the speaker has no image.
                                if (speakers.get(speakerIndex).getProfileImg() != null && !speakers.get(speakerIndex).getProfileImg().equals("")) {
                                    profileImage = ApiClient.IMAGE_BASE_URL + "speaker/" + helper.getPreference(Utility.ORGANIZER_ID) + "/" + 150 + "/" + speakers.get(speakerIndex).getProfileImg();
                                }

                                String speakerName = "";
                                if (speakers.get(speakerIndex).getName() != null && !speakers.get(speakerIndex).getName().equals("")) {
                                    speakerName = speakers.get(speakerIndex).getName();
                                }
                                // The fallback image uses the upper-cased first character of the
                                // trimmed name when GeneralHelper.isAlphabet accepts it; a name of
                                // "  kai" gives "K". An empty name or a non-letter start asks for
                                // the generic letter URL.
                                if (!speakerName.trim().equals("") && GeneralHelper.isAlphabet("" + speakerName.trim().charAt(0))) {
                                    letterImage = GeneralHelper.getLetterImageUrl(ApiClient.IMAGE_BASE_URL, (("" + speakerName.trim().charAt(0)).toUpperCase()), true);
                                } else {
                                    letterImage = GeneralHelper.getLetterImageUrl(ApiClient.IMAGE_BASE_URL, "", false);

                                }

                                // With a letter URL, the profile image loads with the letter image
                                // as its thumbnail, or, without a profile image, the letter image
                                // loads as its own thumbnail. Without a letter URL, the profile
                                // image loads alone. With neither URL the avatar is INVISIBLE, so
                                // it still takes up its space.
                                if (!letterImage.isEmpty()) {
                                    speakerImageView.setVisibility(View.VISIBLE);
                                    if (!profileImage.isEmpty()) {
                                        Glide.with(context).asBitmap().load(profileImage).thumbnail(Glide.with(context).asBitmap().load(letterImage)).into(speakerImageView);
                                    } else {
                                        Glide.with(context).asBitmap().load(letterImage).thumbnail(Glide.with(context).asBitmap().load(letterImage)).into(speakerImageView);
                                    }
                                } else if (!profileImage.isEmpty()) {
                                    speakerImageView.setVisibility(View.VISIBLE);
                                    Glide.with(context).asBitmap().load(profileImage).into(speakerImageView);
                                } else if (letterImage.isEmpty() && profileImage.isEmpty()) {
                                    speakerImageView.setVisibility(View.INVISIBLE);
                                }

                                helper.printLog("profileImage111", profileImage + " ===");
                                // Captured for the click listener. putExtra accepts it only
                                // because Speaker is Serializable or Parcelable. The extra named
                                // "position" carries the agenda's row position, not speakerIndex.
                                Speaker speaker = speakers.get(speakerIndex);
                                speakerImageView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(context, SpeakerProfileActivity.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intent.putExtra("cameFrom", "SpeakerListFragmentAdapter");
                                        intent.putExtra("speaker", speaker);
                                        intent.putExtra("type", "speaker");
                                        intent.putExtra("position", position);
                                        context.startActivity(intent);
                                    }
                                });
                                holder.speakersLayout.addView(speakerImageView);
                            }
                        }
                    } else {
                        holder.scrollView.setVisibility(View.GONE);
                    }


                    // Opens the schedule detail with this agenda, the whole list and the position
                    // bound here. The list is cast to Serializable when the row is tapped, so the
                    // list passed to the constructor must be a Serializable type, or the tap
                    // throws outside this method's try block.
                    holder.agendaLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(context, ScheduleInfoActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("agendaData", agenda);
                            intent.putExtra("agendaListData", (Serializable) agendas);
                            intent.putExtra("position", position);
                            intent.putExtra("cameFrom", "scheduleList");
                            intent.putExtra("show_toolbar_icon", false);
                            context.startActivity(intent);
                        }
                    });
                    // Only the text "YES", in any case, counts as a favourite; null or any other
                    // value shows the grey heart.
                    if (agendas.get(holder.getAdapterPosition()).getIsFav() != null && agendas.get(holder.getAdapterPosition()).getIsFav().equalsIgnoreCase("YES")) {
                        holder.likeIcon.setImageResource(R.drawable.heart_red);
                        holder.likeIcon.setColorFilter(Color.parseColor(helper.getPreference(Utility.THEME_COLOR)));
                    } else {
                        holder.likeIcon.setImageResource(R.drawable.heart_grey);
                        holder.likeIcon.setColorFilter(context.getResources().getColor(R.color.event_feed_unlike_color));
                    }

                    // The favourite toggle first needs a network connection and then a logged-in
                    // user. A logged-out tap opens the login screen, and an offline tap shows the
                    // internet error on the first child of the activity's content view.
                    holder.likeIcon.setOnClickListener(view -> {
                        if (NetworkUtils.isConnected(context)) {
                            if (helper.getBooleanPreference(Utility.IS_LOGGED_IN)) {
                                // The icon flips before the request is sent, and the status sent
                                // is the opposite of the current isFav. likeFeed stores the new
                                // value when the server accepts it and flips the icon back when
                                // the request fails.
                                String favStatus = "YES";
                                if (agendas.get(holder.getAdapterPosition()).getIsFav() != null && agendas.get(holder.getAdapterPosition()).getIsFav().equalsIgnoreCase("YES")) {
                                    holder.likeIcon.setImageResource(R.drawable.heart_grey);
                                    holder.likeIcon.setColorFilter(context.getResources().getColor(R.color.event_feed_unlike_color));
                                    favStatus = "NO";
                                } else {
                                    holder.likeIcon.setImageResource(R.drawable.heart_red);
                                    holder.likeIcon.setColorFilter(Color.parseColor(helper.getPreference(Utility.THEME_COLOR)));
                                    favStatus = "YES";
                                }
                                String finalFavStatus = favStatus;
                                // The agenda is read at the holder's current adapter position when
                                // tapped, not the position captured at bind. A null count view and
                                // an empty count string mean likeFeed leaves like counts alone.
                                likeFeed(holder.likeIcon, agendas.get(holder.getAdapterPosition()).getId(), finalFavStatus, agendas.get(holder.getAdapterPosition()), null, "");
                            } else {
                                Intent intent = new Intent(context, LoginActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.putExtra("camefrom", "HeaderTabSingleFragment");
                                context.startActivity(intent);
                            }
                        } else {
                            ViewGroup viewGroup = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content))
                                    .getChildAt(0);
                            helper.showMessage(viewGroup, activity.getResources().getString(R.string.internet_err));
                        }
                    });

                    // Uses the holder's current adapter position, so a row that moved after
                    // binding still opens its own agenda.
                    holder.joinButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openSession(agendas.get(holder.getAdapterPosition()));
                        }
                    });
                }
            }
        } catch (Exception e) {
            System.out.println("Something with exception:");
            e.printStackTrace();
        }
    }

    /**
     * is_self_hosted "1" or "2" opens the streaming screen; any other value, including null, goes
     * to Zoom. A null agenda does nothing.
     */
    public void openSession(Agenda sessionData) {
        // The device's default zone is taken before branching and goes to the streaming screen as
        // timeZoneToSendInInfoScreen.
        String timeZone = TimeZone.getDefault().getID();

        if (sessionData != null) {
            String videoId = "";
            String videoType = "youtube";
            Intent intent = null;
            // The "1" and "2" branches make the same intent and differ only in the order of the
            // flag and the extra. An empty stream link returns without opening anything.
            if (sessionData.getIs_self_hosted() != null && sessionData.getIs_self_hosted().equalsIgnoreCase("1")) {
                if (sessionData.getStream_link() != null && !sessionData.getStream_link().isEmpty()) {
                    videoType = "youtube";
                    // A link the helper turns into a YouTube id gives type "youtube" and that id.
                    // A link containing "vimeo" gives an empty type and the full link as the id.
                    // Any other link gives an empty type and an empty id.
                    if (helper.getYoutubeVideoId(sessionData.getStream_link()) != null && !helper.getYoutubeVideoId(sessionData.getStream_link()).isEmpty()) {
                        videoId = helper.getYoutubeVideoId(sessionData.getStream_link());
                    } else {
                        if (sessionData.getStream_link().contains("vimeo")) {
                            videoType = "";
                            videoId = sessionData.getStream_link();
                        } else {
                            videoType = "";
                        }
                    }
                    intent = new Intent(context, LiveSessionStreamingActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("agenda_id", sessionData.getId());
                } else {
                    return;
                }
            } else if (sessionData.getIs_self_hosted() != null && sessionData.getIs_self_hosted().equalsIgnoreCase("2")) {
                if (sessionData.getStream_link() != null && !sessionData.getStream_link().isEmpty()) {
                    videoType = "youtube";

                    if (helper.getYoutubeVideoId(sessionData.getStream_link()) != null && !helper.getYoutubeVideoId(sessionData.getStream_link()).isEmpty()) {
                        videoId = helper.getYoutubeVideoId(sessionData.getStream_link());
                    } else {
                        if (sessionData.getStream_link().contains("vimeo")) {
                            videoType = "";
                            videoId = sessionData.getStream_link();
                        } else {
                            videoType = "";
                        }
                    }
                    intent = new Intent(context, LiveSessionStreamingActivity.class);
                    intent.putExtra("agenda_id", sessionData.getId());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                } else {
                    return;
                }
            } else {
                // The SDK is set up only when it is missing or not yet initialized, and the join
                // follows its successful result. An SDK already set up joins at once.
                if (zoomSdk == null || !zoomSdk.isInitialized()) {
                    // Assigns the instance field, so later calls on this adapter can reuse the
                    // initialized SDK. The key, secret and domain come from Utility.
                    zoomSdk = ZoomSDK.getInstance();//initialize zoom sdk
                    ZoomSDKInitParams zoomInitParams = new ZoomSDKInitParams();
                    zoomInitParams.appKey = Utility.zoomAppKey();
                    zoomInitParams.appSecret = Utility.zoomAppKeySecret();
                    zoomInitParams.domain = Utility.zoomWebDomain();
                    zoomSdk.initialize(context, new ZoomSDKInitializeListener() {
                        @Override
                        public void onZoomSDKInitializeResult(int errorCode, int i1) {
                            // Joining follows only a successful initialization result and a
                            // non-empty webinar id. Any other result ends silently.
                            if (errorCode == ZoomError.ZOOM_ERROR_SUCCESS && sessionData.getWebinar_id() != null && !sessionData.getWebinar_id().isEmpty()) {
                                joinZoomWebinar(sessionData.getWebinar_id(), zoomSdk);
                            }
                        }

                        @Override
                        public void onZoomAuthIdentityExpired() {

                        }
                    }, zoomInitParams);
                } else {
                    // An already initialized SDK joins at once, but only when the agenda has a
                    // webinar id.
                    if (sessionData.getWebinar_id() != null && !sessionData.getWebinar_id().isEmpty()) {
                        joinZoomWebinar(sessionData.getWebinar_id(), zoomSdk);
                    }
                }
                // The Zoom path returns here, so it never reaches the intent extras below, which
                // assume a streaming intent was built.
                return;
            }
            // feedId comes from get_id(), which is a different getter from the getId() value sent
            // as agenda_id.
            intent.putExtra("feedId", sessionData.get_id());
            intent.putExtra("videoType", videoType);
            intent.putExtra("videoId", videoId);
            intent.putExtra("timeZoneToSendInInfoScreen", timeZone);
            context.startActivity(intent);
        }
    }

    /**
     * Type 0 inflates the card with a null parent, so layout_ attributes on the layout's root are
     * not applied. For the live and featured branches, onBindViewHolder sets layout params itself.
     * Type 1 inflates the loader row against the parent without attaching it. Any other type
     * returns null; getItemViewType only ever returns 0 or 1.
     */
    @Override
    @NonNull
    public AgendaViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        AgendaViewHolder feedViewHolder = null;
        switch (viewType) {
            case 0:
                View mCardViewGrid = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_layout_profile_agenda, null);
                feedViewHolder = new AgendaViewHolder(mCardViewGrid);
                break;

            case 1:
                View view = LayoutInflater.from(context).inflate(R.layout.layout_bottom_loader, parent, false);
                feedViewHolder = new AgendaViewHolder(view);
                break;
        }
        return feedViewHolder;
    }

    /**
     * Empty callbacks like this one ignore their events and give the SDK nothing back.
     */
    @Override
    public void onActiveVideoUserChanged(long l) {

    }

    @Override
    public void onActiveSpeakerVideoUserChanged(long l) {

    }

    @Override
    public void onHostAskUnMute(long l) {

    }

    @Override
    public void onHostAskStartVideo(long l) {

    }

    @Override
    public void onSpotlightVideoChanged(boolean b) {

    }

    @Override
    public void onFreeMeetingReminder(boolean b, boolean b1, boolean b2) {

    }

    @Override
    public void onMeetingActiveVideo(long l) {

    }

    @Override
    public void onSinkAllowAttendeeChatNotification(int i) {

    }

    @Override
    public void onUserAudioTypeChanged(long l) {

    }

    @Override
    public void onMyAudioSourceTypeChanged(int i) {

    }

    @Override
    public void onLowOrRaiseHandStatusChanged(long l, boolean b) {

    }

    @Override
    public void onChatMessageReceived(InMeetingChatMessage inMeetingChatMessage) {

    }

    @Override
    public void onSilentModeChanged(boolean b) {

    }

    @Override
    public void onSinkAttendeeChatPriviledgeChanged(int i) {

    }

    @Override
    public void onUserNetworkQualityChanged(long l) {

    }

    @Override
    public void onMicrophoneStatusError(InMeetingAudioController.MobileRTCMicrophoneError mobileRTCMicrophoneError) {

    }

    @Override
    public void onUserAudioStatusChanged(long l) {

    }

    @Override
    public void onUserVideoStatusChanged(long l) {

    }

    @Override
    public void onMeetingCoHostChanged(long l) {

    }

    /**
     * Prints the ids of the users who joined; the leave callback below does the same for users who
     * left.
     */
    @Override
    public void onMeetingUserJoin(List<Long> userList) {
        System.out.println("Something with zoom on meeting user join - " + userList);
    }

    @Override
    public void onMeetingUserLeave(List<Long> userList) {
        System.out.println("Something with zoom onMeetingUserLeave - " + userList);
    }

    @Override
    public void onMeetingUserUpdated(long userId) {

    }


    @Override
    public void onMeetingHostChanged(long l) {

    }


    @Override
    public void onWebinarNeedRegister() {
        System.out.println("Something with zoom webinar needs resgister");
    }

    @Override
    public void onMeetingNeedPasswordOrDisplayName(boolean b, boolean b1, InMeetingEventHandler inMeetingEventHandler) {

    }

    /**
     * Registers for the webinar with "first last" as the name and the stored email, passing false
     * as the last argument.
     */
    @Override
    public void onJoinWebinarNeedUserNameAndEmail(InMeetingEventHandler inMeetingEventHandler) {
        inMeetingEventHandler.setRegisterWebinarInfo(helper.getPreference(Utility.FIRST_NAME) + " " + helper.getPreference(Utility.LAST_NAME), helper.getPreference(Utility.EMAIL), false);

    }

    @Override
    public void onMeetingNeedColseOtherMeeting(InMeetingEventHandler inMeetingEventHandler) {

    }

    /**
     * Only prints the two codes; the user gets no message from here.
     */
    @Override
    public void onMeetingFail(int i, int i1) {
        System.out.println("Something with zoom onMeetingFail i - " + i + "  i1 - " + i1);
    }

    @Override
    public void onMeetingLeaveComplete(long l) {
        System.out.println("Something with zoom onMeetingLeaveComplete - " + l);
    }

    @Override
    public void onMeetingSecureKeyNotification(byte[] bytes) {

    }

    /**
     * Only the status name is printed; both error codes are ignored.
     */
    @Override
    public void onMeetingStatusChanged(MeetingStatus meetingStatus, int errorCode,
                                       int internalErrorCode) {
        System.out.println("Something with meeting status - " + meetingStatus.name());
    }

    /**
     * Holds the views of one row. The loader row is built with this same holder.
     */
    public class AgendaViewHolder extends RecyclerView.ViewHolder {
        TextView timeText, nameText, locationText;
        HorizontalScrollView scrollView;
        RelativeLayout mainLayout;
        CardView cardView;
        LinearLayout agendaLayout, iconsLayout, speakersLayout;
        ImageView liveIcon, likeIcon, bellIcon, bookmarkIcon;
        Button joinButton;

        public AgendaViewHolder(View itemView) {
            super(itemView);
            timeText = itemView.findViewById(R.id.tvAgendaTime);
            nameText = itemView.findViewById(R.id.tvAgendaName);
            locationText = itemView.findViewById(R.id.tvAgendaLocation);
            scrollView = itemView.findViewById(R.id.horizontalScroll);
            speakersLayout = itemView.findViewById(R.id.linearAgendaSpeaker);
            mainLayout = itemView.findViewById(R.id.relMain);
            cardView = itemView.findViewById(R.id.card_view);
            agendaLayout = itemView.findViewById(R.id.linAgenda);
            iconsLayout = itemView.findViewById(R.id.lin_icons);
            liveIcon = itemView.findViewById(R.id.imgLive);
            likeIcon = itemView.findViewById(R.id.ivLike);
            joinButton = itemView.findViewById(R.id.btnJoinSession);
            bellIcon = itemView.findViewById(R.id.ivAgendaBell);
            bookmarkIcon = itemView.findViewById(R.id.ivAgendaBookmark);

            // The bell and bookmark start hidden, and only the plain list branch of
            // onBindViewHolder shows them.
            bellIcon.setVisibility(View.GONE);
            bookmarkIcon.setVisibility(View.GONE);
        }
    }


    /**
     * feedId is sent as the liked item id, and isLike is "YES" or "NO". likeCount and likeCountStr
     * are optional: a null view or an empty string skips the count update in the error path. The
     * list's own caller passes null and "".
     */
    public void likeFeed(ImageView imageView, String feedId, String isLike, Agenda agenda, TextView likeCount, String likeCountStr) {
        if (NetworkUtils.isConnected(context)) {
            BodyParameterClass bodyParameterClass = new BodyParameterClass(helper);
            bodyParameterClass.feedId = feedId;
            bodyParameterClass.isLike = isLike;
            // Unlike joinZoomWebinar, this request shows no loading dialog.
            apiRequester.fetchMainData(activity, "like_feed", bodyParameterClass, new ApiCallback() {
                @Override
                public void onSuccess(MainResponse mainResponse) {
                    if (mainResponse != null) {
                        // A non-200 status only shows the server message. The icon already
                        // switched by the caller stays as it is; a like is stored in isFav.
                        if (mainResponse.getStatus() != 200) {
                            // The status and message are turned into text by appending "", so a
                            // null message is passed as "null".
                            helper.showResponseError(activity, context, mainResponse.getStatus() + "", mainResponse.getMessage() + "");
                        } else {
                            // Setting the field inside a transaction allows the agenda to be a
                            // managed Realm object. The instance is closed once the change is
                            // committed.
                            Realm realm = Realm.getDefaultInstance();
                            realm.beginTransaction();
                            agenda.setIsFav(isLike);
                            realm.commitTransaction();
                            realm.close();
                        }
                    }
                }

                @Override
                public void onError(String error) {
                    // Restores the previous like state, since the request failed
                    Realm realm = Realm.getDefaultInstance();
                    realm.beginTransaction();
                    // isLike is the value that was sent, so "YES" means the item goes back to not
                    // liked, with a grey heart, and the other case goes back to liked, with a
                    // theme-coloured heart.
                    if (bodyParameterClass.isLike.equals("YES")) {
                        agenda.setIsFav("NO");
                        // The count drops by one unless it is already zero, and a result under 10
                        // gets a leading zero: "12" becomes "11", "05" becomes "04", and "0" stays
                        // as it is. Text that is not a number makes parseInt throw.
                        if (!likeCountStr.isEmpty()) {
                            if (Integer.parseInt(likeCountStr) != 0) {
                                int count = Integer.parseInt(likeCountStr) - 1;
                                String countText = (count >= 10 ? "" : "0") + count;
                                if (likeCount != null) {
                                    likeCount.setText(countText);
                                }
                            }
                        }
                        imageView.setImageResource(R.drawable.heart_grey);
                        imageView.setColorFilter(activity.getResources().getColor(R.color.event_feed_unlike_color));
                    } else {
                        agenda.setIsFav("YES");
                        if (!likeCountStr.isEmpty()) {
                            // Adds one with the same padding: "09" becomes "10" and "3" becomes
                            // "04".
                            int count = Integer.parseInt(likeCountStr) + 1;
                            String countText = (count >= 10 ? "" : "0") + count;
                            if (likeCount != null) {
                                likeCount.setText(countText);
                            }
                        }
                        imageView.setImageResource(R.drawable.heart_red);
                        imageView.setColorFilter(Color.parseColor(helper.getPreference(Utility.THEME_COLOR)));
                    }
                    realm.commitTransaction();
                    realm.close();
                }
            });
        } else {
            // With no connection, no request is made and the icon the caller already flipped stays
            // as it is.
            ViewGroup viewGroup = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content))
                    .getChildAt(0);
            helper.showMessage(viewGroup, activity.getResources().getString(R.string.internet_err));
        }
    }

}
