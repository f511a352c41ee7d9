package com.torritra.agenda;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.torritra.activity.LoginActivity;
import com.torritra.edufair.R;
import com.torritra.helper.NetworkUtils;
import com.torritra.helper.Utility;
import com.torritra.models.BodyParameterClass;

/**
 * Handles the "take note" item of the agenda popup menu. It reaches the adapter, row and agenda
 * through the owning AgendaMenuClickListener.
 */
class NoteMenuClickListener implements View.OnClickListener {

     final AgendaMenuClickListener listener;
     final PopupWindow window;

     NoteMenuClickListener(AgendaMenuClickListener listener, PopupWindow window) {
        this.listener = listener;
        this.window = window;
    }

    @Override
    public void onClick(View v) {
        // The popup is closed first, so it closes on every path: login redirect, note request,
        // offline snackbar, or an agenda with no id.
        window.dismiss();
        boolean isNetworkAvailable = NetworkUtils.isNetworkAvailable(listener.adapter.context);
        if (isNetworkAvailable) {
            boolean isLoggedIn = listener.adapter.utils.getBooleanPref(Utility.IS_LOGGED_IN);
            if (!isLoggedIn) {
                Intent intent = new Intent(listener.adapter.context, LoginActivity.class);
                // NEW_TASK is set because startActivity is called on the adapter's context, which
                // may not be an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("camefrom", "HeaderTabSingleFragment");
                listener.adapter.context.startActivity(intent);
                return;
            }

            // Only an agenda with a non-null, non-empty id (ignoring case) gets a note request.
            // Otherwise the click only closes the menu.
            if (listener.adapter.agendas.get(listener.position).getId() != null && !listener.adapter.agendas.get(listener.position).getId().equalsIgnoreCase("")) {
                BodyParameterClass body = new BodyParameterClass(listener.adapter.utils);
                body.noted_id = listener.adapter.agendas.get(listener.position).getId() + "";
                body.note_type = "AGENDA";
                listener.adapter.utils.addNote(listener.adapter.activity, listener.adapter.context.getApplicationContext(), body, listener.position, "");
            }

        } else {
            // The snackbar is anchored on the first child of the activity's content root.
            ViewGroup v_ = (ViewGroup) listener.adapter.activity.findViewById(android.R.id.content);
            ViewGroup vg = (ViewGroup) v_.getChildAt(0);
            listener.adapter.utils.showSnackbar(vg, listener.adapter.context.getResources().getString(R.string.internet_err));
        }
    }
}
