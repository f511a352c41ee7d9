/*
 * Receives the user's answer to the cancel-confirmation dialog opened by
 * AgendaCancelClickListener.
 */
package com.torritra.agenda;

import com.torritra.interfaces.ConfirmDialogListener;

class CancelConfirmCallback implements ConfirmDialogListener {
    final AgendaCancelClickListener listener;

    CancelConfirmCallback(AgendaCancelClickListener listener) {
        this.listener = listener;
    }

    /**
     * Declining needs no action.
     */
    @Override
    public void onNegativeClick() {

    }

    @Override
    public void onPositiveClick() {
        // The position is read when the user confirms, not when the button was tapped.
        listener.adapter.cancelRegistration(listener.holder.cancelButton, listener.agenda, listener.holder.statusText, listener.holder.detailsLayout, listener.holder.extraLayout, listener.holder.getAdapterPosition(), listener.holder.registerButton);
    }
}
