/*
 * Holds Alipay's payV2 result map and extracts its resultStatus. parse must be called before
 * getResultStatus; otherwise the status is null, and it also stays null when the map is null.
 */
package com.ld.sdk.charge.impl;

import java.util.Map;

/** 支付宝 payV2 返回的结果 */
class AlipayResultParser {

    final AlipayProcess process;
    private final Map<String, String> rawResult;
    private String resultStatus;

    AlipayResultParser(AlipayProcess process, Map<String, String> rawResult) {
        this.process = process;
        this.rawResult = rawResult;
    }

    public void parse() {
        if (rawResult != null) {
            resultStatus = rawResult.get("resultStatus");
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
