package com.torritra.agenda;

import android.graphics.Color;
import android.view.ViewGroup;

import com.torritra.activity.FavouriteListingActivity;
import com.torritra.api.ApiCallback;
import com.torritra.edufair.R;
import com.torritra.fragment.AgendaFragment;
import com.torritra.helper.Utility;
import com.torritra.models.statecall.offline.Agenda;
import com.torritra.reponsemodels.MainResponse;

import io.realm.Realm;
import io.realm.RealmQuery;

/**
 * Receives the result of a reminder change sent by ReminderOptionClickListener. realm is the
 * instance that listener opened. duration is the value sent: "5", "10", "15" or "NO".
 */
class ReminderCallback implements ApiCallback {

     final Realm realm;
     final String duration;
     final ReminderOptionClickListener reminderListener;

     ReminderCallback(ReminderOptionClickListener reminderListener,
                             Realm realm,
                             String duration
    )
    {
        this.reminderListener = reminderListener;
        this.realm = realm;
        this.duration = duration;
    }

    @Override
    public void onResponse(MainResponse mainResponse) {
        if (mainResponse != null) {
            if (mainResponse.getStatus() == 200) {
                if (mainResponse.getMessage() != null && !mainResponse.getMessage().equals("")) {
                    ViewGroup vg = (ViewGroup) ((ViewGroup) reminderListener.adapter.activity.findViewById(android.R.id.content)).getChildAt(0);
                    reminderListener.adapter.utils.showSnackbar(vg, mainResponse.getMessage());
                }

                // Transactions cannot nest, so an open one is cancelled and its pending changes
                // are lost.
                if (realm.isInTransaction()) {
                    realm.cancelTransaction();
                }
                realm.beginTransaction();
                // The list item changes only when the response carries a reminder. The duration is
                // the one sent, not one read from the response.
                if (mainResponse.getData() != null && mainResponse.getData().getReminder() != null) {
                    reminderListener.adapter.agendas.get(reminderListener.position).setReminder(mainResponse.getData().getReminder());
                    reminderListener.adapter.agendas.get(reminderListener.position).setDuration(duration);
                }

                RealmQuery<Agenda> realmQuery = realm.where(Agenda.class);

                // The same id, eventId and organiserId match as for bookmarks. With no cached row,
                // nothing is written.
                realmQuery.equalTo("id", reminderListener.adapter.agendas.get(reminderListener.position).getId());
                realmQuery.equalTo("eventId", reminderListener.adapter.utils.getStringPref(Utility.EVENT_ID));
                realmQuery.equalTo("organiserId", reminderListener.adapter.utils.getStringPref(Utility.ORGANISER_ID));

                Agenda a = realmQuery.findFirst();

                if (a != null && a.isValid()) {
                    a.setReminder(mainResponse.getData().getReminder());
                    a.setDuration(duration);
                }

                realm.commitTransaction();

                // This passes the position captured when the dialog opened. bodyParams.bookmark
                // holds whatever the last bookmark request left there.
                if (AgendaFragment.refreshListener != null) {
                    AgendaFragment.refreshListener.refreshItem(reminderListener.adapter.bodyParams.user_type, Utility.ITEM_TYPE, reminderListener.position, reminderListener.agendaId + "", reminderListener.adapter.bodyParams.bookmark);
                }

                if (FavouriteListingActivity.refreshListener != null) {
                    FavouriteListingActivity.refreshListener.refreshItem(reminderListener.adapter.bodyParams.user_type, Utility.ITEM_TYPE, reminderListener.position, reminderListener.agendaId + "", reminderListener.adapter.bodyParams.bookmark);
                }

                reminderListener.adapter.utils.logEvent("Bookmark_response", mainResponse.getMessage());

                // Any minute value maps to "YES". Only a switched-off reminder gives "NO".
                String val = "YES";
                if (duration.equalsIgnoreCase("NO")) {
                    val = "NO";
                }

                // Runs after the commit, using the list item as updated above.
                reminderListener.adapter.agendaStore.saveReminderLocally(reminderListener.adapter.agendas.get(reminderListener.position), val, duration);
            } else {
                // For a status other than 200, only a dialog is shown. The icon and list item keep
                // the values set before sending.
                reminderListener.adapter.utils.showErrorDialog(reminderListener.adapter.activity, reminderListener.context, mainResponse.getStatus() + "", mainResponse.getMessage() + "");
            }
        }
    }

    @Override
    public void onError(String error) {
        reminderListener.adapter.utils.logEvent("Bookmark_response_err", error + "");
        // The icon is redrawn from the list item's current reminder value.
        if (reminderListener.adapter.agendas.get(reminderListener.position).getReminder() != null && reminderListener.adapter.agendas.get(reminderListener.position).getReminder().equalsIgnoreCase("YES")) {
            reminderListener.icon.setImageDrawable(reminderListener.context.getResources().getDrawable(R.drawable.bell_active));
            reminderListener.icon.setColorFilter(Color.parseColor(reminderListener.adapter.utils.getStringPref(Utility.THEME_COLOR)));
            reminderListener.icon.setSelected(true);
        } else {
            reminderListener.icon.setImageDrawable(reminderListener.context.getResources().getDrawable(R.drawable.bell_icon));
            reminderListener.icon.setColorFilter(null);
            reminderListener.icon.setSelected(false);
        }
    }
}
