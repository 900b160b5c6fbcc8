/*
 * Holds the payment API base URL in a shared static field; getBaseUrl substitutes and stores a
 * fixed default whenever the field is null or empty.
 */
package com.ld.sdk.charge.api;

public class ApiConfig {
    /**
     * 支付API根链接
     */
    public static String baseUrl;

    /**
     * 设置链接
     */
    public static void setBaseUrl(String baseUrl) {
        ApiConfig.baseUrl = baseUrl;
    }

    /**
     * 获取baseUrl
     */
    public static String getBaseUrl() {
        if (baseUrl == null || baseUrl.equals("")) {
            baseUrl = "https://pay.sdk.example/";
        }
        return baseUrl;
    }
}
