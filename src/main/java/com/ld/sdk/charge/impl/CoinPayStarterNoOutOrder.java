/*
 * Watches a coin payment that has no outer order id, following the same checks and dialog as
 * CoinPayStarter. Polling is done by QueryPoller, and results go to a PayQueryResultCallback,
 * which also receives the activity. The caller's thread is handed over as the place to post
 * results.
 */
package com.ld.sdk.charge.impl;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;

import com.ld.sdk.charge.api.ChargeViewListener;
import com.ld.sdk.charge.entry.LdCoinResult;
import com.ld.sdk.charge.entry.MsgInfo;
import com.ld.sdk.charge.util.LoadingDialogs;

public class CoinPayStarterNoOutOrder {

    public CoinPayStarterNoOutOrder(final Activity activity, String gameId, LdCoinResult result, final ChargeViewListener listener) {
       
    	if (listener == null) {
            listener.payAlert(MsgInfo.MSG_PARAM_INVALID);
            return;
        }

        if (result == null) {
            listener.payAlert(MsgInfo.MSG_NETWORK_ERROR);
            return;
        }

        if (result.status != 1 || result.billNo == null || result.billNo.equals("")) {
            listener.payAlert(result.msg);
            return;
        }

        final Dialog dialog = LoadingDialogs.showLoading(activity, "正在获取商品...", false);

        QueryPoller poller = new QueryPoller(this);
        SimpleQueryCallback callback = new PayQueryResultCallback(this, activity, dialog, listener);
        poller.start(activity, new Handler(), result.billNo, gameId, callback);
       
        // The first query fires three seconds after this call; start must run first because it
        // creates the handler this call uses.
        poller.scheduleQuery();
    }
	
}
