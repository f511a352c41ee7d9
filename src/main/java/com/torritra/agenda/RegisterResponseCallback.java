/*
 * Handles the server reply to an agenda registration request for a single list row, reaching the
 * agenda, its view holder, its position and its adapter through the click listener it was built
 * with. onSuccess first shows any non-empty message as a snackbar, then, only for status 200 with
 * a data status, branches on PENDING, ACCEPTED or REJECTED, compared case-insensitively. Each
 * branch writes the registration fields onto the listener's agenda object inside a Realm
 * transaction, then reshapes the row's buttons, status text and layouts to match. The ACCEPTED
 * branch may also reduce the registration limit, and picks a join countdown, a timed join or watch
 * button, or the register container from the agenda's stream flag and times.
 */
package com.torritra.agenda;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;

import com.torritra.edufair.R;
import com.torritra.helper.Utility;
import com.torritra.api.ApiCallback;
import com.torritra.reponsemodels.MainResponse;

import io.realm.Realm;

class RegisterResponseCallback implements ApiCallback {
    /**
     * Source of everything this callback touches: the agenda being registered, the row holder, its
     * position and the adapter with its Realm, context, activity and helper.
     */
    final AgendaRegisterClickListener listener;

    RegisterResponseCallback(AgendaRegisterClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(MainResponse mainResponse) {
        if (mainResponse != null) {
            if (mainResponse.getMessage() != null && !mainResponse.getMessage().isEmpty()) {
                // The snackbar is anchored to the first child of the activity's content view, so
                // that view must be a ViewGroup.
                ViewGroup viewGroup = (ViewGroup) ((ViewGroup) listener.adapter.activity.findViewById(android.R.id.content)).getChildAt(0);
                listener.adapter.helper.showSnackbar(viewGroup, mainResponse.getMessage());
            }
            // Any other status, or a missing data status, leaves the row and the stored agenda
            // unchanged apart from the snackbar.
            if (mainResponse.getStatus() == 200) {
                if (mainResponse.getData() != null && mainResponse.getData().getStatus() != null) {

                    if (mainResponse.getData().getStatus().equalsIgnoreCase("PENDING")) {
                        // Realm refuses to begin a transaction while one is already open, so any
                        // open one is cancelled first, discarding its uncommitted changes.
                        if (listener.adapter.realm.isInTransaction()) {
                            listener.adapter.realm.cancelTransaction();
                        }
                        listener.adapter.realm.beginTransaction();
                        // Opens a separate default Realm instance for the write; it is committed
                        // and released with close a few lines below.
                        Realm realm = Realm.getDefaultInstance();
                        if (realm.isInTransaction()) {
                            realm.cancelTransaction();
                        }
                        realm.beginTransaction();
                        listener.agenda.setIs_attendee_registration("1");
                        listener.agenda.setIs_registered("YES");
                        listener.agenda.setRegistration_status("PENDING");
                        realm.commitTransaction();
                        realm.close();
                        String registration_pending = listener.adapter.context.getResources().getString(R.string.registration_pending);
                        listener.holder.statusText.setText(registration_pending);
                        // In the pending state both buttons read CANCEL in upper case, and the
                        // ClickableButCancel tag records that state on each view.
                        listener.holder.registerButton.setText(listener.adapter.context.getResources().getString(R.string.cancel).toUpperCase());
                        listener.holder.cancelButton.setText(listener.adapter.context.getResources().getString(R.string.cancel).toUpperCase());

                        listener.holder.statusText.setTextColor(listener.adapter.context.getResources().getColor(R.color.textLight));
                        listener.holder.registerContainer.setVisibility(View.GONE);
                        listener.holder.statusText.setVisibility(View.VISIBLE);
                        // Color.parseColor needs the THEME_COLOR preference to hold a parseable
                        // colour string such as "#1E88E5", or it throws IllegalArgumentException.
                        listener.holder.registerButton.setTextColor(Color.parseColor(listener.adapter.helper.getPreferenceString(Utility.THEME_COLOR)));
                        listener.holder.registerButton.setBackgroundColor(Color.WHITE);
                        listener.holder.registerButton.setTag("ClickableButCancel");

                        // The cancel button's background must be a GradientDrawable for the cast
                        // below; its fill becomes white while the text takes the theme colour.
                        listener.holder.cancelButton.setTextColor(Color.parseColor(listener.adapter.helper.getPreferenceString(Utility.THEME_COLOR)));
                        listener.holder.cancelButton.setTag("ClickableButCancel");
                        ((GradientDrawable) listener.holder.cancelButton.getBackground()).setColor(Color.WHITE);
                        listener.holder.cancelButton.setVisibility(View.VISIBLE);
                        listener.holder.registerButton.setVisibility(View.GONE);
                        listener.holder.detailsLayout.setVisibility(View.VISIBLE);
                        listener.holder.extraLayout.setVisibility(View.VISIBLE);
                        System.out.println("Something with border - 10");

                    } else if (mainResponse.getData().getStatus().equalsIgnoreCase("ACCEPTED")) {

                        if (listener.adapter.realm.isInTransaction()) {
                            listener.adapter.realm.cancelTransaction();
                        }
                        // Same cancel-then-begin pattern as the pending branch, here on the
                        // default instance only.
                        Realm realm = Realm.getDefaultInstance();
                        if (realm.isInTransaction()) {
                            realm.cancelTransaction();
                        }
                        realm.beginTransaction();
                        listener.agenda.setIs_attendee_registration("1");
                        listener.agenda.setIs_registered("YES");
                        listener.agenda.setRegistration_status("ACCEPTED");

                        // A confirmed, non-waitlist registration takes one of the remaining seats
                        if (!listener.agenda.getIs_waitlist_registration().equalsIgnoreCase("1")) {
                            // The limit is reduced only when it is non-null, not "0" and not
                            // empty; for example "25" is stored as "24". The value must parse as
                            // an int for this step to succeed.
                            if (listener.agenda.getRegistration_limit() != null) {
                                if (!listener.agenda.getRegistration_limit().equalsIgnoreCase("0")) {
                                    if (!listener.agenda.getRegistration_limit().equalsIgnoreCase("")) {
                                        listener.agenda.setRegistration_limit(String.valueOf(Integer.parseInt(listener.agenda.getRegistration_limit()) - 1));
                                    }
                                }
                            }
                        }

                        realm.commitTransaction();
                        realm.close();
                        // Registration is confirmed, so both register and cancel buttons are
                        // hidden and the status text is shown instead.
                        listener.holder.registerButton.setVisibility(View.GONE);
                        listener.holder.cancelButton.setVisibility(View.GONE);
                        listener.holder.statusText.setVisibility(View.VISIBLE);
                        if (listener.agenda.getIs_stream() != null) {
                            if (listener.agenda.getIs_stream().equalsIgnoreCase("1")) {
                                // The end time comes from the adapter's list entry at
                                // listener.position and the start time from listener.agenda; both
                                // are epoch milliseconds stored as strings.
                                if (Long.parseLong(listener.adapter.agendas.get(listener.position).getEndTimeMilli()) >= System.currentTimeMillis()) {
                                    listener.holder.joinButton.setVisibility(View.VISIBLE);
                                    listener.holder.joinButton.setTag("JOIN SESSION");
                                    if (System.currentTimeMillis() < Long.parseLong(listener.agenda.getStartTimeMilli())) {
                                        // Remaining time until start; for a session starting 90
                                        // minutes from now, l is 5,400,000 ms.
                                        long l = Long.parseLong(listener.agenda.getStartTimeMilli()) - System.currentTimeMillis();
                                        // Starts an adapter-owned countdown over those l
                                        // milliseconds with a 60000 ms step, and the next line
                                        // sets the initial text so the button shows the remaining
                                        // time before the first step.
                                        listener.adapter.new JoinCountdown(l, 60000L, listener.holder.joinButton, listener.agenda.getStartTimeMilli(), listener.agenda).start();
                                        listener.holder.joinButton.setText(listener.adapter.helper.formatCountdown(l));
                                        listener.adapter.bindJoinButton(listener.holder.joinButton);
                                    } else {
                                        // The session has started but not ended, so the button is
                                        // bound as a timed join action labelled with the
                                        // join_session string.
                                        listener.adapter.bindTimedButton(listener.holder.joinButton, listener.agenda, listener.adapter.activity.getResources().getString(R.string.join_session));

                                    }
                                } else {
                                    // After the end time, a non-empty recording link turns the
                                    // same button into an upper-case watch action; without one the
                                    // register container comes back and the button is hidden.
                                    if (listener.agenda.getStream_recording_link() != null && !listener.agenda.getStream_recording_link().isEmpty()) {
                                        listener.holder.joinButton.setTag("WATCH SESSION");
                                        listener.holder.joinButton.setVisibility(View.VISIBLE);
                                        listener.holder.joinButton.setText(listener.adapter.activity.getResources().getString(R.string.watch_session).toUpperCase());
                                        listener.adapter.bindTimedButton(listener.holder.joinButton, listener.agenda, listener.adapter.activity.getResources().getString(R.string.watch_session));
                                    } else {
                                        listener.holder.registerContainer.setVisibility(View.VISIBLE);
                                        listener.holder.joinButton.setVisibility(View.GONE);
                                    }
                                }
                            } else {
                                // Agendas whose stream flag is not "1", or is missing (next
                                // branch), never get a join button.
                                listener.holder.registerContainer.setVisibility(View.VISIBLE);
                                listener.holder.joinButton.setVisibility(View.GONE);
                            }
                        } else {
                            listener.holder.registerContainer.setVisibility(View.VISIBLE);
                            listener.holder.joinButton.setVisibility(View.GONE);
                        }

                        // The theme colour is applied to the join button in every accepted case,
                        // including those where it stays hidden.
                        listener.holder.joinButton.setBackgroundColor(Color.parseColor(listener.adapter.helper.getPreferenceString(Utility.THEME_COLOR)));
                        listener.holder.statusText.setText(listener.adapter.context.getResources().getString(R.string.registration_confirmed));
                        listener.holder.statusText.setTextColor(listener.adapter.context.getResources().getColor(R.color.textLight));
                        listener.holder.detailsLayout.setVisibility(View.VISIBLE);
                        listener.holder.extraLayout.setVisibility(View.VISIBLE);
                        System.out.println("Something with border - 11");
                    } else if (mainResponse.getData().getStatus().equalsIgnoreCase("REJECTED")) {
                        if (listener.adapter.realm.isInTransaction()) {
                            listener.adapter.realm.cancelTransaction();
                        }
                        // For a rejected registration the fields are written on the adapter's
                        // Realm and the row's register container, details and extra layouts are
                        // all hidden.
                        listener.adapter.realm.beginTransaction();
                        listener.agenda.setIs_attendee_registration("1");
                        listener.agenda.setIs_registered("YES");
                        listener.agenda.setRegistration_status("REJECTED");

                        listener.holder.registerContainer.setVisibility(View.GONE);
                        listener.holder.detailsLayout.setVisibility(View.GONE);
                        listener.holder.extraLayout.setVisibility(View.GONE);
                        listener.adapter.realm.commitTransaction();
                    }
                }
            }
        }
    }

    /**
     * Failures leave both the row and the stored agenda untouched; only onSuccess changes them.
     */
    @Override
    public void onError(String s) {

    }
}
