package com.ld.sdk.charge.ui;

import android.view.View;

class PayTypeItemClickListener
		implements View.OnClickListener {
	final int position;
	final int payType;
	final PayTypeAdapter adapter;

	PayTypeItemClickListener(PayTypeAdapter paramPayTypeAdapter, int paramInt1, int paramInt2) {
		this.adapter = paramPayTypeAdapter;
		this.position = paramInt1;
		this.payType = paramInt2;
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
