/*
 * Base64-encodes bytes into a single line with no line breaks.
 */
package com.ld.sdk.charge.util;

import android.util.Base64;

public class CryptoUtils {

    public static String base64Encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
