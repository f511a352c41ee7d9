/*
 * Binds a list of Agenda records to schedule rows in a RecyclerView, deciding for each row from
 * its registration_status whether it shows a register button, a cancel button for a pending
 * registration, or, for an accepted session, a join or watch button or a confirmed marker. Tapping
 * a row opens the session details; tapping the bell opens a popup menu with note, reminder and
 * bookmark entries. Those entries call the helper and the ApiRequestManager and write results into
 * Realm inside transactions, working on the shared agendas list by bind-time position. A reminder
 * passes from the popup to setReminder's dialog and then to ReminderOptionClickListener, which
 * updates the icon and Realm first and then sends the request. Bookmark and reminder calls share
 * one requestParams object, so each request overwrites the fields the previous one set.
 */
package com.torritra.agenda;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torritra.activity.FavouriteListingActivity;
import com.torritra.activity.LoginActivity;
import com.torritra.activity.ScheduleInfoActivity;
import com.torritra.activity.SessionStreamWebActivity;
import com.torritra.api.ApiCallback;
import com.torritra.api.ApiRequestManager;
import com.torritra.edufair.R;
import com.torritra.fragment.AgendaFragment;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.NetworkUtils;
import com.torritra.helper.Utility;
import com.torritra.models.BodyParameterClass;
import com.torritra.models.statecall.offline.Agenda;
import com.torritra.reponsemodels.MainResponse;

import io.realm.Realm;
import io.realm.RealmQuery;

import java.util.List;

/**
 * The schedule: one row per session with its time, place and speakers, a menu (note, reminder)
 * and the registration buttons. Registering, cancelling and joining are answered in the listener
 * classes beside this one.
 */
public class AgendaAdapter3 extends RecyclerView.Adapter<AgendaAdapter3.AgendaViewHolder> {
    Activity activity;
    /**
     * Same object as activity, held as a Context for starting activities and reading resources.
     */
    Context context;
    GeneralHelper helper;
    /**
     * Listeners read items by the position captured when the row was bound, so changing this list
     * without rebinding makes those indices point at other sessions.
     */
    List<Agenda> agendas;
    /**
     * Default Realm instance used for the cancel and bookmark writes; the reminder path and the
     * bookmark callback open their own instances.
     */
    Realm realm;
    /**
     * One request body reused by the bookmark and reminder calls; fields set for one call stay set
     * for the next, e.g. bookmark is still whatever the last bookmark tap sent when the reminder
     * callback passes it on.
     */
    private final BodyParameterClass requestParams;
    private final ApiRequestManager apiRequester;

    /**
     * The helper, request body and API manager built here are shared by every row and listener of
     * this adapter.
     */
    public AgendaAdapter3(Activity activity, List<Agenda> agendas) {
        this.activity = activity;
        this.context = activity;
        this.agendas = agendas;
        helper = new GeneralHelper(activity);
        realm = Realm.getDefaultInstance();
        requestParams = new BodyParameterClass(helper);
        apiRequester = ApiRequestManager.getInstance(activity);
    }

    @Override
    public int getItemCount() {
        return agendas.size();
    }

