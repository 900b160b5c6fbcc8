/*
 * Runs the blocking Alipay SDK payV2 call off the main thread and posts its result map to the
 * process's handler for handling on the UI thread.
 */
package com.ld.sdk.charge.impl;

import android.os.Message;
import android.util.Log;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

class AlipayPayTask implements Runnable {

    final AlipayProcess process;

    AlipayPayTask(AlipayProcess process) {
        this.process = process;
    }

    @Override
    public void run() {
        PayTask alipay = new PayTask(process.activity);
        Map<String, String> result = alipay.payV2(process.result.orderString, true);
        Log.i("msp", result.toString());

        Message msg = new Message();
        // Code 1 is the case AlipayResultHandler treats as a payment result map.
        msg.what = 1;
        msg.obj = result;
        process.handler.sendMessage(msg);
    }
}
