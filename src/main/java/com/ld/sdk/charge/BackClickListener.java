/*
 * Click handler that forwards every click to the owning charge activity's goBackView call.
 */
package com.ld.sdk.charge;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final ChargeActivity activity;

    BackClickListener(ChargeActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.goBackView();
    }
}
