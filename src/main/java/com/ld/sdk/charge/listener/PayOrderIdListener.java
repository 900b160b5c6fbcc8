/*
 * Like PayListener's callback, but it also receives a pay order id.
 */
package com.ld.sdk.charge.listener;

public interface PayOrderIdListener {
	public void callback(int payCode, String payXmlData, String payMsg, String payOrderId, String tradeNo,String extra);
}
