/*
 * Runnable that reports a successful query as true to the poller's callback.
 */
package com.ld.sdk.charge.impl;

class QuerySucceededRunnable implements Runnable {
	final QueryPollHandler qpHandler;

	QuerySucceededRunnable(QueryPollHandler pollHandler) {
		this.qpHandler= pollHandler;
	}
	
	public void run() {
		qpHandler.poller.callback.onQueryResult(true);
		
	}
}
