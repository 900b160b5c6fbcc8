/*
 * Closes the loading dialog and then reports a paid or failed outcome to the payment listener,
 * once for each poll that ends.
 */
package com.ld.sdk.charge.impl;

import android.app.Dialog;

import com.ld.sdk.charge.api.ChargeViewListener;

class PayQueryCallback implements QueryCallback {

    final CoinPayStarter outer;
    final Dialog dialog;
    final ChargeViewListener payCallback;

    PayQueryCallback(CoinPayStarter starter, Dialog dlg, ChargeViewListener listener) {
        outer = starter;
        dialog = dlg;
        payCallback = listener;
    }

    @Override
    public void onQueryResult(boolean success) {
        // The dialog is closed before the listener runs, so the listener never sees a loading
        // dialog still on screen.
        dialog.dismiss();

        if (success) {
            payCallback.paySuccess();
        } else {
            payCallback.payFail();
        }
    }
}
