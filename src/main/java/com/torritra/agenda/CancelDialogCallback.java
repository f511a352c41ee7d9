package com.torritra.agenda;

import com.torritra.listeners.ConfirmDialogListener;

/**
 * Runs the cancellation only after the user confirms the cancel dialog.
 */
class CancelDialogCallback implements ConfirmDialogListener {
    final CancelClickListener clickListener;
    CancelDialogCallback(CancelClickListener clickListener){
        this.clickListener = clickListener;
    }

    @Override
    public void onConfirmed() {
        // The position is read at confirm time. RecyclerView returns NO_POSITION (-1) if the
        // holder is no longer bound.
        clickListener.adapter.cancelRegistration(clickListener.holder.cancelButton, clickListener.agenda, clickListener.holder.registrationStatusText, clickListener.holder.registrationLayout, clickListener.holder.registrationInfoView, clickListener.holder.getAdapterPosition(), clickListener.holder.registerButton);
    }
    @Override
    public void onDeclined() {
    }
}
