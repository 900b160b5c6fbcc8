/*
 * Parses the XML reply of a coin or cash-coupon order with a pull parser, filling fields from
 * child tags after the ldmnq tag. Blank input or any parse error returns null.
 */
package com.ld.sdk.charge.entry;

import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.io.Serializable;

import org.xmlpull.v1.XmlPullParser;

/** 雷币、现金券下单返回 */
public class LdCoinResult implements Serializable {

	/** 1: 下单成功 */
	public int status = -1;
	public String billNo;
	public String msg;
	/** 现金券订单号 */
	public String outOrderId;

	/**
	 * 格式化服务器返回数据
	 */
	public static LdCoinResult readXmlData(String xmlData) {
		LdCoinResult result = null;
		ByteArrayInputStream tInputStringStream = null;
		try {
			// Null, empty or all-whitespace input returns null before the parser is created.
			if (xmlData == null || xmlData.trim().equals("")) {
				return null;
			}
			tInputStringStream = new ByteArrayInputStream(xmlData.getBytes());
			XmlPullParser xmlPullParser = Xml.newPullParser();
			xmlPullParser.setInput(tInputStringStream, "utf-8");
			int eventType = xmlPullParser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				String tag = xmlPullParser.getName();
				if (eventType == XmlPullParser.START_TAG) {
					// Child tags are read only once an ldmnq start tag has been seen, and earlier
					// tags are ignored; a second ldmnq tag discards the fields read so far.
					if ("ldmnq".equals(tag)) {
						result = new LdCoinResult();
					} else if (result != null && "status".equals(tag)) {
						// A non-numeric status throws NumberFormatException, which the catch below
						// turns into a null result.
						result.status = Integer.valueOf(xmlPullParser.nextText());
					} else if (result != null && "billno".equals(tag)) {
						result.billNo = xmlPullParser.nextText();
					} else if (result != null && "msg".equals(tag)) {
						result.msg = xmlPullParser.nextText();
					} else if (result != null && "out_order_id".equals(tag)) {
						result.outOrderId = xmlPullParser.nextText();
					}
				}
				eventType = xmlPullParser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Fields read before the error are discarded, so callers get either a full parse or
			// null.
			result = null;
		} finally {
			try {
				if (tInputStringStream != null) {
					tInputStringStream.close();
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
		return result;
	}
}
