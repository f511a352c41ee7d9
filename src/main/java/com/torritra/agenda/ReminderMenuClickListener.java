package com.torritra.agenda;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.torritra.activity.LoginActivity;
import com.torritra.edufair.R;
import com.torritra.helper.NetworkUtils;
import com.torritra.helper.Utility;

/**
 * Handles the reminder item of the agenda popup. The network check comes before the login check,
 * as in the note item.
 */
class ReminderMenuClickListener implements View.OnClickListener {

     final AgendaMenuClickListener listener;
     final ImageView icon;
     final PopupWindow window;

     ReminderMenuClickListener(AgendaMenuClickListener listener, PopupWindow window, ImageView icon) {
        this.listener = listener;
        this.window = window;
        this.icon = icon;
    }

    @Override
    public void onClick(View v) {
        window.dismiss();
        boolean isNetworkAvailable = NetworkUtils.isNetworkAvailable(listener.adapter.context);
        if (isNetworkAvailable) {
            boolean isLoggedIn = listener.adapter.utils.getBooleanPref(Utility.IS_LOGGED_IN);
            if (isLoggedIn) {
                // A null duration is passed on as "", so updateReminder always gets a non-null
                // string.
                String duration = "";
                if (listener.agenda.getDuration() != null) {
                    duration = listener.agenda.getDuration();
                }
                // This uses the holder's current adapter position, not the position captured when
                // the menu opened. RecyclerView returns -1 when the holder is no longer bound.
                listener.adapter.updateReminder(listener.adapter.context, duration, listener.holder.getAdapterPosition(), listener.agenda.getId(), icon);
            } else {
                Intent intent = new Intent(listener.adapter.context, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("camefrom", "HeaderTabSingleFragment");
                listener.adapter.context.startActivity(intent);
            }
        } else {
            ViewGroup v_ = (ViewGroup) listener.adapter.activity.findViewById(android.R.id.content);
            ViewGroup vg = (ViewGroup) v_.getChildAt(0);
            listener.adapter.utils.showSnackbar(vg, listener.adapter.context.getResources().getString(R.string.internet_err));
        }
    }
}
