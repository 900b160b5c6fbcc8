/*
 * Handles the answer from the WeChat H5 pay dialog: declining reports cancellation code 2 and
 * calls quitAll, while confirming dismisses that dialog and shows a loading dialog during the
 * status query.
 */
package com.ld.sdk.charge;

import com.ld.sdk.charge.ui.PayResultCallback;
import com.ld.sdk.charge.util.LoadingDialogs;

class WeChatDialogCallback implements PayResultCallback {
    final ChargeActivity activity;

    WeChatDialogCallback(ChargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(boolean confirmed) {
        if(!confirmed) {
            PayApiImpl.callBack(2, activity.chargeInfo.uid, activity.chargeInfo.order == null ? "":activity.chargeInfo.order.billNo, "", "支付取消", "");
            activity.quitAll();
        } else {
            // Setting isWeChatReturn makes OrderQueryHandler start counting failed polls toward
            // its 20-attempt limit.
            activity.isWeChatReturn = true;
            activity.weChatH5PayDialog.dismiss();
            activity.queryDialog = LoadingDialogs.showLoading(activity, "正在查询订单状态...", true);
        }
    }
}
