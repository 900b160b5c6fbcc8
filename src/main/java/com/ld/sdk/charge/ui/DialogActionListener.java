/*
 * Click listener for dialog buttons: it closes the dialog, then runs the optional callback.
 */
package com.ld.sdk.charge.ui;

import android.view.View;

class DialogActionListener implements View.OnClickListener {
    final ChargeMessageDialog dialog;
    final ActionCallback callback;

    DialogActionListener(ChargeMessageDialog dialog, ActionCallback callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    public void onClick(View v) {
        // The dialog is dismissed before the callback, so the callback can open another dialog
        // without it stacking on this one.
        dialog.dismiss();
        if (callback != null) {
            callback.onAction();
        }
    }
}
