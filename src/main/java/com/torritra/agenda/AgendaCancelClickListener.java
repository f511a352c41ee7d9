/*
 * Handles a tap on an agenda row's cancel button by checking connectivity, then login state, then
 * the button's tag, before asking the user to confirm. The adapter supplies the context, activity
 * and helper. The holder and agenda are kept so that CancelConfirmCallback can reach them once the
 * user answers the dialog.
 */
package com.torritra.agenda;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.torritra.activity.LoginActivity;
import com.torritra.edufair.R;
import com.torritra.helper.NetworkUtils;
import com.torritra.helper.Utility;
import com.torritra.models.statecall.offline.Agenda;

class AgendaCancelClickListener implements View.OnClickListener {
    final AgendaAdapter3.AgendaViewHolder holder;
    final Agenda agenda;
    final AgendaAdapter3 adapter;

    AgendaCancelClickListener(AgendaAdapter3 adapter, AgendaAdapter3.AgendaViewHolder holder, Agenda agenda) {
        this.adapter = adapter;
        this.holder = holder;
        this.agenda = agenda;
    }

    @Override
    public void onClick(View view) {
        if (NetworkUtils.isNetworkAvailable(adapter.context)) {
            if (adapter.helper.getPreferenceBoolean(Utility.IS_LOGGED_IN)) {
                // Only a tag equal to "ClickableButCancel", ignoring case, opens the dialog; any
                // other tag makes the tap do nothing.
                if (holder.cancelButton.getTag().toString().equalsIgnoreCase("ClickableButCancel")) {
                    adapter.helper.showConfirmDialog(adapter.activity, adapter.context, adapter.activity.getResources().getString(R.string.session_cancel_title), adapter.activity.getResources().getString(R.string.session_cancel_message), adapter.activity.getResources().getString(R.string.yes), adapter.activity.getResources().getString(R.string.no), new CancelConfirmCallback(this));
                }
            } else {
                // A logged-out user is sent to LoginActivity, with the "camefrom" extra naming the
                // screen they left.
                Intent intent = new Intent(adapter.context, LoginActivity.class);
                intent.putExtra("camefrom", "HeaderTabSingleFragment");
                adapter.activity.startActivity(intent);
            }
        } else {
            // With no network, the snackbar is anchored to the first child of the activity's
            // content view.
            ViewGroup viewGroup = (ViewGroup) ((ViewGroup) adapter.activity.findViewById(android.R.id.content)).getChildAt(0);
            adapter.helper.showSnackbar(viewGroup, adapter.context.getResources().getString(R.string.internet_err));
        }
    }
}
