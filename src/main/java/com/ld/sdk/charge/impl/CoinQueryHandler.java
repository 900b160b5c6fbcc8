/*
 * Carries out the status checks for a coin order on the poller's background thread, one message at
 * a time. Each message with what 0 makes one query call and either reports the outcome or
 * schedules the next check. Message 1 resets the retry budget. Outcomes are posted to the caller's
 * handler, so the UI thread never blocks on the network.
 */
package com.ld.sdk.charge.impl;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ld.sdk.charge.api.PayApiClient;
import com.ld.sdk.charge.entry.LdCoinQuery;

class CoinQueryHandler extends Handler {
    final CoinQueryPoller poller;
    final Handler callerHandler;

    CoinQueryHandler(CoinQueryPoller out, Looper looper, Handler caller) {
        super(looper);
        poller = out;
        callerHandler = caller;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Restores the full budget of 10 retries and drops any pending query; this does not
            // schedule a new query itself.
            case 1: {
                // reset the query
                poller.retryCount = 10;
                poller.handler.removeMessages(0);
                break;
            }
            case 0: {
                // Clearing pending query messages first stops duplicate polling chains if a query
                // was scheduled twice.
                poller.handler.removeMessages(0);

                // The check happens before the decrement, so counts 10 down to 0 each allow a
                // query. That gives 11 queries, about three seconds apart, before the twelfth
                // message sees -1 and reports failure.
                if ((poller.retryCount--) < 0) {
                    callerHandler.post(new QueryFailRunnable(this));
                    return;
                }

                String query = PayApiClient.getInstance(poller.activity).queryCashcouponCharge(poller.billNo, poller.outOrderId, poller.gameId);
                if (query != null) {
                    LdCoinQuery queryResult = LdCoinQuery.readXmlDataQuery(query);
                    // Status 1 or 2 counts as paid; a null response, a parse that returns null, or
                    // any other status falls through to retry.
                    if (queryResult != null && (queryResult.status == 1 || queryResult.status == 2)) {
                        // success. we should let the activity to go on
                        callerHandler.post(new QuerySuccessRunnable(this));

                        return;
                    }
                }
                // not paid yet, query again.
                poller.handler.sendEmptyMessageDelayed(0, 3000L);
                break;
            }
        }
    }

}
