/*
 * Forwards a click to the charge listener's LdBit payment callback, passing the integer stored as
 * the clicked view's tag.
 */
package com.ld.sdk.charge.ui;

import android.view.View;

import com.ld.sdk.charge.api.ChargeEventListener;

class LdBitPayClickListener
		implements View.OnClickListener
{
	final ChargeEventListener listener;
	final CouponPayView owner;

	LdBitPayClickListener(CouponPayView paramCouponPayView, ChargeEventListener paramChargeEventListener) {
		this.owner = paramCouponPayView;
		this.listener = paramChargeEventListener;
	}

	public void onClick(View paramView)
	{
		// The tag must be an Integer, and a null tag fails when it is unboxed.
		listener.onPayLdBit(((Integer)paramView.getTag()).intValue());
	}
}
