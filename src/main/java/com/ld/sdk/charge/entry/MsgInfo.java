/*
 * Constant user-facing Chinese messages for the charge flow: payment outcomes, network and server
 * errors, the minor-protection quota limit, WeChat client problems and scan-payment timeout.
 */
package com.ld.sdk.charge.entry;

public interface MsgInfo {
    public static final String MSG_PAY_SUCCESS = "本次订单已支付成功";
    public static final String MSG_PAY_FAILED = "本次支付已取消，即将返回上一个页面";
    public static final String MSG_PAY_CANCEL = "本次支付已取消，即将返回上一个页面";
    public static final String MSG_NETWORK_ERROR = "网络连接失败，请检查网络设置";
    public static final String MSG_BILL_NO_ERROR = "服务器订单错误！";
    public static final String MSG_PARAM_INVALID = "订单参数不合法";
    public static final String MSG_ORDER_ERROR = "对不起，订单错误，如需帮助请联系客服!";
    public static final String MSG_SERVER_ERROR = "对不起，服务器数据错误，如需帮助请联系客服!";

    // 限制额度
    public static final String MSG_CHARGE_QUOTA_ALREADY_FULL =
            "响应国家 \"青少年防沉迷\" 政策号召，对未成年人充值行为进行限制，您当前订单额度已超过限制！";

    /**
     * Messages for WeChat client states: not installed, unsupported version, request error,
     * signature mismatch and missing plugin.
     */
    public static final String MSG_WX_NOT_INSTALL = "对不起，请您先安装或启动微信客户端再尝试支付！";
    public static final String MSG_WX_NOT_SUPPORT = "对不起，您的微信版本不支持，请更新后重试！";
    public static final String MSG_WX_REQ_ERROR = "建议您稍后重试，或者选择其他支付方式！";
    public static final String MSG_WX_REQ_SIGNATURE = "请使用正式版APK，微信签名错误！";
    public static final String MSG_WX_PLUGIN_NOT_FOUND = "找不到星河支付插件，微信支付失败！";

    /**
     * Shown when a scan-to-pay QR order times out and the user must request a new code.
     */
    public static final String MSG_SCAN_REQ_TIMEOUT = "扫码支付超时，请重新请求二维码订单。";

}
