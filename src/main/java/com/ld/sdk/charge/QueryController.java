/*
 * Polls order status for the charge activity on a background HandlerThread. startQuery must be
 * called before the polling methods: it creates the thread and an OrderQueryHandler bound to the
 * given charge info and callback handler. startPolling then posts message 0 after 3.5 seconds, and
 * stopPolling clears the flag and removes any pending message 0.
 */
package com.ld.sdk.charge;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

import com.ld.sdk.charge.entry.ChargeInfo;

class QueryController {
    Handler queryHandler;
    final ChargeActivity activity;
    private boolean polling;

    QueryController(ChargeActivity activity) {
        this.activity = activity;
    }

    public void startQuery(Handler callback, ChargeInfo chargeInfo) {
        // The handler is created once, so later calls with a different chargeInfo or callback are
        // ignored.
        if(queryHandler == null) {
            createQueryThread(callback, chargeInfo);
        }

    }

    public void startPolling() {
        // The flag keeps repeated calls from stacking several delayed messages.
        if(!polling) {
            polling = true;
            queryHandler.sendEmptyMessageDelayed(0, 3500L);
        }

    }

    public void stopPolling() {
        polling = false;
        queryHandler.removeMessages(0);
    }

    private void createQueryThread(Handler callback, ChargeInfo chargeInfo) {
        HandlerThread queryThread = new HandlerThread("charge_query", Process.THREAD_PRIORITY_BACKGROUND);
        queryThread.start();
        queryHandler = new OrderQueryHandler(this, queryThread.getLooper(), chargeInfo, callback);
    }
}
