/*
 * Holds the settings of one outgoing HTTP request: target address, header map, body map and two
 * timeouts, all read back through getters.
 */
package com.ld.sdk.charge.util.http;

import java.util.HashMap;
import java.util.Map;

public class HttpRequest {
    private String url;//请求地址
    private Map headers;//头信息
    private Map body;//body信息
    private int connectTimeout;//连接的超时时间
    private int readTimeout;//读取的超时时间

    public HttpRequest(String url) {
        this.url = url;
        // Both timeouts start at -1, and no setter here changes them.
        connectTimeout = -1;
        readTimeout = -1;
        headers = new HashMap();
    }

    public String getUrl() {
        return url;
    }

    public Map getHeaders() {
        return headers;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public String getEncodedBody() {
        return HttpClient.toQueryString(body);
    }

    /**
     * The map is stored as given and encoded only when getEncodedBody is called.
     */
    public void setBody(Map body) {
        this.body = body;
    }

}
