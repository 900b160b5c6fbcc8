/*
 * Turns messages posted by the Alipay worker into listener calls on the main thread. For code 1 it
 * parses the SDK's result map and branches on the status string. Code 2 shows a toast with the
 * message object. Any other code is reported as a failure.
 */
package com.ld.sdk.charge.impl;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.ld.sdk.charge.entry.MsgInfo;

import java.util.Map;

class AlipayResultHandler extends Handler {

    final AlipayProcess process;

    AlipayResultHandler(AlipayProcess process, Looper mainLooper) {
        super(mainLooper);
        this.process = process;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1: {
                @SuppressWarnings("unchecked")
                AlipayResultParser payResult = new AlipayResultParser(process, (Map<String, String>) msg.obj);
                payResult.parse();
                // Statuses are compared as strings: "9000" calls paySuccess(), "8000" calls
                // paySuccess with the success text, "6001" calls nothing, and anything else, null
                // included, calls payFail().
                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    // 支付成功
                    process.payCallback.paySuccess();

                } else if (TextUtils.equals(resultStatus, "8000")) {
                    // 8000 也按支付成功处理
                    process.payCallback.paySuccess(MsgInfo.MSG_PAY_SUCCESS);
                } else if (TextUtils.equals(resultStatus, "6001")) {
                    // 支付中途取消，不走任何回调
                    return;
                } else {
                    // 支付失败。
                    process.payCallback.payFail();
                }
                break;
            }
            case 2: {
                Toast.makeText(process.activity, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
                break;
            }
            // An unrecognized message code is treated as a failed payment.
            default:
                process.payCallback.payFail();
                break;
        }
    }
}
