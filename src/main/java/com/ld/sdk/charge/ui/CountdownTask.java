/*
 * Runnable that advances the QR payment countdown by one second. It decrements the static
 * remainingSeconds that every ScanPayView shares. At zero it resets the counter, shows the overdue
 * layout and reports event 107 to the listener. Otherwise it updates the text and reposts itself
 * unless the owner was stopped.
 */
package com.ld.sdk.charge.ui;

import android.view.View;

import com.ld.sdk.charge.api.ChargeEventListener;

class CountdownTask
		implements Runnable
{
	final ChargeEventListener listener;
	final ScanPayView owner;

	CountdownTask(ScanPayView paramScanPayView, ChargeEventListener paramChargeEventListener) {
		this.owner = paramScanPayView;
		this.listener = paramChargeEventListener;
	}

	@Override
	public void run()
	{
		ScanPayView.remainingSeconds -= 1;
		if (ScanPayView.remainingSeconds <= 0) {
			// The counter is reset right away, so a later tick or restart begins from the full
			// timeout again.
			ScanPayView.remainingSeconds = ScanPayView.TIMEOUT_SECONDS;
			owner.timeOutView.setText("\u652f\u4ed8\u4e8c\u7ef4\u7801\u8fc7\u671f");
			owner.overdueLayout.setVisibility(View.VISIBLE);
			listener.onItemClick(107);
		} else {
			owner.timeOutView.setText("\u672c\u6b21\u652f\u4ed8\u5c06\u4e8e " + ScanPayView.remainingSeconds + " \u79d2\u540e\u5173\u95ed");
			// A pending stop is used up here: this tick does not repost, which ends the chain, and
			// the flag is cleared so the next countdown can run.
			if (owner.stopped) {
				owner.stopped = false;
			} else {
				owner.timeOutView.postDelayed(owner.countdownTask, 1000L);
			}
		}
	}
}
