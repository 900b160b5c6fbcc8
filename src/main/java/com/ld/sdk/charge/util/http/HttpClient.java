/*
 * Sends a POST request described by an HttpRequest through HttpURLConnection and wraps the reply
 * text, status code and two caching headers in an HttpResponse. send drives the flow:
 * applyRequestConfig and applyHeaders set headers and timeouts, the encoded body is written if
 * present, the reply is read line by line, and applyResponseInfo adds status and headers. Any
 * IOException or bad URL is printed and send returns null. toQueryString separately joins a map
 * into a url-style query string.
 */
package com.ld.sdk.charge.util.http;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class HttpClient {

    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss z", Locale.ENGLISH);

    /**
     * 以POST方式发送一个http请求
     *
     * @param request 请求对象
     * @return 响应对象，请求失败时返回null
     */
    public static HttpResponse send(HttpRequest request) {
        // A null request returns null before any connection is made, the same result as a failed
        // request.
        if (request == null)
            return null;

        BufferedReader br = null;
        HttpURLConnection client = null;
        StringBuilder response = new StringBuilder();

        try {
            URL url = new URL(request.getUrl());
            try {
                HttpResponse httpResponse = new HttpResponse(request.getUrl());

                //openConnection只是new了一个java.net.HttpURLConnection对象，并将参数url的值赋给对象的url字段，但此时与HTTP地址还没有连接关系。
                client = (HttpURLConnection) url.openConnection();
                // Headers must be set before getOutputStream or getInputStream opens the
                // connection, because setRequestProperty fails once it is connected.
                applyRequestConfig(request, client);   //设置请求头和超时

                client.setRequestMethod("POST");
                // Without setDoOutput(true), getOutputStream would throw and no body could be
                // sent.
                client.setDoOutput(true);

                String body = request.getEncodedBody();   //encode为url格式
                if (!HttpTextUtils.isEmpty(body)) {
                    OutputStream out = client.getOutputStream();
                    out.write(body.getBytes());
                }

                // getInputStream sends the request and throws IOException for HTTP error statuses,
                // so those replies reach the catch and send returns null.
                br = new BufferedReader(new InputStreamReader(client.getInputStream()));
                String line = null;
                // Every line gets "\n" appended, so "a\r\nb" is stored as "a\nb\n" with a trailing
                // newline.
                while ((line = br.readLine()) != null) {
                    response.append(line).append("\n");
                }

                httpResponse.setContent(response.toString());
                applyResponseInfo(client, httpResponse);


                return httpResponse;
            } catch (IOException e) {
                e.printStackTrace();
            }

        } catch (MalformedURLException e) {
            e.printStackTrace();
        } finally {
            // The finally block also runs after the return above, so the connection is closed once
            // httpResponse is built.
            HttpTextUtils.closeQuietly(br);
            if (client != null) {
                client.disconnect();
            }
        }
        return null;
    }


    /**
     * 将参数拼接为url查询串，值经过编码
     *
     * @param params 参数
     * @return 查询串
     */
    public static String toQueryString(Map params) {
        // Keys are not encoded and pairs follow map iteration order. A null or empty map yields
        // "".
        StringBuilder sb = new StringBuilder("");
        if (params != null && params.size() > 0) {
            Set<Map.Entry<String, String>> entrySet = params.entrySet();
            Iterator<Map.Entry<String, String>> iterator = entrySet.iterator();
            try {
                while (iterator.hasNext()) {
                    Map.Entry<String, String> entry = iterator.next();
                    sb.append(entry.getKey()).append("=").append(HttpTextUtils.urlEncode(entry.getValue()));
                    // "&" goes only between pairs, so {a=1, b=2} gives "a=1&b=2" and never a
                    // trailing "&".
                    if (iterator.hasNext()) {
                        sb.append("&");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

    private static void applyRequestConfig(HttpRequest req, HttpURLConnection client) {
        if (req == null || client == null) {
            return;
        }

        applyHeaders(req.getHeaders(), client);
        // A negative timeout keeps the connection's default, while zero is passed on and means
        // wait without limit.
        if (req.getConnectTimeout() >= 0) {
            client.setConnectTimeout(req.getConnectTimeout());
        }
        if (req.getReadTimeout() >= 0) {
            client.setReadTimeout(req.getReadTimeout());
        }
    }

    public static void applyHeaders(Map httpHeaders, HttpURLConnection client) {
        if (HttpTextUtils.isEmpty(httpHeaders) || client == null) {
            return;
        }
        Iterator headerEntries = httpHeaders.entrySet().iterator();
        while (headerEntries.hasNext()) {
            Map.Entry entry = (Map.Entry) headerEntries.next();
            // Entries with an empty key are skipped. Keys and values are cast to String.
            if (!HttpTextUtils.isEmpty((CharSequence) (entry.getKey()))) {
                client.setRequestProperty((String) entry.getKey(), (String) entry.getValue());
            }
        }
    }

    private static void applyResponseInfo(HttpURLConnection client, HttpResponse response) {
        if (response == null || client == null) {
            return;
        }
        try {
            response.setResponseCode(client.getResponseCode());
        } catch (IOException e) {
            // -1 marks a status code that could not be read.
            response.setResponseCode(-1);
        }
        // getHeaderField returns null for an absent header, so either stored value may be null.
        response.putHeader("expires", client.getHeaderField("Expires"));
        response.putHeader("cache-control", client.getHeaderField("Cache-Control"));
    }

}
