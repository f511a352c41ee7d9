/*
 * Handles a tap on an agenda row's register button, making the same checks in the same order as
 * the cancel listener: network, then login, then button tag. Instead of a dialog, it posts an
 * "agenda_register" action for the agenda's id straight away. It hands the response to
 * RegisterResponseCallback, which receives this listener and so can reach its adapter, holder,
 * agenda and position.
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

class AgendaRegisterClickListener implements View.OnClickListener {
    final Agenda agenda;
    final int position;
    final AgendaAdapter3.AgendaViewHolder holder;
    final AgendaAdapter3 adapter;

    AgendaRegisterClickListener(AgendaAdapter3 adapter, AgendaAdapter3.AgendaViewHolder holder, Agenda agenda, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.agenda = agenda;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (NetworkUtils.isNetworkAvailable(adapter.context)) {
            if (adapter.helper.getPreferenceBoolean(Utility.IS_LOGGED_IN)) {
                // Any tag other than "Clickable", ignoring case, leaves the tap without effect.
                if (holder.registerButton.getTag().toString().equalsIgnoreCase("Clickable")) {
                    adapter.helper.postAgendaAction(adapter.activity, agenda.getId(), "agenda_register", new RegisterResponseCallback(this));
                }
            } else {
                // A logged-out user goes to LoginActivity instead, and nothing is posted.
                Intent intent = new Intent(adapter.context, LoginActivity.class);
                intent.putExtra("camefrom", "HeaderTabSingleFragment");
                adapter.activity.startActivity(intent);
            }
        } else {
            ViewGroup viewGroup = (ViewGroup) ((ViewGroup) adapter.activity.findViewById(android.R.id.content)).getChildAt(0);
            adapter.helper.showSnackbar(viewGroup, adapter.context.getResources().getString(R.string.internet_err));
        }
    }
}
