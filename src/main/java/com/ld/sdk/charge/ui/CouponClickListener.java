/*
 * Gives single-choice coupon selection: a click clears every coupon's flag, selects the clicked
 * coupon only if it was unselected, tells the listener the new choice or null, then redraws.
 */
package com.ld.sdk.charge.ui;

import android.view.View;

import com.ld.sdk.charge.entry.ChargeInfo.Coupons;

class CouponClickListener implements View.OnClickListener {
    final CouponsAdapter adapter;
    final Coupons coupon;
    
    CouponClickListener(CouponsAdapter couponsAdapter, Coupons coupon) {
        this.adapter = couponsAdapter;
        this.coupon = coupon;
    }


    public void onClick(View v) {
        // Read before the loop, because the loop clears this coupon's flag too.
        boolean selectedNow = !coupon.isSelect;
        for (int i = 0; i < adapter.coupons.size(); i++) {
            ((Coupons) adapter.coupons.get(i)).isSelect = false;
        }
        if (selectedNow) {
            coupon.isSelect = true;
            adapter.selectionListener.onCouponsChange(coupon);
        } else {
            coupon.isSelect = false;
            adapter.selectionListener.onCouponsChange(null);
        }
        adapter.notifyDataSetChanged();
        
    }

}
