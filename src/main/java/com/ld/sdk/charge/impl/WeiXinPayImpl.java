/*
 * Starts a WeChat payment through the listener's web view and listens for a broadcast that carries
 * the pay result. The constructor registers the receiver on the activity at once. The receiver
 * passes the code and message to a WeiXinPayResultCallback. Callers must later call
 * receiver.unregister with the same context. startWebPay only hands the order string and referer
 * to the listener.
 */
package com.ld.sdk.charge.impl;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.ld.sdk.charge.api.ChargeViewListener;
import com.ld.sdk.charge.entry.Result;

public class WeiXinPayImpl {

	private Result result;
	public WeiXinPayImpl.AppReceiver receiver;
	private Activity activity;
	final ChargeViewListener payCallback;

	public WeiXinPayImpl(Activity activity, final Result result, final ChargeViewListener listener) {

        this.activity = activity;
        this.payCallback = listener;
        this.result = result;

        PayResultCallback callback = new WeiXinPayResultCallback(this, activity);
        // Registration happens inside the AppReceiver constructor, so the receiver is live before
        // startWebPay is called.
        receiver = new WeiXinPayImpl.AppReceiver(activity, callback);
	}

	/**
	 * Returns false only if showWebView throws, otherwise true.
	 */
	public boolean startWebPay() {
        try {
            payCallback.showWebView(result.orderString, result.referer);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
	}

	public static class AppReceiver extends BroadcastReceiver {

		private PayResultCallback callback = null;

		public AppReceiver(Context context, PayResultCallback cb) {
			callback = cb;
			register(context);
		}

		private void register(Context context) {
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.wx.charge.result");
			context.registerReceiver(this, filter);
		}

		/**
		 * Must use the context passed at registration; unregistering twice throws
		 * IllegalArgumentException.
		 */
		public void unregister(Context context) {
			context.unregisterReceiver(this);
		}

		@Override
		public void onReceive(Context context, Intent intent) {

			final String action = intent.getAction();

			if ("com.wx.charge.result".equals(action)) {

				// A broadcast without a code extra reports -1, and msg may be null.
				int errcode = intent.getIntExtra("code", -1);
				String msg = intent.getStringExtra("msg");

				if (callback != null) {
					callback.onPayResult(errcode, msg);
				}
			}
		}
	}

}
