/*
 * ChargeActivity implements these callbacks so payment flows can report success, failure and
 * alerts, or ask it to show a payment web page.
 */
package com.ld.sdk.charge.api;

/** 支付流程向支付界面报告结果 */
public interface ChargeViewListener {
    void paySuccess();
    void paySuccess(String message);
    void payFail();
    void payAlert(String message);

    void showWebView(String url, String referer);
}
