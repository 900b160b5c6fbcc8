/*
 * Runnable posted by OrderQueryHandler after a state-0 query, calling the activity's paySuccess on
 * the callback handler's thread.
 */
package com.ld.sdk.charge;

class PaySuccessRunnable implements Runnable {
    final OrderQueryHandler queryHandler;

    PaySuccessRunnable(OrderQueryHandler queryHandler) {
        this.queryHandler = queryHandler;
    }

    @Override
    public void run() {
        queryHandler.owner.activity.paySuccess();
    }
}
