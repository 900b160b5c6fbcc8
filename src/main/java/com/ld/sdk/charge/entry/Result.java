/*
 * Maps a server XML reply onto one object carrying the result code, message and channel-specific
 * payment parameters. Both readers expect an ldmnq root whose state element holds every value as
 * attributes, not child text. Each walks the document with a pull parser, creates the object on
 * ldmnq and copies known attribute names into fields. The Alipay reader takes a subset of keys,
 * and the WeChat reader takes all of them. The resulting object is what the Alipay and WeChat
 * payment classes read their order data from.
 */
package com.ld.sdk.charge.entry;

import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.io.Serializable;

import org.xmlpull.v1.XmlPullParser;

/** 与后台返回数据一对一 */
public class Result implements Serializable {

	public Result() {

	}

	/**
	 * Stays -1 unless a value attribute is parsed; message stays empty without desc.
	 */
	public int resultCode = -1; // 服务器端解析结果
	public String message = ""; // 服务器端解析结果描述

	/**
	 * 微信支付所需的各个参数
	 **/
	public String wxId;
	/**
	 * Filled from the timestamp, noncestr, partnerid, package, prepayid and sign attributes by
	 * readXmlDataWx only.
	 */
	public String wxTimeStamp;
	public String wxNonceStr;
	public String wxPartnerId;
	public String key;
	public String rand;
	public String wxPackageValue;
	public String wxPrepayId;
	public String wxSign;

	/** 支付宝需要 */
	public String orderString;

	/**
	 * Not assigned by either reader here.
	 */
	public String bargainor_id;
	public String tn;
	public String sign;
	public String token_id;
	public String version_code;
	public String content;

    /** 扫码支付二维码 */
	public String scanUrl;

	/**
	 * Filled from the referer attribute and passed together with orderString to the web-view
	 * payment.
	 */
	public String referer;

	/**
	 * 格式化服务器返回数据
	 */
	public static Result readXmlDataAlipay(String xmlData) {
		// Null is returned for empty input, and also when no ldmnq tag is found.
		Result result = null;

		ByteArrayInputStream tInputStringStream = null;
		try {
			if (xmlData == null || xmlData.trim().equals("")) {
				return null;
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

						if (tag != null && "ldmnq".trim().equals(tag)) {
							result = new Result();
						}
						// If state comes before ldmnq, result is null and the field write throws;
						// the exception is caught and null is returned.
						if (tag != null && "state".trim().equals(tag)) {
							int count = xmlPullParser.getAttributeCount();
							for (int i = 0; i < count; i++) {
								String key = xmlPullParser.getAttributeName(i);
								String value = xmlPullParser.getAttributeValue(i);

								if ("orderString".equals(key)) {
									result.orderString = value;
								} else if ("value".equals(key)) {
									// A non-numeric value throws here, but unlike Query the result
									// is not cleared, so fields set earlier in the loop are still
									// returned.
									result.resultCode = Integer.valueOf(value);
								} else if ("desc".equals(key)) {
									result.message = value;
								} else if("code__url".equals(key)) {
									result.scanUrl = value;
								} else if("referer".equals(key)) {
									result.referer = value;
								}
							}
						}
						break;
					}
					eventType = xmlPullParser.next();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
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

	/**
	 * 格式化服务器返回数据
	 */
	public static Result readXmlDataWx(String xmlData) {
		// For example <ldmnq><state value="0" desc="ok" appid="a"/></ldmnq> yields resultCode 0,
		// message "ok" and wxId "a".
		Result result = null;

		ByteArrayInputStream tInputStringStream = null;
		try {
			if (xmlData == null || xmlData.trim().equals("")) {
				return null;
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
					case XmlPullParser.START_TAG:
						if (tag != null && "ldmnq".trim().equals(tag)) {
							result = new Result();
						}
						if (tag != null && "state".trim().equals(tag)) {
							int count = xmlPullParser.getAttributeCount();
							for (int i = 0; i < count; i++) {
								String key = xmlPullParser.getAttributeName(i);
								String value = xmlPullParser.getAttributeValue(i);

								// Unknown attribute names fall through every branch and are
								// ignored.
								if ("appid".equals(key)) {
									result.wxId = value;
								} else if ("prepayid".equals(key)) {
									result.wxPrepayId = value;
								} else if ("partnerid".equals(key)) {
									result.wxPartnerId = value;
								} else if ("package".equals(key)) {
									result.wxPackageValue = value;
								} else if ("noncestr".equals(key)) {
									result.wxNonceStr = value;
								} else if ("timestamp".equals(key)) {
									result.wxTimeStamp = value;
								} else if ("sign".equals(key)) {
									result.wxSign = value;
								} else if ("value".equals(key)) {
									result.resultCode = Integer.valueOf(value);
								} else if ("desc".equals(key)) {
									result.message = value;
								} else if ("code__url".equals(key)) {
								    result.scanUrl = value;
                                } else if ("orderString".equals(key)) {
                                    result.orderString = value;
                                } else if("referer".equals(key)) {
                                    result.referer = value;
                                }
							}
						}
						break;
					case XmlPullParser.START_DOCUMENT:
						break;
					}
					// Events other than START_TAG and START_DOCUMENT match no case and just
					// advance the parser.
					eventType = xmlPullParser.next();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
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
