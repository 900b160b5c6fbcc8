/*
 * Reports a failed query by calling, with false, the callback reached through the handler's
 * poller.
 */
package com.ld.sdk.charge.impl;

class QueryFailRunnable implements Runnable {

    final CoinQueryHandler handler;

    QueryFailRunnable(CoinQueryHandler h) {
        handler = h;
    }

    @Override
    public void run() {
        handler.poller.callback.onQueryResult(false);
    }
}
