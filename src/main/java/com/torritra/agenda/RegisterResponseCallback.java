package com.torritra.agenda;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;

import com.torritra.edufair.R;
import com.torritra.listeners.ApiCallback;
import com.torritra.helper.Utility;
import com.torritra.models.statecall.offline.Agenda;
import com.torritra.reponsemodels.MainResponse;

import io.realm.Realm;

/**
 * Handles the server reply to a session registration, writing the new state to the stored Agenda
 * and updating the row views that the RegisterClickListener holds.
 */
class RegisterResponseCallback implements ApiCallback {
   final RegisterClickListener clickListener;

   RegisterResponseCallback(RegisterClickListener clickListener){
      this.clickListener = clickListener;
   }

   @Override
   public void onResponse(MainResponse body) {
      if (body != null) {
         if (body.getMessage() != null && !body.getMessage().isEmpty()) {
            // The snackbar is anchored to the first child of the activity's content view, so that
            // child must exist and be a ViewGroup.
            ViewGroup parentLayout = (ViewGroup) ((ViewGroup)clickListener.adapter.activity.findViewById(android.R.id.content)).getChildAt(0);
            clickListener.adapter.helper.showSnackbar(parentLayout, body.getMessage());
         }

         // Any status other than 200 only shows the message above. The stored Agenda and the row
         // views are left as they were.
         if (body.getStatus() == 200) {
            if (body.getData() != null) {
               if (body.getData().getStatus() != null) {
                  if (body.getData().getStatus().equalsIgnoreCase("PENDING")) {
                     // Realm throws if beginTransaction is called while a transaction is already
                     // open on that instance, so any open one is cancelled first.
                     if (clickListener.adapter.realm.isInTransaction()){
                        clickListener.adapter.realm.cancelTransaction();
                     }
                     clickListener.adapter.realm.beginTransaction();
                     Realm realm = Realm.getDefaultInstance();
                     if (realm.isInTransaction()){
                        realm.cancelTransaction();
                     }
                     // The Agenda fields below are written inside the default instance's
                     // transaction.
                     realm.beginTransaction();
                     clickListener.agenda.setIs_attendee_registration("1");
                     clickListener.agenda.setIs_registered("YES");
                     clickListener.agenda.setRegistration_status("PENDING");
                     realm.commitTransaction();

                     String pending = clickListener.adapter.context.getResources().getString(R.string.registration_pending);
                     clickListener.holder.registrationStatusText.setText(pending);
                     clickListener.holder.registerButton.setText(clickListener.adapter.context.getResources().getString(R.string.cancel).toUpperCase());
                     clickListener.holder.cancelButton.setText(clickListener.adapter.context.getResources().getString(R.string.cancel).toUpperCase());
                     clickListener.holder.registrationStatusText.setTextColor(clickListener.adapter.context.getResources().getColor(R.color.textLight));
                     clickListener.holder.confirmedView.setVisibility(View.GONE);
                     clickListener.holder.registrationStatusText.setVisibility(View.VISIBLE);
                     clickListener.holder.registerButton.setTextColor(Color.parseColor(clickListener.adapter.helper.getStringPref(Utility.THEME_COLOR_KEY)));
                     clickListener.holder.registerButton.setBackgroundColor(Color.WHITE);
                     // This tag stops RegisterClickListener, which only posts when the tag is
                     // "Clickable", and lets CancelClickListener open its confirm dialog.
                     clickListener.holder.registerButton.setTag("ClickableButCancel");
                     clickListener.holder.cancelButton.setTextColor(Color.parseColor(clickListener.adapter.helper.getStringPref(Utility.THEME_COLOR_KEY)));
                     clickListener.holder.cancelButton.setTag("ClickableButCancel");
                     // Requires the cancel button's background to be a GradientDrawable, or this
                     // cast throws ClassCastException.
                     GradientDrawable gradientDrawable = (GradientDrawable) clickListener.holder.cancelButton.getBackground();
                     gradientDrawable.setColor(Color.WHITE);
                     clickListener.holder.cancelButton.setVisibility(View.VISIBLE);
                     clickListener.holder.registerButton.setVisibility(View.GONE);
                     clickListener.holder.registrationLayout.setVisibility(View.VISIBLE);
                     clickListener.holder.registrationInfoView.setVisibility(View.VISIBLE);
                     System.out.println("Something with border - 10");
                  } else if (body.getData().getStatus().equalsIgnoreCase("ACCEPTED")) {
                     if (clickListener.adapter.realm.isInTransaction()){
                        clickListener.adapter.realm.cancelTransaction();
                     }
                     Realm realm = Realm.getDefaultInstance();
                     if (realm.isInTransaction()){
                        realm.cancelTransaction();
                     }
                     realm.beginTransaction();
                     clickListener.agenda.setIs_attendee_registration("1");
                     clickListener.agenda.setIs_registered("YES");
                     clickListener.agenda.setRegistration_status("ACCEPTED");

                     //update registration limit
                     if(!clickListener.agenda.getIs_waitlist_registration().equalsIgnoreCase("1") &&
                             (clickListener.agenda.getRegistration_limit() != null && !clickListener.agenda.getRegistration_limit().equalsIgnoreCase("0")
                                     && !clickListener.agenda.getRegistration_limit().equalsIgnoreCase("")) ){
                        // A non-numeric limit makes parseInt throw NumberFormatException while the
                        // transaction is still open.
                        int limit = Integer.parseInt(clickListener.agenda.getRegistration_limit());
                        clickListener.agenda.setRegistration_limit(String.valueOf(--limit));
                     }
                     realm.commitTransaction();
                     clickListener.holder.registerButton.setVisibility(View.GONE);
                     clickListener.holder.cancelButton.setVisibility(View.GONE);
                     clickListener.holder.registrationStatusText.setVisibility(View.VISIBLE);
                     if (clickListener.agenda.getIs_stream() != null && clickListener.agenda.getIs_stream().equalsIgnoreCase("1")) {
                        // The end time is read from the adapter's list entry at the position
                        // captured when the listener was bound.
                        Agenda ag = clickListener.adapter.agendaList.get(clickListener.position);
                        // The join button appears only while the session has not ended yet,
                        // comparing epoch milliseconds.
                        if (Long.parseLong(ag.getEndTimeMilli()) >= System.currentTimeMillis()) {
                           clickListener.holder.sessionButton.setVisibility(View.VISIBLE);
                           clickListener.holder.sessionButton.setTag("JOIN SESSION");

                           // Before the start time, the button shows a countdown. From the start
                           // time until the end, it is a join button.
                           if (System.currentTimeMillis() < Long.parseLong(clickListener.agenda.getStartTimeMilli())) {
                              long diff = Long.parseLong(clickListener.agenda.getStartTimeMilli()) - System.currentTimeMillis();

                              // Ticks once a minute (1 * 60 * 1000 = 60000 ms). For a start 90
                              // minutes away, diff is 5400000 ms, giving 90 ticks.
                              clickListener.adapter.new RegistrationCountdown(diff, 1 * 60 * 1000, clickListener.holder.sessionButton,
                                      clickListener.agenda.getStartTimeMilli(),clickListener.agenda).start();
                              // Sets the label now so the button has text before the first tick.
                              clickListener.holder.sessionButton.setText(clickListener.adapter.helper.formatCountdown(diff));
                              clickListener.adapter.setCountdownStyle(clickListener.holder.sessionButton);
                           } else {
                              clickListener.adapter.setJoinButton(clickListener.holder.sessionButton, clickListener.agenda, clickListener.adapter.activity.getResources().getString(R.string.join_session));
                           }
                        } else if (clickListener.agenda.getStream_recording_link() != null && !clickListener.agenda.getStream_recording_link().isEmpty()) {

                           clickListener.holder.sessionButton.setTag("WATCH SESSION");
                           clickListener.holder.sessionButton.setVisibility(View.VISIBLE);
                           clickListener.holder.sessionButton.setText(clickListener.adapter.activity.getResources().getString(R.string.watch_session).toUpperCase());
                           clickListener.adapter.setJoinButton(clickListener.holder.sessionButton, clickListener.agenda, clickListener.adapter.activity.getResources().getString(R.string.watch_session));
                        } else {
                           clickListener.holder.confirmedView.setVisibility(View.VISIBLE);
                           clickListener.holder.sessionButton.setVisibility(View.GONE);
                        }
                     } else {
                        clickListener.holder.confirmedView.setVisibility(View.VISIBLE);
                        clickListener.holder.sessionButton.setVisibility(View.GONE);
                     }
                     // Color.parseColor throws IllegalArgumentException if the stored theme colour
                     // string is not a valid colour.
                     clickListener.holder.sessionButton.setBackgroundColor(Color.parseColor(clickListener.adapter.helper.getStringPref(Utility.THEME_COLOR_KEY)));
                     clickListener.holder.registrationStatusText.setText(clickListener.adapter.context.getResources().getString(R.string.registration_confirmed));
                     clickListener.holder.registrationStatusText.setTextColor(clickListener.adapter.context.getResources().getColor(R.color.textLight));
                     clickListener.holder.registrationLayout.setVisibility(View.VISIBLE);
                     clickListener.holder.registrationInfoView.setVisibility(View.VISIBLE);
                     System.out.println("Something with border - 11");
                  } else if (body.getData().getStatus().equalsIgnoreCase("REJECTED")) {
                     if (clickListener.adapter.realm.isInTransaction()){
                        clickListener.adapter.realm.cancelTransaction();
                     }
                     clickListener.adapter.realm.beginTransaction();
                     clickListener.agenda.setIs_attendee_registration("1");
                     clickListener.agenda.setIs_registered("YES");
                     clickListener.agenda.setRegistration_status("REJECTED");
                     clickListener.holder.confirmedView.setVisibility(View.GONE);
                     clickListener.holder.registrationLayout.setVisibility(View.GONE);
                     clickListener.holder.registrationInfoView.setVisibility(View.GONE);
                     clickListener.adapter.realm.commitTransaction();
                  }
               }
            }
         }
      }
   }

   /**
    * Failures show nothing and leave the row unchanged.
    */
   @Override
   public void onFailure(String msg) {

   }
}
