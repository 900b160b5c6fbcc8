/*
 * Action callback that reports result code 1 with the bill number (empty without an order) and a
 * dump of the charge parameters, then calls quitAll.
 */
package com.ld.sdk.charge;

import com.ld.sdk.charge.ui.ActionCallback;

//订单信息回调
class OrderInfoCallback implements ActionCallback {
    final ChargeActivity activity;

    OrderInfoCallback(ChargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction() {
        PayApiImpl.callBack(1, activity.chargeInfo.uid, activity.chargeInfo.order == null?"": activity.chargeInfo.order.billNo, "", "订单参数：" + activity.chargeInfo.dump(), "");
        activity.quitAll();
    }
}
