/*
 * Turns a WeChat pay result code into calls on the pay implementation's payCallback, then
 * unregisters its receiver from the activity given at construction.
 */
package com.ld.sdk.charge.impl;

import android.app.Activity;

class WeiXinPayResultCallback implements PayResultCallback {
	final WeiXinPayImpl payImpl;
	final Activity activity;
	
	WeiXinPayResultCallback(WeiXinPayImpl payImpl, Activity activity){
		this.payImpl= payImpl;
		this.activity= activity;
	}
	/**
	 * 微信支付回调
	 * 
	 * @param errCode
	 *            0: 成功
	 * @param extra
	 *            描述信息
	 */
	@Override
	public void onPayResult(int errCode, String extra) {
		// Only 0, -1 and -3 reach payCallback; any other code produces no callback.
		switch (errCode) {
			case 0:// 支付成功
				payImpl.payCallback.paySuccess();
				break;
			case -1:
				payImpl.payCallback.payAlert("请使用正式版APK，微信签名错误！");
				break;
			case -3:
				payImpl.payCallback.payAlert(extra);
				break;
		}
		// Runs after every code, including the ones the switch ignores.
		payImpl.receiver.unregister(activity);
	}
	
}
