/*
 * Listener receiving a pay code, XML data, message, trade number and extra.
 */
package com.ld.sdk.charge.listener;

public interface PayListener {
	public void callback(int payCode, String payXmlData, String payMsg, String tradeNo,String extra);
}
