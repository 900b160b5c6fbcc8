/*
 * Click handler whose only action on each click is dismissing the activity's mLdBitDialog.
 */
package com.ld.sdk.charge;

import android.view.View;

class BitDialogDismissListener implements View.OnClickListener {
    final ChargeActivity activity;

    BitDialogDismissListener(ChargeActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.mLdBitDialog.dismiss();
    }
}
