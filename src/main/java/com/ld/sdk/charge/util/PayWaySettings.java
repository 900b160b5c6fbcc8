/*
 * Remembers the last pay type in private SharedPreferences so it can serve as the next default.
 */
package com.ld.sdk.charge.util;

import android.content.Context;

/** 上次使用的支付方式，作为下次的默认支付方式 */
public class PayWaySettings {

    private static final String PREFS = "ld_charge_settings";
    private static final String KEY_PAY_WAY = "pay_way";

    /**
     * 没有保存过时返回-1
     */
    public static int getDefaultPayWay(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt(KEY_PAY_WAY, -1);
    }

    public static void setDefaultPayWay(Context context, int payType) {
        // apply writes to disk in the background, so this call does not block the UI thread.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putInt(KEY_PAY_WAY, payType).apply();
    }
}
