/*
 * Click handler that starts a PayTask with pay type 5 for the activity's current charge info, then
 * dismisses the activity's LdBit dialog.
 */
package com.ld.sdk.charge;

import android.view.View;

import com.ld.sdk.charge.api.PayTask;

class LdBitPayClickListener implements View.OnClickListener {
    final ChargeActivity activity;

    LdBitPayClickListener(ChargeActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        new PayTask(activity, 5, activity.chargeInfo).start();
        activity.mLdBitDialog.dismiss();
    }
}
