package com.torritra.interfaces;

/**
 * Receives which of a confirmation dialog's two buttons was pressed.
 */
public interface ConfirmDialogListener {
    void onPositiveClick();

    void onNegativeClick();
}
