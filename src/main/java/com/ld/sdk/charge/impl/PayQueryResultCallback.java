/*
 * Receives the outcome of a payment status query, closes the waiting dialog if the activity is
 * still alive, and forwards success or failure to the charge listener.
 */
package com.ld.sdk.charge.impl;

import android.app.Activity;
import android.app.Dialog;

import com.ld.sdk.charge.api.ChargeViewListener;

class PayQueryResultCallback implements SimpleQueryCallback {

	final CoinPayStarterNoOutOrder outer;
    final Activity activity;
    final Dialog dialog;
    final ChargeViewListener payCallback;

    PayQueryResultCallback(CoinPayStarterNoOutOrder out, Activity act, Dialog dlg,
                           ChargeViewListener listener) {
    	outer = out;
        activity = act;
        dialog = dlg;
        payCallback = listener;
    }

    @Override
    public void onQueryResult(boolean success) {
    	// The dialog is dismissed only when the activity is not finishing, but the listener below
    	// is called in every case.
    	if(!activity.isFinishing())
    	{
            if (dialog != null) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
    	}
    	
    	if (success) {
            payCallback.paySuccess();
        } else {
            payCallback.payFail();
        }
    }
}
