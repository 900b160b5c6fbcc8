/*
 * Callback that receives a payment result code and extra text.
 */
package com.ld.sdk.charge.impl;

public interface PayResultCallback {
	public void onPayResult(int responseCode,String extra);
}
