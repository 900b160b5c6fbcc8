/*
 * Polls the server for a charge's payment status, with message 0 rescheduling itself through the
 * owner's queryHandler every second. A query with state 0 posts PaySuccessRunnable to the callback
 * handler and schedules no further poll. Message 1 removes pending polls. The handler reads and
 * updates the retry counter, flag and dialogs held on the owner's activity.
 */
package com.ld.sdk.charge;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ld.sdk.charge.api.PayApiClient;
import com.ld.sdk.charge.entry.ChargeInfo;
import com.ld.sdk.charge.entry.Query;

class OrderQueryHandler extends Handler {
    final ChargeInfo chargeInfo;
    final Handler callback;
    final QueryController owner;

    OrderQueryHandler(QueryController owner, Looper looper, ChargeInfo chargeInfo, Handler callback) {
        super(looper);
        this.chargeInfo = chargeInfo;
        this.callback = callback;
        this.owner = owner;
    }

    public void handleMessage(Message msg) {
        String data;
        switch(msg.what) {
            case 0:
                // Clearing queued message 0 before rescheduling keeps duplicate polls from piling
                // up.
                owner.queryHandler.removeMessages(0);
                data = PayApiClient.getInstance(owner.activity).requestCharge(chargeInfo);
                if(data != null) {
                    Query query = Query.readXmlDataQuery(data);
                    if(query != null && query.state == 0) {
                        callback.post(new PaySuccessRunnable(this));
                        break;
                    }
                }
                // Failed polls are counted only once the WeChat return flag is set; at the 21st
                // counted failure the flag and count reset, any query dialog is dismissed and the
                // WeChat dialog is shown again, while polling continues.
                if(owner.activity.isWeChatReturn) {
                    owner.activity.queryCount = owner.activity.queryCount + 1;
                }
                if(owner.activity.queryCount > 20)  {
                    owner.activity.isWeChatReturn = false;
                    owner.activity.queryCount = 0;
                    if(owner.activity.queryDialog != null && owner.activity.queryDialog.isShowing()) {
                        owner.activity.queryDialog.dismiss();
                    }
                    owner.activity.showWeChatDialog();
                }
                owner.queryHandler.sendEmptyMessageDelayed(0, 1000L);
                break;
            case 1:
                owner.queryHandler.removeMessages(0);
        }

    }
}
