/*
 * Polls the server for a charge order's status on the handler's looper. Message 0 runs one query,
 * posts success to callbackHandler for status 1 or 2, and reposts itself after 3 seconds
 * otherwise; message 1 cancels pending queries.
 */
package com.ld.sdk.charge.impl;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ld.sdk.charge.api.PayApiClient;
import com.ld.sdk.charge.entry.LdCoinQuery;

class QueryPollHandler extends Handler{

	final Handler callbackHandler;
	final QueryPoller poller;
	
	QueryPollHandler(QueryPoller poller, Looper paramLooper, Handler callbackHandler) {
		super(paramLooper);
		this.poller= poller;
		this.callbackHandler= callbackHandler;
	}
	

	
	public void handleMessage(Message msg) {
		
		switch(msg.what){
		
		// 0: query the order state, retrying every 3 seconds until the retries run out
		case 0:
			
			poller.handler.removeMessages(0);
			// Post-decrement: a count of 2 allows queries at 2, 1 and 0, then the next run sees -1
			// and posts the failure runnable, so retryCount + 1 queries run.
			if(poller.retryCount--<0){
				callbackHandler.post(new QueryFailedRunnable(this));
				return;
			}
			String xml= PayApiClient.getInstance(poller.activity).queryLdbitCharge(poller.billNo, poller.gameId);
			if(xml!=null){
				LdCoinQuery query= LdCoinQuery.readXmlDataQuery(xml);
				if(query!=null&& (query.status==1|| query.status==2)){
					callbackHandler.post(new QuerySucceededRunnable(this));
					return;
				}
			}
			
			poller.handler.sendEmptyMessageDelayed(0, 3000);
			break;
			
		// 1: stop polling
		case 1:
			
			poller.handler.removeMessages(0);
			break;
			
		
		}
		
	}
	
}
