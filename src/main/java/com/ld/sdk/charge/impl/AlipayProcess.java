/*
 * Holds an Alipay payment's activity, order data and listener, and starts the payment on a new
 * thread. The result comes back through a main-looper handler.
 */
package com.ld.sdk.charge.impl;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ld.sdk.charge.api.ChargeViewListener;
import com.ld.sdk.charge.entry.Result;

public class AlipayProcess {
    Handler handler;

    Activity activity;
    Result result;

    final ChargeViewListener payCallback;

    public AlipayProcess(Activity activity, final Result data,
                      final ChargeViewListener listener) {
        this.activity = activity;
        this.result = data;
        this.payCallback = listener;
        // Bound to the main looper so listener callbacks run on the UI thread even though the
        // payment runs on a worker thread.
        handler = new AlipayResultHandler(this, Looper.getMainLooper());
    }

    /**
     * Returns at once, and the outcome arrives later through the handler.
     */
    public void startPay() {
        try {
            Runnable payRunnable = new AlipayPayTask(this);
            // 必须异步调用
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
