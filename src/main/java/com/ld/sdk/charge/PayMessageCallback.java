/*
 * Action callback reporting code 0, the code the success callback also uses, with a
 * caller-supplied message and the charge's orderId, then calling quitAll.
 */
package com.ld.sdk.charge;

import com.ld.sdk.charge.ui.ActionCallback;

//支付回调
class PayMessageCallback implements ActionCallback {
    final String message;
    final ChargeActivity activity;

    PayMessageCallback(ChargeActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void onAction() {
        PayApiImpl.callBack(0, activity.chargeInfo.uid, activity.chargeInfo.order == null?"": activity.chargeInfo.order.billNo, "", message, activity.chargeInfo.orderId);
        activity.quitAll();
    }
}
