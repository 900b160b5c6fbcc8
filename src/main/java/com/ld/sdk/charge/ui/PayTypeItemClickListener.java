/*
 * Handles a tap on a pay-type cell. It stores the tapped code as the adapter's selection and
 * redraws the grid. It then has the owning CouponPayView update the pay button and coin state,
 * with the balance check only for code 5. Finally it recomputes coupons for the new type.
 */
package com.ld.sdk.charge.ui;

import android.view.View;

class PayTypeItemClickListener
		implements View.OnClickListener {
	final int position;
	final int payType;
	final PayTypeAdapter adapter;

	PayTypeItemClickListener(PayTypeAdapter paramPayTypeAdapter, int position, int payType) {
		this.adapter = paramPayTypeAdapter;
		this.position = position;
		this.payType = payType;
	}

	public void onClick(View paramView) {
		adapter.selectedPayType = ((Integer) adapter.payTypes.get(this.position)).intValue();
		adapter.notifyDataSetChanged();
		if (this.payType == 5) {
			adapter.owner.updateLdBitState(true, adapter.coins, adapter.amount);
		} else {
			adapter.owner.updateLdBitState(false, 0, 0);
		}
		adapter.owner.updateCouponState(adapter.selectedPayType, false);
	}
}
