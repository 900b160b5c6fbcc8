/*
 * Reports a successful query by calling, with true, the callback reached through the handler's
 * poller.
 */
package com.ld.sdk.charge.impl;

class QuerySuccessRunnable implements Runnable {

    final CoinQueryHandler handler;

    QuerySuccessRunnable(CoinQueryHandler h) {
        handler = h;
    }

    @Override
    public void run() {
        handler.poller.callback.onQueryResult(true);
    }
}
