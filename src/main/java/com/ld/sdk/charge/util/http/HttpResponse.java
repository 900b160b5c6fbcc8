/*
 * Carries the outcome of an HTTP call: status code, content text and a header map filled one entry
 * at a time through putHeader.
 */
package com.ld.sdk.charge.util.http;

import java.util.HashMap;
import java.util.Map;

/**
 * http结果返回对象
 */
public class HttpResponse {

    private String url;
    /**
     * Stays -1 until setResponseCode is called, so -1 means no status has been recorded yet.
     */
    private int responseCode = -1;
    private int attempts;
    private Map headers;
    private String content;
    private boolean cacheable;
    private boolean stale;

    /**
     * Leaves url null and only creates the header map, unlike the url constructor.
     */
    public HttpResponse() {
        headers = new HashMap();
    }

    public HttpResponse(String url) {
        this.url = url;
        attempts = 0;
        cacheable = false;
        stale = false;
        headers = new HashMap();
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public void putHeader(String key, String value) {
        if (headers != null) {
            headers.put(key, value);
        }
    }
}
