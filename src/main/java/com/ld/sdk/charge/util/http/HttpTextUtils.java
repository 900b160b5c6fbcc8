/*
 * Static helpers for the HTTP code: emptiness checks for text and maps, UTF-8 form encoding where
 * null becomes an empty string, and closing a stream so that a failure never escapes to the
 * caller.
 */
package com.ld.sdk.charge.util.http;

import java.io.Closeable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class HttpTextUtils {

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    public static boolean isEmpty(Map map) {
        return map == null || map.isEmpty();
    }

    /**
     * 以UTF-8编码，null编码为空串
     */
    public static String urlEncode(String value) throws UnsupportedEncodingException {
        return value == null ? "" : URLEncoder.encode(value, "UTF-8");
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception e) {
            // A failed close is only printed, so the caller carries on as if the close had worked.
            e.printStackTrace();
        }
    }
}
