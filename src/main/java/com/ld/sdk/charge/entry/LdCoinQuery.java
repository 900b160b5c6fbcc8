/*
 * Parses an order-query reply with LdCoinResult's parser and keeps only its status; returns null
 * whenever that parse returns null.
 */
package com.ld.sdk.charge.entry;

/** 雷币、现金券订单查询返回 */
public class LdCoinQuery {

	/** 1 或 2: 已支付 */
	public int status = -1;

	/**
	 * 格式化服务器返回数据，与下单返回同一格式
	 */
	public static LdCoinQuery readXmlDataQuery(String xmlData) {
		LdCoinResult data = LdCoinResult.readXmlData(xmlData);
		if (data == null) {
			return null;
		}
		LdCoinQuery query = new LdCoinQuery();
		query.status = data.status;
		return query;
	}
}
