/*
 * Parses a server XML reply into a state code and transaction ID. The reply is rooted at an ldmnq
 * element with child state and transactionID elements. A pull parser walks the document, and the
 * object is created only when the root tag is seen. Any parse failure yields null.
 */
package com.ld.sdk.charge.entry;

import android.util.Xml;

import java.io.ByteArrayInputStream;

import org.xmlpull.v1.XmlPullParser;

public class Query {
	/* ldmnq＝根节点 */

	/** 返回属性类型state */
	public int state;

	/** 返回属性类型交易流水号 */
	public String transactionID;

	/**
	 * 格式化服务器返回数据
	 */
	public static Query readXmlDataQuery(String xmlData) {
		// Stays null when the input is empty or no ldmnq tag appears, so callers must null-check
		// the return.
		Query result = null;

		ByteArrayInputStream tInputStringStream = null;
		try {
			if (xmlData == null || xmlData.trim().equals("")) {
				return result;
			}

			tInputStringStream = new ByteArrayInputStream(xmlData.getBytes());

			if (tInputStringStream != null) {
				// 获取pull解析器，也可以用SAX解析
				XmlPullParser xmlPullParser = Xml.newPullParser();
				xmlPullParser.setInput(tInputStringStream, "utf-8");
				int eventType = xmlPullParser.getEventType();

				while (eventType != XmlPullParser.END_DOCUMENT) {
					String tag = xmlPullParser.getName();
					switch (eventType) {
					case XmlPullParser.START_DOCUMENT:
						break;
					case XmlPullParser.START_TAG:
						// Child tags met before ldmnq are skipped because result is still null at
						// that point.
						if (tag != null && "ldmnq".trim().equals(tag)) {
							result = new Query();
						} else if (tag != null && "state".trim().equals(tag)) {
							if (result != null) {
								// 以下是取key-value形式
								result.state = Integer.valueOf(xmlPullParser.nextText());
							}
						} else if (tag != null && "transactionID".trim().equals(tag)) {
							if (result != null) {
								result.transactionID = xmlPullParser.nextText();
							}
						}
						break;
					}
					eventType = xmlPullParser.next();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// On any failure the partly filled object is discarded rather than returned.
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
