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
 * Click handler for a row's register button. It keeps the adapter, holder, agenda and position so
 * the response callback can update that same row.
 */
class RegisterClickListener implements View.OnClickListener {
    final AgendaAdapter2 adapter;
    final AgendaAdapter2.AgendaViewHolder holder;
    final Agenda agenda;
    final int position;

    RegisterClickListener(AgendaAdapter2 adapter, AgendaAdapter2.AgendaViewHolder holder, Agenda agenda, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.agenda = agenda;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (NetworkUtils.isNetworkAvailable(adapter.context)) {
            if (adapter.helper.getBooleanPref(Utility.IS_LOGGED_IN_KEY)) {
                // Only a button tagged "Clickable" posts a registration. Other tags, such as
                // "ClickableButCancel" after a pending reply, make the click do nothing.
                if (holder.registerButton.getTag().toString().equalsIgnoreCase("Clickable")) {
                    adapter.helper.postRegistration(adapter.activity, agenda.getId(), "agenda_register", new RegisterResponseCallback(this));
                }
            } else {
                Intent i = new Intent(adapter.context, LoginActivity.class);
                // The "camefrom" extra tells LoginActivity which screen started it.
                i.putExtra("camefrom", "HeaderTabSingleFragment");
                (adapter.activity).startActivity(i);
            }
        } else {
            // When offline, nothing is sent and only an error snackbar is shown.
            ViewGroup parentLayout = (ViewGroup) ((ViewGroup) (adapter.activity).findViewById(android.R.id.content)).getChildAt(0);
            adapter.helper.showSnackbar(parentLayout, adapter.context.getResources().getString(R.string.internet_err));

        }
    }
}
