/*
 * Callbacks a charge screen fires for a pay type choice, a list item click, a coupon change and an
 * LdBit payment.
 */
package com.ld.sdk.charge.api;

import com.ld.sdk.charge.entry.ChargeInfo;

public interface ChargeEventListener {
    void onPayClick(int payType);
    void onItemClick(int position);
    void onCouponsChange(ChargeInfo.Coupons coupons);

    void onPayLdBit(int missing);
}
