/*
 * Refresh-button handler for ScanPayView: each click calls onPayClick on the ChargeEventListener
 * with the pay-type code captured when showPayType wired it.
 */
package com.ld.sdk.charge.ui;

import android.view.View;

import com.ld.sdk.charge.api.ChargeEventListener;

class ScanRefreshClickListener
		implements View.OnClickListener
{
	final ChargeEventListener listener;
	final int payType;
	final ScanPayView owner;

	ScanRefreshClickListener(ScanPayView paramScanPayView, ChargeEventListener paramChargeEventListener, int payType) {
		this.owner = paramScanPayView;
		this.listener = paramChargeEventListener;
		this.payType = payType;
	}

	public void onClick(View paramView)
	{
		listener.onPayClick(payType);
	}
}
