/*
 * Entry point the game calls to pay. Each pay overload stores its listener in a static field,
 * clears the other one, and starts ChargeActivity with the ChargeInfo as an Intent extra. callBack
 * later sends the result to whichever listener is set, so only the listener from the latest pay
 * call receives results.
 */
package com.ld.sdk.charge;

import android.app.Activity;
import android.content.Intent;

import com.ld.sdk.charge.entry.ChargeInfo;
import com.ld.sdk.charge.listener.PayListener;
import com.ld.sdk.charge.listener.PayOrderIdListener;

/**
 * 游戏调用支付的入口
 */
public class PayApiImpl {

    /**
     * These are static, so a second pay call replaces the first call's listener before the first
     * screen has reported.
     */
    private static PayListener payListener;
    private static PayOrderIdListener payOrderIdListener;

    /**
     * 打开支付界面，结果回调 listener
     */
    public static void pay(Activity activity, ChargeInfo chargeInfo, PayListener listener) {
        payListener = listener;
        payOrderIdListener = null;
        openChargeActivity(activity, chargeInfo);
    }

    /**
     * 打开支付界面，结果连同游戏订单号回调 listener
     */
    public static void pay(Activity activity, ChargeInfo chargeInfo, PayOrderIdListener listener) {
        payListener = null;
        payOrderIdListener = listener;
        openChargeActivity(activity, chargeInfo);
    }

    private static void openChargeActivity(Activity activity, ChargeInfo chargeInfo) {
        Intent intent = new Intent(activity, ChargeActivity.class);
        intent.putExtra(ChargeActivity.EXTRA_CHARGE_INFO, chargeInfo);
        activity.startActivity(intent);
    }

    /**
     * 回调游戏：code 0 成功，1 失败，2 取消；PayListener 的 extra 为游戏订单号，PayOrderIdListener 的 extra 为 uid
     */
    static void callBack(int code, String uid, String billNo, String xml, String msg, String orderId) {
        // PayOrderIdListener takes priority, and the two listeners receive the arguments in
        // different orders. If neither listener is set, the result is dropped.
        if (payOrderIdListener != null) {
            payOrderIdListener.callback(code, xml, msg, orderId, billNo, uid);
        } else if (payListener != null) {
            payListener.callback(code, xml, msg, billNo, orderId);
        }
    }
}
