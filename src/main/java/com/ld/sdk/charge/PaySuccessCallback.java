/*
 * Action callback reporting code 0 with the fixed success message, the bill number (empty without
 * an order) and the charge's orderId, then calling quitAll.
 */
package com.ld.sdk.charge;

import com.ld.sdk.charge.ui.ActionCallback;

class PaySuccessCallback implements ActionCallback {
    final ChargeActivity activity;

    PaySuccessCallback(ChargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction() {
        PayApiImpl.callBack(0, activity.chargeInfo.uid, activity.chargeInfo.order == null?"": activity.chargeInfo.order.billNo, "", "支付成功", activity.chargeInfo.orderId);
        activity.quitAll();
    }
}
