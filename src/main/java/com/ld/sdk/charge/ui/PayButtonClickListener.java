/*
 * Turns a pay-button click into a charge listener call, choosing the pay type from the owning
 * view's state.
 */
package com.ld.sdk.charge.ui;

import android.view.View;

import com.ld.sdk.charge.api.ChargeEventListener;

class PayButtonClickListener
		implements View.OnClickListener
{
	final ChargeEventListener listener;
	final CouponPayView owner;

	PayButtonClickListener(CouponPayView paramCouponPayView, ChargeEventListener paramChargeEventListener) {
		this.owner = paramCouponPayView;
		this.listener = paramChargeEventListener;
	}

	public void onClick(View paramView)
	{
		// The click is ignored until the owner has a pay-type adapter. A free cash-coupon order
		// sends type 6 instead of the adapter's selection.
		if (owner.payTypeAdapter != null) {
			if (owner.cashCouponFree) {
				listener.onPayClick(6);
			} else {
				listener.onPayClick(owner.payTypeAdapter.getSelectedPayType());
			}
		}
	}
}