    @NonNull
    @Override
    public AgendaViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        return new AgendaViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.single_layout_schedule, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull AgendaViewHolder holder, int position) {
        // Every visibility and style is set on each bind because holders are recycled and would
        // otherwise keep an earlier row's state.
        Agenda agenda = agendas.get(position);
        holder.nameText.setText(agenda.getName());
        // Start and end are epoch-millisecond strings formatted by the helper, shown as "start -
        // end".
        holder.timeText.setText(helper.formatTime(agenda.getStartTimeMilli()) + " - " + helper.formatTime(agenda.getEndTimeMilli()));
        // Color.parseColor throws IllegalArgumentException on a malformed value, so the theme
        // colour preference must hold a colour string such as "#RRGGBB".
        holder.timeText.setTextColor(Color.parseColor(helper.getPreference(Utility.THEME_COLOR)));
        holder.locationText.setText(agenda.getLocation());
        // A null or empty location hides the line rather than showing a blank row.
        holder.locationText.setVisibility(agenda.getLocation() == null || agenda.getLocation().isEmpty() ? View.GONE : View.VISIBLE);
        // The whole Agenda goes into the Intent as an extra, so the model must be Serializable or
        // Parcelable.
        holder.itemView.setOnClickListener(v -> context.startActivity(new Intent(context, ScheduleInfoActivity.class).putExtra("agendaData", agenda)));
        // Comparing from the constant makes a null reminder read as not set, giving the plain
        // bell.
        holder.menuAnchor.setImageResource("YES".equalsIgnoreCase(agenda.getReminder()) ? R.drawable.bell_active : R.drawable.bell_icon);
        holder.menuAnchor.setSelected("YES".equalsIgnoreCase(agenda.getReminder()));
        // Listeners are recreated on every bind so they capture this row's current agenda and
        // position.
        holder.menuAnchor.setOnClickListener(new AgendaItemMenuListener(holder, agenda, position));
        holder.registerButton.setOnClickListener(new AgendaRegisterClickListener(this, holder, agenda, position));
        holder.cancelButton.setOnClickListener(new AgendaCancelClickListener(this, holder, agenda));
        holder.joinButton.setBackgroundColor(Color.parseColor(helper.getPreference(Utility.THEME_COLOR)));

        // Null is normalised to "" so the comparisons below cannot throw; "" shows register,
        // "PENDING" shows cancel and the pending text, "ACCEPTED" shows the confirmed details, and
        // any other value such as "REJECTED" hides register, cancel and details alike.
        String status = agenda.getRegistration_status() == null ? "" : agenda.getRegistration_status();
        holder.registerButton.setVisibility(status.isEmpty() ? View.VISIBLE : View.GONE);
        // The tag marks the button as active and is cleared whenever the button is hidden.
        holder.registerButton.setTag(status.isEmpty() ? "Clickable" : "");
        // As in the layout: a pending registration's answer restyles the hidden button
        holder.registerButton.setText(R.string.register);
        // Text, colour and background go back to the plain register style because a recycled
        // holder can arrive restyled.
        holder.registerButton.setTextColor(Color.WHITE);
        holder.registerButton.setBackgroundResource(R.drawable.rounded_button);
        holder.cancelButton.setVisibility(status.equalsIgnoreCase("PENDING") ? View.VISIBLE : View.GONE);
        holder.cancelButton.setTag(status.equalsIgnoreCase("PENDING") ? "ClickableButCancel" : "");
        holder.statusText.setText(status.equalsIgnoreCase("PENDING") ? R.string.registration_pending : R.string.registration_confirmed);
        holder.detailsLayout.setVisibility(status.equalsIgnoreCase("PENDING") || status.equalsIgnoreCase("ACCEPTED") ? View.VISIBLE : View.GONE);
        // The extra layout always follows the details layout's visibility.
        holder.extraLayout.setVisibility(holder.detailsLayout.getVisibility());
        // Both start hidden; only the ACCEPTED branch below shows one of them again.
        holder.registerContainer.setVisibility(View.GONE);
        holder.joinButton.setVisibility(View.GONE);
        if (status.equalsIgnoreCase("ACCEPTED")) {
            // Read once so the end-time and start-time checks compare against the same instant.
            long now = System.currentTimeMillis();
            // Long.parseLong throws NumberFormatException on a null or non-numeric time. Example
            // with start 10:00 and end 11:00: at 9:30 a countdown runs with left = 1,800,000 ms;
            // at 10:30 the join button is active; at 11:05 the code falls through to the recording
            // check.
            if ("1".equals(agenda.getIs_stream()) && Long.parseLong(agenda.getEndTimeMilli()) >= now) {
                holder.joinButton.setVisibility(View.VISIBLE);
                // bindTimedButton's click handler reads this tag to choose between joining and
                // watching.
                holder.joinButton.setTag("JOIN SESSION");
                if (now < Long.parseLong(agenda.getStartTimeMilli())) {
                    long left = Long.parseLong(agenda.getStartTimeMilli()) - now;
                    // Ticks every 60,000 ms and turns the button into the active join button when
                    // the countdown ends.
                    new JoinCountdown(left, 60000L, holder.joinButton, agenda.getStartTimeMilli(), agenda).start();
                    // Set at once so the button has its label before the timer's first callback.
                    holder.joinButton.setText(helper.formatCountdown(left));
                    bindJoinButton(holder.joinButton);
                } else {
                    bindTimedButton(holder.joinButton, agenda, activity.getString(R.string.join_session));
                }
            } else if (agenda.getStream_recording_link() != null && !agenda.getStream_recording_link().isEmpty()) {
                holder.joinButton.setVisibility(View.VISIBLE);
                holder.joinButton.setTag("WATCH SESSION");
                bindTimedButton(holder.joinButton, agenda, activity.getString(R.string.watch_session));
            } else {
                // With nothing to join or watch, only the confirmed marker is shown.
                holder.registerContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Counts down on the join button until the session starts, then makes it the join button.
     */
    class JoinCountdown extends CountDownTimer {
        private final Button button;
        private final Agenda agenda;

        JoinCountdown(long millisInFuture, long interval, Button button, String startTimeMilli, Agenda agenda) {
            super(millisInFuture, interval);
            this.button = button;
            this.agenda = agenda;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Relabels the button each minute with the helper's formatting of the time left.
            button.setText(helper.formatCountdown(millisUntilFinished));
        }

        @Override
        public void onFinish() {
            // The tag set at bind time is still "JOIN SESSION", so the click handler attached here
            // opens the live session.
            bindTimedButton(button, agenda, activity.getString(R.string.join_session));
        }
    }

    // A countdown on the button; it cannot be tapped until the session starts
    void bindJoinButton(Button button) {
        // bindTimedButton undoes both the disabled state and the 0.6 alpha.
        button.setEnabled(false);
        button.setAlpha(0.6f);
    }

    // Joining opens the session as the session lists do; watching plays its recording
    void bindTimedButton(Button button, Agenda agenda, String label) {
        button.setEnabled(true);
        button.setAlpha(1f);
        // The label is upper-cased before display, whatever case the string resource has.
        button.setText(label.toUpperCase());
        button.setOnClickListener(v -> {
            // The tag is read when tapped, not when bound; only "WATCH SESSION" plays the
            // recording, and any other tag, including "JOIN SESSION", opens the session.
            if ("WATCH SESSION".equals(button.getTag())) {
                context.startActivity(new Intent(context, SessionStreamWebActivity.class).putExtra("title", agenda.getName())
                        .putExtra("link", agenda.getStream_recording_link()));
            } else {
                // Hands opening the session to AgendaAdapter.openSession on a new instance built
                // from this adapter's activity and list.
                new AgendaAdapter(activity, "", null, context, agendas, "").openSession(agenda);
            }
        });
    }

    /**
     * The server drops the registration; the row offers registering again.
     */
    void cancelRegistration(Button cancelButton, Agenda agenda, TextView statusText, View detailsLayout, View extraLayout, int position, Button registerButton) {
        // The server's message is shown whatever the status; local state changes only on status
        // 200.
        helper.postAgendaAction(activity, agenda.getId(), "agenda_cancel_registration", new ApiCallback() {
            @Override
            public void onSuccess(MainResponse response) {
                helper.showSnackbar(activity.findViewById(android.R.id.content), response.getMessage());
                // The null check stops unboxing a missing Integer status from throwing.
                if (response.getStatus() != null && response.getStatus() == 200) {
                    // Realm requires writes to managed objects to happen inside a transaction.
                    realm.beginTransaction();
                    agenda.setIs_attendee_registration("0");
                    agenda.setIs_registered("NO");
                    agenda.setRegistration_status("");
                    realm.commitTransaction();
                    // Rebinding reads the now empty status, so the row returns to showing the
                    // register button.
                    notifyItemChanged(position);
                }
            }

            @Override
            public void onError(String error) {
                // Every failure shows the same connection message, whatever its cause.
                helper.showSnackbar(activity.findViewById(android.R.id.content), activity.getString(R.string.internet_err));
            }
        });
    }

    /**
     * Shows the reminder choices (5, 10 or 15 minutes before the session, or none).
     */
    private void setReminder(Context context, String duration, int position, String agendaId, ImageView icon) {
        // The radio matching the stored duration is pre-checked; "10" checks only the 10-minute
        // one, while "" or "NO" checks none.
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.dialog_reminder);
        RadioButton radio5 = dialog.findViewById(R.id.rbReminder5);
        RadioButton radio10 = dialog.findViewById(R.id.rbReminder10);
        RadioButton radio15 = dialog.findViewById(R.id.rbReminder15);
        radio5.setChecked(duration.equals("5"));
        radio10.setChecked(duration.equals("10"));
        radio15.setChecked(duration.equals("15"));
        // "None" only clears the group and leaves the dialog open; pressing Done after that sends
        // "NO".
        dialog.findViewById(R.id.btnReminderNone).setOnClickListener(v -> ((RadioGroup) dialog.findViewById(R.id.rgReminder)).clearCheck());
        // The row's bell icon is passed in so Done can restyle it immediately.
        dialog.findViewById(R.id.btnReminderDone).setOnClickListener(new ReminderOptionClickListener(radio5, radio10, radio15, context, agendaId, icon, position, dialog));
        dialog.show();
    }

    /**
     * Looks each view up once per holder so binding does not repeat findViewById calls.
     */
    public class AgendaViewHolder extends RecyclerView.ViewHolder {
        final TextView nameText, timeText, locationText, statusText;
        final ImageView menuAnchor;
        final View registerContainer, detailsLayout, extraLayout;
        final Button registerButton, cancelButton, joinButton;

        AgendaViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tvScheduleName);
            timeText = itemView.findViewById(R.id.tvScheduleTime);
            locationText = itemView.findViewById(R.id.tvScheduleLocation);
            statusText = itemView.findViewById(R.id.tvRegistrationStatus);
            menuAnchor = itemView.findViewById(R.id.ivScheduleMenu);
            // registerContainer is the confirmed marker shown for an accepted session with nothing
            // to join or watch.
            registerContainer = itemView.findViewById(R.id.ivRegistrationConfirmed);
            detailsLayout = itemView.findViewById(R.id.linRegistrationStatus);
            extraLayout = itemView.findViewById(R.id.linJoinSession);
            registerButton = itemView.findViewById(R.id.btnRegister);
            cancelButton = itemView.findViewById(R.id.btnCancelRegistration);
            joinButton = itemView.findViewById(R.id.btnJoin);
        }
    }

    /**
     * Opens the row's popup menu; the agenda and position are fixed when the row is bound.
     */
    private class AgendaItemMenuListener implements View.OnClickListener {
        private final AgendaViewHolder holder;
        private final Agenda agenda;
        private final int position;

        public AgendaItemMenuListener(AgendaViewHolder holder, Agenda agenda, int position) {
            this.holder = holder;
            this.agenda = agenda;
            this.position = position;


        }

        @Override
        public void onClick(final View v) {
            // A new popup is built on every tap, so no state carries over between openings.
            final PopupWindow popupWindow = new PopupWindow(v.getContext());


            LayoutInflater inflater = (LayoutInflater) v.getContext().
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.layout_pop_up_menu_schedule, null);

            popupWindow.setFocusable(true);
            // A transparent background together with outside-touchable lets a tap outside the
            // popup dismiss it.
            popupWindow.setBackgroundDrawable(new ColorDrawable(0));
            popupWindow.setOutsideTouchable(true);


            popupWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
            popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);

            popupWindow.setContentView(view);


            int[] location = new int[2];
            holder.menuAnchor.getLocationInWindow(location);
            int y = location[1];
            System.out.println("Position Y:"+y);
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();

            boolean isTablet = context.getResources().getBoolean(R.bool.isTablet);
            double screenHeight = displayMetrics.heightPixels;
            // Rows below a share of the screen height, 2.2/3 on phones and 2.4/3 on tablets, open
            // upward. Example: a 1920 px phone gives 1408; an icon at y 1500 with height 48
            // reaches 1548 > 1408, so the menu opens 250 px up.
            int height = (int) ((isTablet ? screenHeight*(2.4) :screenHeight*(2.2)) / 3.0);
            System.out.println("Height:"+height);
            // Shifts the menu up by the icon height less 20 px, e.g. -40 for a 60 px icon, so it
            // overlaps the icon.
            int offset = holder.menuAnchor.getHeight() - 20;

            int menuHeight = popupWindow.getContentView().getMeasuredHeight();
            System.out.println("Menu:"+menuHeight);

            // Rows in the lower part of the screen get the menu above them
            if (y+holder.menuAnchor.getHeight() > height) {
                popupWindow.showAsDropDown(holder.menuAnchor,0, (isTablet ? -150 :-250));
                System.out.println("Open Top");
            } else {
                popupWindow.showAsDropDown(holder.menuAnchor,0, -offset);
                System.out.println("Open Bottom");
            }

            // Dim the screen behind the popup
            View container;
            // Must run after showAsDropDown, since the popup's parents exist only once shown;
            // above API 22 the content sits one extra layer deep, so the window view is two
            // parents up instead of one.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                container = (View) popupWindow.getContentView() .getParent().getParent();
            } else {
                container = (View) popupWindow.getContentView().getParent();
            }
            WindowManager wm = (WindowManager) v.getContext().getSystemService(Context.WINDOW_SERVICE);
            WindowManager.LayoutParams p = (WindowManager.LayoutParams) container.getLayoutParams();
            // FLAG_DIM_BEHIND with dimAmount 0.3 darkens everything behind the popup by 30
            // percent.
            p.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            p.dimAmount = 0.3f;
            wm.updateViewLayout(container, p);


            LinearLayout menuTakeNote = (LinearLayout) popupWindow.getContentView().findViewById(R.id.menuTakeNote);
            LinearLayout menuReminder = (LinearLayout) popupWindow.getContentView().findViewById(R.id.menuReminder);
            LinearLayout menuBookmark = (LinearLayout) popupWindow.getContentView().findViewById(R.id.menuBookmark);

            ImageView ivBookmark = (ImageView) popupWindow.getContentView().findViewById(R.id.ivBookmark);
            ImageView ivReminder = (ImageView) popupWindow.getContentView().findViewById(R.id.ivReminder);

            TextView tvBookmark = (TextView) popupWindow.getContentView().findViewById(R.id.tvBookmark);
            TextView tvReminder = (TextView) popupWindow.getContentView().findViewById(R.id.tvReminder);

            // The bookmark entry is hidden in this menu, though its state and listener are still
            // set up below.
            menuBookmark.setVisibility(View.GONE);

            // The selected flag set here is what BookmarkMenuClickListener reads to decide which
            // way to toggle.
            if (agenda.getIsFav()!=null && agenda.getIsFav().equalsIgnoreCase("YES")) {

                ivBookmark.setImageDrawable(context.getResources().getDrawable(R.drawable.bookmark_agenda));
                ivBookmark.setColorFilter(Color.parseColor("#757575"));
                ivBookmark.setColorFilter(Color.parseColor(helper.getString(Utility.themeColor)));
                ivBookmark.setSelected(true);
                tvBookmark.setTextColor(Color.parseColor(helper.getString(Utility.themeColor)));
            } else {
                ivBookmark.setSelected(false);
                ivBookmark.setImageDrawable(context.getResources().getDrawable(R.drawable.bookmark_hollow));
                ivBookmark.setColorFilter(null);
                tvBookmark.setTextColor(context.getResources().getColor(R.color.textPrimary));
            }

            // The reminder entry mirrors the row's reminder state in its icon and text colour.
            if (agenda.getReminder()!=null && agenda.getReminder().equalsIgnoreCase("YES")) {
                ivReminder.setImageDrawable(context.getResources().getDrawable(R.drawable.bell_active));
                ivReminder.setColorFilter(Color.parseColor(helper.getString(Utility.themeColor)));
                ivReminder.setSelected(true);
                tvReminder.setTextColor(Color.parseColor(helper.getString(Utility.themeColor)));
            }else{
                ivReminder.setImageDrawable(context.getResources().getDrawable(R.drawable.bell_icon));
                ivReminder.setColorFilter(null);
                ivReminder.setSelected(false);
                tvReminder.setTextColor(context.getResources().getColor(R.color.textPrimary));
            }

            // The note entry appears only when the stored flag "attendee_is_note_list_show" is
            // "1".
            if(helper.getString("attendee_is_note_list_show").equalsIgnoreCase("1")){
                menuTakeNote.setVisibility(View.VISIBLE);
            }else{
                menuTakeNote.setVisibility(View.GONE);
            }

            // Each entry's listener dismisses the popup before doing its work.
            menuTakeNote.setOnClickListener(new NoteMenuClickListener(popupWindow));

            menuReminder.setOnClickListener(new ReminderMenuClickListener(popupWindow, ivReminder));


            menuBookmark.setOnClickListener(new BookmarkMenuClickListener(popupWindow, ivBookmark));
        }

        private class NoteMenuClickListener implements View.OnClickListener {
            private final PopupWindow popupWindow;

            public NoteMenuClickListener(PopupWindow popupWindow) {
                this.popupWindow = popupWindow;
            }

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                if (NetworkUtils.isNetworkAvailable(context)) {
                    if (helper.getBoolean(Utility.isLogin)) {
                        if (agendas.get(position).getId() != null && !agendas.get(position).getId().equalsIgnoreCase("")) {
                            // A fresh request body keeps note fields out of the shared
                            // requestParams.
                            BodyParameterClass bodyParameterClass = new BodyParameterClass(helper);
                            bodyParameterClass.noted_id = "" + agendas.get(position).getId();
                            bodyParameterClass.note_type = "AGENDA";
                            helper.openNoteDialog(activity, context.getApplicationContext(),bodyParameterClass, position, "");
                        }
                    } else {
                        Intent intent = new Intent(context, LoginActivity.class);
                        // FLAG_ACTIVITY_NEW_TASK lets the login screen start from a plain Context.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("camefrom", "HeaderTabSingleFragment");
                        context.startActivity(intent);
                    }
                } else {
                    ViewGroup content = activity.findViewById(android.R.id.content);
                    ViewGroup rootView = (ViewGroup) content.getChildAt(0);
                    helper.showMessage(rootView, context.getResources().getString(R.string.internet_err));
                }
            }
        }

        private class ReminderMenuClickListener implements View.OnClickListener {
            private final PopupWindow popupWindow;
            private final ImageView ivReminder;

            public ReminderMenuClickListener(PopupWindow popupWindow, ImageView ivReminder) {
                this.popupWindow = popupWindow;
                this.ivReminder = ivReminder;
            }

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                if (NetworkUtils.isNetworkAvailable(context)) {
                    if (helper.getBoolean(Utility.isLogin)) {
                        // An empty string stands in for a missing duration so setReminder's equals
                        // calls cannot hit null.
                        String duration = "";
                        if (agenda.getDuration() != null) {
                            duration = agenda.getDuration();
                        }

                        // Passes the stored duration, or an empty string when there is none,
                        // with the row's bind-time position and the row's bell icon.
                        setReminder(context, duration, position, agenda.getId(), holder.menuAnchor);
                    } else {
                        Intent intent=new Intent(context,LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("camefrom","HeaderTabSingleFragment");
                        context.startActivity(intent);
                    }
                } else {
                    ViewGroup content = activity.findViewById(android.R.id.content);
                    ViewGroup rootView = (ViewGroup) content.getChildAt(0);
                    helper.showMessage(rootView,context.getResources().getString(R.string.internet_err));
                }
            }
        }

        private class BookmarkMenuClickListener implements View.OnClickListener {
            private final PopupWindow popupWindow;
            private final ImageView ivBookmark;

            public BookmarkMenuClickListener(PopupWindow popupWindow, ImageView ivBookmark) {
                this.popupWindow = popupWindow;
                this.ivBookmark = ivBookmark;
            }

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                if (helper.getBoolean(Utility.isLogin)) {

                    if (NetworkUtils.isNetworkAvailable(context)) {
                        if (agendas.get(position).getId() != null && !agendas.get(position).getId().equals("")) {
                            requestParams.agenda_id = "" + agendas.get(position).getId();
                            requestParams.user_type = "AGENDA";

                            // The icon is flipped and the new state written to Realm before the
                            // request is sent; a selected icon sends "NO" and turns hollow, an
                            // unselected one sends "YES".
                            if (ivBookmark.isSelected()) {
                                requestParams.bookmark = "NO";
                                ivBookmark.setImageDrawable(context.getResources().getDrawable(R.drawable.bookmark_hollow));
                                ivBookmark.setColorFilter(null);
                                ivBookmark.setSelected(false);

                            } else {
                                requestParams.bookmark = "YES";
                                ivBookmark.setImageDrawable(context.getResources().getDrawable(R.drawable.bookmark_agenda));
                                ivBookmark.setColorFilter(Color.parseColor("#757575"));
                                ivBookmark.setColorFilter(Color.parseColor(helper.getString(Utility.themeColor)));
                                ivBookmark.setSelected(true);
                            }
                            realm.beginTransaction();
                            // The list item is written inside a transaction on the adapter's
                            // Realm.
                            agendas.get(position).setIsFav(requestParams.bookmark);
                            realm.commitTransaction();
                            apiRequester.initBookmarkCalls();
                            apiRequester.toggleAgendaBookmark(activity, requestParams, new BookmarkResponseCallback());
                        }
                    } else {
                        ViewGroup content = activity.findViewById(android.R.id.content);
                        ViewGroup rootView = (ViewGroup) content.getChildAt(0);
                        helper.showMessage(rootView,context.getResources().getString(R.string.internet_err));
                    }
                } else {
                    Intent intent = new Intent(context, LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("camefrom", "HeaderTabSingleFragment");
                    context.startActivity(intent);
                }
            }

            private class BookmarkResponseCallback implements ApiCallback {
                public BookmarkResponseCallback() {
                }

                @Override
                public void onSuccess(MainResponse response) {
                    // A null response is ignored and the optimistic icon state stays as it is.
                    if (response != null) {
                        if (response.getStatus() == 200) {
                            if (response.getMessage() != null && !response.getMessage().equals("")) {
                                ViewGroup content = activity.findViewById(android.R.id.content);
                                ViewGroup rootView = (ViewGroup) content.getChildAt(0);
                                helper.showMessage(rootView,response.getMessage());
                            }


                            // Realm throws if beginTransaction is called while a transaction is
                            // already open on the thread, so any open one is cancelled first.
                            Realm realm = Realm.getDefaultInstance();
                            if (realm.isInTransaction()) {
                                realm.cancelTransaction();
                            }
                            realm.beginTransaction();
                            // The list item takes the server's isFav only when the response
                            // carries one.
                            if (response.getData() != null) {
                                if (response.getData().getIsFav() != null) {
                                    agendas.get(position).setIsFav(response.getData().getIsFav());
                                }
                            }

                            // Search Query prepared to brought list objects form Realm
                            RealmQuery query = realm.where(Agenda.class);

                            // Condition applied to the query
                            query.equalTo("id", agendas.get(position).getId());
                            // The stored row must match id, event and organiser; findFirst returns
                            // null when none does, and nothing is written then.
                            query.equalTo("eventId", helper.getString(Utility.eventId));
                            query.equalTo("organiserId", helper.getString(Utility.organiserId));
                            Agenda object = (Agenda) query.findFirst();
                            if (object != null && object.isValid()) {
                                object.setIsFav(response.getData().getIsFav());
                            }

                            realm.commitTransaction();


                            if (AgendaFragment.bookmarkListener != null) {
                                // getAdapterPosition gives the row's current position, or -1 if it
                                // has been removed; bookmark is the value that was just sent.
                                AgendaFragment.bookmarkListener.onBookmarkChanged(requestParams.user_type, Utility.agendaUpdateType, holder.getAdapterPosition(), "" + agendas.get(position).getId(), requestParams.bookmark);
                            }

                            if (FavouriteListingActivity.bookmarkListener != null) {
                                FavouriteListingActivity.bookmarkListener.onBookmarkChanged(requestParams.user_type, Utility.agendaUpdateType, holder.getAdapterPosition(), "" + agendas.get(position).getId(), requestParams.bookmark);
                            }
                            helper.log("Bookmark_response", response.getMessage());
                        } else {
                            // String concatenation turns a null status or message into the text
                            // "null" rather than throwing.
                            helper.handleErrorResponse(activity,context, response.getStatus() + "", response.getMessage() + "");
                        }
                    }
                }

                @Override
                public void onError(String message) {
                    helper.log("Bookmark_response_err", message + "");
                    // Redraws the icon from the agenda's isFav as captured at bind time.
                    if (agenda.getIsFav()!=null && agenda.getIsFav().equalsIgnoreCase("YES")) {
                        ivBookmark.setImageDrawable(context.getResources().getDrawable(R.drawable.bookmark_agenda));
                        ivBookmark.setColorFilter(Color.parseColor("#757575"));
                        ivBookmark.setColorFilter(Color.parseColor(helper.getString(Utility.themeColor)));
                        ivBookmark.setSelected(true);
                    } else {
                        ivBookmark.setSelected(false);
                        ivBookmark.setImageDrawable(context.getResources().getDrawable(R.drawable.bookmark_hollow));
                        ivBookmark.setColorFilter(null);
                    }
                }
            }
        }
    }

    /**
     * Reads the reminder dialog's choice, updates the icon and Realm, and sends it to the server.
     */
    private class ReminderOptionClickListener implements View.OnClickListener {
        private final RadioButton rbtn5;
        private final RadioButton rbtn10;
        private final RadioButton rbtn15;
        private final String agendaId;
        private final Dialog dialog;
        private final ImageView reminderIcon;
        private final int position;
        private final Context context;

        public ReminderOptionClickListener(RadioButton rbtn5, RadioButton rbtn10, RadioButton rbtn15, Context context, String agendaId, ImageView reminderIcon, int position, Dialog dialog) {
            this.rbtn5 = rbtn5;
            this.rbtn10 = rbtn10;
            this.rbtn15 = rbtn15;
            this.context = context;
            this.agendaId = agendaId;
            this.reminderIcon = reminderIcon;
            this.position = position;
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            // "NO" is sent when no radio is checked; otherwise the first checked of 5, 10 and 15
            // wins.
            String duration = "NO";
            if (rbtn5.isChecked()) {
                duration = "5";
            } else if (rbtn10.isChecked()) {
                duration = "10";
            } else if (rbtn15.isChecked()) {
                duration = "15";
            }

            // When logged out, offline, or the id is empty, nothing is sent and the dialog just
            // closes with no message.
            if (helper.getBoolean(Utility.isLogin)) {

                if (NetworkUtils.isNetworkAvailable(context)) {
                    if (agendaId != null && !agendaId.equals("")) {
                        requestParams.agenda_id = "" + agendaId;
                        requestParams.duration = "" + duration;
                        requestParams.user_type = "AGENDA";

                        // The icon is updated before the request so the row shows the choice at
                        // once.
                        if (duration.equalsIgnoreCase("NO")) {
                            reminderIcon.setColorFilter(null);
                            reminderIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.bell_icon));
                            reminderIcon.setSelected(false);
                        } else {
                            reminderIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.bell_active));
                            reminderIcon.setColorFilter(Color.parseColor(helper.getString(Utility.themeColor)));
                            reminderIcon.setSelected(true);
                        }
                        // This Realm instance is handed to the response callback, which writes
                        // through it again.
                        Realm realm = Realm.getDefaultInstance();
                        if (realm.isInTransaction()) {
                            realm.cancelTransaction();
                        }
                        realm.beginTransaction();
                        // "NO" stores reminder "NO"; any minute value such as "5" stores reminder
                        // "YES".
                        agendas.get(position).setDuration(duration);
                        if (duration.equalsIgnoreCase("NO")) {
                            agendas.get(position).setReminder("NO");
                        } else {
                            agendas.get(position).setReminder("YES");
                        }
                        realm.commitTransaction();
                        apiRequester.setReminderSchedule(activity, requestParams, new ReminderResponseCallback(realm, duration));
                    }
                }
            }

            dialog.dismiss();
        }

        private class ReminderResponseCallback implements ApiCallback {
            private final Realm realm;
            private final String duration;

            public ReminderResponseCallback(Realm realm,String duration) {
                this.realm = realm;
                this.duration = duration;
            }

            @Override
            public void onSuccess(MainResponse response) {
                if (response != null) {
                    // Status is compared as a number, so a response without a status cannot pass
                    // this check.
                    if (response.getStatus() == 200) {
                        if (response.getMessage() != null && !response.getMessage().equals("")) {
                            ViewGroup content = activity.findViewById(android.R.id.content);
                            ViewGroup rootView = (ViewGroup) content.getChildAt(0);
                            helper.showMessage(rootView,response.getMessage());
                        }

                        // An open transaction on this instance is cancelled first so
                        // beginTransaction does not throw.
                        if (realm.isInTransaction()) {
                            realm.cancelTransaction();
                        }
                        realm.beginTransaction();

                        if (response.getData() != null) {
                            if (response.getData().getReminder() != null) {
                                // The reminder comes from the server, while the duration is the
                                // one chosen in the dialog.
                                agendas.get(position).setReminder(response.getData().getReminder());
                                agendas.get(position).setDuration(duration);
                            }
                        }

                        // Search Query prepared to brought list objects form Realm
                        RealmQuery query = realm.where(Agenda.class);

                        // Condition applied to the query
                        query.equalTo("id", agendas.get(position).getId());
                        // Matches the stored row on id, event and organiser, and updates it only
                        // when a valid match exists and the server returned data.
                        query.equalTo("eventId", helper.getString(Utility.eventId));
                        query.equalTo("organiserId", helper.getString(Utility.organiserId));
                        Agenda object = (Agenda) query.findFirst();
                        if (object != null && object.isValid() && response.getData() != null) {
                            object.setReminder(response.getData().getReminder());
                            object.setDuration(duration);
                        }

                        realm.commitTransaction();

                        if (AgendaFragment.bookmarkListener != null) {
                            // The position is the one captured at bind, and bookmark is whatever
                            // the last bookmark call left in the shared body.
                            AgendaFragment.bookmarkListener.onBookmarkChanged(requestParams.user_type, Utility.agendaUpdateType, position, "" + agendaId, requestParams.bookmark);
                        }

                        if (FavouriteListingActivity.bookmarkListener != null) {
                            FavouriteListingActivity.bookmarkListener.onBookmarkChanged(requestParams.user_type, Utility.agendaUpdateType, position, "" + agendaId, requestParams.bookmark);
                        }

                        helper.log("Bookmark_response", response.getMessage());
                        duration.equalsIgnoreCase("NO");
                    } else {
                        // Non-200 answers are passed to the helper, with null parts turned into
                        // the text "null".
                        helper.handleErrorResponse(activity,context, response.getStatus() + "", response.getMessage() + "");
                    }
                }
            }

            @Override
            public void onError(String message) {
                helper.log("Bookmark_response_err", message + "");
                // Redraws the icon from the list item's stored reminder.
                if (agendas.get(position).getReminder()!=null && agendas.get(position).getReminder().equalsIgnoreCase("YES")) {
                    reminderIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.bell_active));
                    reminderIcon.setColorFilter(Color.parseColor(helper.getString(Utility.themeColor)));
                    reminderIcon.setSelected(true);
                } else {
                    reminderIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.bell_icon));
                    reminderIcon.setColorFilter(null);
                    reminderIcon.setSelected(false);
                }
            }
        }
    }
}
