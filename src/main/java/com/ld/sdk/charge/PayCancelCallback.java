/*
 * Action callback reporting a cancelled payment as code 2 with the bill number, empty when no
 * order exists, then calling quitAll.
 */
package com.ld.sdk.charge;

import com.ld.sdk.charge.ui.ActionCallback;

class PayCancelCallback implements ActionCallback {
    final ChargeActivity activity;

    PayCancelCallback(ChargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction() {
        PayApiImpl.callBack(2, activity.chargeInfo.uid, activity.chargeInfo.order == null?"": activity.chargeInfo.order.billNo, "", "支付取消", "");
        activity.quitAll();
    }
}
