/*
 * Serializable so it can travel in the Intent to ChargeActivity. It holds the game's payment
 * request and, during the flow, the chosen trade type, the selected coupon and the server's order.
 */
package com.ld.sdk.charge.entry;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** 游戏传入的充值信息，以及服务器返回的订单 */
public class ChargeInfo implements Serializable {

	public String uid;
	public String username;
	public String productName;
	public String productDesc;
	/** 金额，单位：分 */
	public String amount;
	public String serverId;
	public String roleId;
	/** 游戏自己的订单号 */
	public String orderId;
	public String gameId;
	public String appSecret;
	public String channel;
	public String sunChannel;
	public String isLdCoinRecharge;
	/** 可用的支付方式：1 微信H5，2 微信扫码，3 支付宝，4 支付宝扫码，5 雷币，7 扫码 */
	public ArrayList chargeList;

	/**
	 * Set by PayTask to the pay type as a string, for example "4".
	 */
	public String tradeType;
	/** 选中的优惠券，格式 "number_couponLogId" */
	public String couponsId;
	public Order order;

	/**
	 * 订单参数
	 */
	public String dump() {
		// The platform field joins channel and sunChannel with "_", so "a" and "b" become "a_b";
		// appSecret, username and productDesc are not included.
		return "uid=" + uid + ", productName=" + productName + ", amount=" + amount + ", gameId=" + gameId
				+ ", orderId=" + orderId + ", serverId=" + serverId + ", roleId=" + roleId
				+ ", platform=" + channel + "_" + sunChannel + ", chargeList=" + chargeList;
	}

	/** 统一下单返回的订单 */
	public static class Order implements Serializable {
		/**
		 * -1 until the order is filled in.
		 */
		public int state = -1;
		public String billNo;
		/** 当前雷币 */
		public String totalCoins;
		public String realamount;
		public int isldpay;
		public List couponsList;
	}

	/** 优惠券 */
	public static class Coupons implements Serializable {
		public String number;
		public String couponLogId;
		public String desc;
		/** 1 折扣券，4 现金抵扣券，其它为满减券 */
		public int type;
		public String couponRight;
		public String name;
		public String condition;
		public boolean hasDeadline;
		public String deadline;
		/** 使用后实付金额，单位：分 */
		public String realAmount;
		public boolean isAvailable;
		public int remainingAmount;
		public boolean isSelect;
	}
}
