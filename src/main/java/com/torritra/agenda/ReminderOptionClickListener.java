package com.torritra.agenda;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.torritra.edufair.R;
import com.torritra.helper.NetworkUtils;
import com.torritra.helper.Utility;

import io.realm.Realm;

/**
 * Confirm handler of the reminder dialog. It reads the chosen lead time, updates the icon and list
 * item, then sends the change.
 */
class ReminderOptionClickListener implements View.OnClickListener {


     final AgendaAdapter adapter;
     final String agendaId;
     final Context context;
     final int position;
     final ImageView icon;
     final RadioButton radio5, radio10, radio15;
     final Dialog dialog;

     ReminderOptionClickListener(
            AgendaAdapter adapter,
            RadioButton radio5, RadioButton radio10, RadioButton radio15,
            Context context,
            String agendaId, ImageView icon, int position, Dialog dialog) {

        this.adapter = adapter;
        this.radio5 = radio5;
        this.radio10 = radio10;
        this.radio15 = radio15;
        this.context = context;
        this.agendaId = agendaId;
        this.icon = icon;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Checks run 5, 10, then 15, and the first checked wins. If none is checked, the reminder
        // is switched off and "NO" is sent.
        String duration = "NO";
        if (radio5.isChecked()) {
            duration = "5";
        } else if (radio10.isChecked()) {
            duration = "10";
        } else if (radio15.isChecked()) {
            duration = "15";
        }

        boolean isLoggedIn = adapter.utils.getBooleanPref(Utility.IS_LOGGED_IN);
        // When logged out, offline, or the agendaId is null or empty, nothing is sent or changed.
        // The dialog still closes.
        if (isLoggedIn && NetworkUtils.isNetworkAvailable(context)) {
            if (agendaId != null && !agendaId.equals("")) {
                // The shared bodyParams are overwritten here. bookmark keeps whatever an earlier
                // request set.
                adapter.bodyParams.agenda_id = agendaId;
                adapter.bodyParams.duration = duration;
                adapter.bodyParams.user_type = "AGENDA";

                if (duration.equalsIgnoreCase("NO")) {
                    icon.setColorFilter(null);
                    icon.setImageDrawable(context.getResources().getDrawable(R.drawable.bell_icon));
                    icon.setSelected(false);
                } else {
                    icon.setImageDrawable(context.getResources().getDrawable(R.drawable.bell_active));
                    icon.setColorFilter(Color.parseColor(adapter.utils.getStringPref(Utility.THEME_COLOR)));
                    icon.setSelected(true);
                }

                // This instance is handed to ReminderCallback, which opens its own transaction on
                // it when the response arrives.
                Realm realm = Realm.getDefaultInstance();

                if (realm.isInTransaction()) {
                    realm.cancelTransaction();
                }
                realm.beginTransaction();

                // The list item changes inside a transaction, before the server answers.
                adapter.agendas.get(position).setDuration(duration);
                if (duration.equalsIgnoreCase("NO")) {
                    adapter.agendas.get(position).setReminder("NO");
                } else {
                    adapter.agendas.get(position).setReminder("YES");
                }

                realm.commitTransaction();
                adapter.api.reminderAgenda(adapter.activity, adapter.bodyParams, new ReminderCallback(this, realm, duration));
            }
        }
        // Reached on every path, so the dialog always closes.
        dialog.dismiss();
    }
}
