/*
 * Formats prices given as integer strings in cents into yuan.
 */
package com.ld.sdk.charge.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;

/** 金额以分为单位传入 */
public class PriceFormatUtils {

    /**
     * Returns the argument unchanged.
     */
    public static String identity(String cents) {
        return cents;
    }

    /**
     * 分转元，如 "600" 为 "6.00"
     */
    public static String formatYuan(String cents) {
        // Integer.parseInt throws on non-digit text; "5" becomes "0.05".
        return String.format("%.2f", Integer.parseInt(cents) / 100.0D);
    }

    /**
     * "¥6.00"，货币符号小一号
     */
    public static SpannableString toPriceSpannable(String cents) {
        SpannableString price = new SpannableString("\u00a5" + formatYuan(cents));
        // The span covers only index 0, so only the "¥" sign is drawn at 60% size.
        price.setSpan(new RelativeSizeSpan(0.6F), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return price;
    }
}
