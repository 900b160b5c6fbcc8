/*
 * Action callback reporting failure code 1 with the activity's errorDesc followed by the charge
 * parameter dump, bill number empty without an order, then calling quitAll.
 */
package com.ld.sdk.charge;

import com.ld.sdk.charge.ui.ActionCallback;

class PayErrorCallback implements ActionCallback {
    final ChargeActivity activity;

    PayErrorCallback(ChargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction() {
        PayApiImpl.callBack(1, activity.chargeInfo.uid, activity.chargeInfo.order == null?"": activity.chargeInfo.order.billNo, "",  activity.errorDesc + "\n订单参数：" + activity.chargeInfo.dump(), "");
        activity.quitAll();
    }
}
