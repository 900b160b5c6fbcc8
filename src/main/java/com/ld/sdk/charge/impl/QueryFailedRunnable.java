/*
 * Runnable that reports a failed query as false to the poller's callback.
 */
package com.ld.sdk.charge.impl;

class QueryFailedRunnable implements Runnable {

	final QueryPollHandler qpHandler;

	QueryFailedRunnable(QueryPollHandler pollHandler) {
		this.qpHandler= pollHandler;
	}

	public void run() {
		qpHandler.poller.callback.onQueryResult(false);
		
	}
}
