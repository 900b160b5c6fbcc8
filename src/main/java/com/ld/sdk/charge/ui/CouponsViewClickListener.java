/*
 * Reports each click on the coupon row to the ChargeEventListener as item event 106 and leaves the
 * reaction to that listener.
 */
package com.ld.sdk.charge.ui;

import android.view.View;

import com.ld.sdk.charge.api.ChargeEventListener;

class CouponsViewClickListener
		implements View.OnClickListener
{
	final ChargeEventListener listener;
	final CouponPayView owner;

	CouponsViewClickListener(CouponPayView paramCouponPayView, ChargeEventListener paramChargeEventListener) {
		this.owner = paramCouponPayView;
		this.listener = paramChargeEventListener;
	}

	public void onClick(View paramView)
	{
		listener.onItemClick(106);
	}
}
