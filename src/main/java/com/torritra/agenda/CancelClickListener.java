package com.torritra.agenda;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.torritra.activity.LoginActivity;
import com.torritra.edufair.R;
import com.torritra.helper.NetworkUtils;
import com.torritra.helper.Utility;
import com.torritra.models.statecall.offline.Agenda;

/**
 * Click handler for a row's cancel button. It asks for confirmation before cancelling.
 */
class CancelClickListener implements View.OnClickListener {
    final AgendaAdapter2 adapter;
    final AgendaAdapter2.AgendaViewHolder holder;
    final Agenda agenda;

    CancelClickListener(AgendaAdapter2 adapter, AgendaAdapter2.AgendaViewHolder holder, Agenda agenda) {
        this.adapter = adapter;
        this.holder = holder;
        this.agenda = agenda;
    }

    @Override
    public void onClick(View view) {
        if (NetworkUtils.isNetworkAvailable(adapter.context)) {
            if (adapter.helper.getBooleanPref(Utility.IS_LOGGED_IN_KEY)) {
                // The "ClickableButCancel" tag is set when a registration comes back pending. Any
                // other tag makes the click do nothing.
                if (holder.cancelButton.getTag().toString().equalsIgnoreCase("ClickableButCancel")) {
                    // Nothing is cancelled here. CancelDialogCallback cancels the registration
                    // only if the user picks yes.
                    adapter.helper.showConfirmDialog(adapter.activity, adapter.context, adapter.activity.getResources().getString(R.string.session_cancel_title),
                            adapter.activity.getResources().getString(R.string.session_cancel_message),
                            adapter.activity.getResources().getString(R.string.yes),
                            adapter.activity.getResources().getString(R.string.no), new CancelDialogCallback(this));
                }
            } else {
                // A user who is not logged in is sent to login instead of seeing the dialog.
                Intent i = new Intent(adapter.context, LoginActivity.class);
                i.putExtra("camefrom", "HeaderTabSingleFragment");
                adapter.activity.startActivity(i);
            }
        } else {
            ViewGroup parentLayout = (ViewGroup) ((ViewGroup) adapter.activity.findViewById(android.R.id.content)).getChildAt(0);
            adapter.helper.showSnackbar(parentLayout, adapter.context.getResources().getString(R.string.internet_err));
        }
    }
}
