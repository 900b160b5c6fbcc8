/*
 * Holds the polling state for an order that is identified only by its bill number and game id.
 * start stores these and the callback, then creates a background HandlerThread served by a
 * QueryPollHandler. scheduleQuery sends the first query three seconds later. The Handler passed to
 * start goes to QueryPollHandler as the caller's handler.
 */
package com.ld.sdk.charge.impl;

import android.app.Activity;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

class QueryPoller {

    final CoinPayStarterNoOutOrder outer;

    Activity activity;
    Handler handler;
    String billNo;
    String gameId;
    SimpleQueryCallback callback;

    int retryCount = 10;

    QueryPoller(CoinPayStarterNoOutOrder out) {
        outer = out;
    }

    public void start(Activity activity, Handler handler, String billNo, String gameId, SimpleQueryCallback callback) {
        this.activity = activity;
        this.billNo = billNo;
        this.gameId = gameId;
        this.callback = callback;
        // The thread is created only on the first start; later calls replace the order fields but
        // keep the existing handler.
        if (this.handler == null) {
            startQueryThread(handler);
        }
    }

    /**
     * This relies on start having created the handler; called earlier, the handler is still null.
     */
    public void scheduleQuery() {
        handler.sendEmptyMessageDelayed(0, 3000L);
    }

    private void startQueryThread(Handler handler) {
        HandlerThread handlerThread = new HandlerThread("ld_charge_query", Process.THREAD_PRIORITY_BACKGROUND);
        handlerThread.start();
        this.handler = new QueryPollHandler(this, handlerThread.getLooper(), handler);
    }

}
