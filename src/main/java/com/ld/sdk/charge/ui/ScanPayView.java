/*
 * Panel that shows a payment QR code with a 120-second expiry countdown. showPayType sets the
 * title and hint for codes 2 and 4, wires the refresh button and starts the countdown.
 * CountdownTask then reposts itself on timeOutView each second until time runs out or
 * stopCountdown runs. The counter is static, so every instance shares it. showQrCode hides the
 * overdue layout and draws a 240x240 code built from the url and the bitmap.
 */
package com.ld.sdk.charge.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ld.sdk.charge.api.ChargeEventListener;
import com.ld.sdk.charge.util.QRCodeUtils;
import com.ld.sdk.charge.util.ResourceUtils;

public class ScanPayView extends BasePanel
{
	private ImageView qrCodeImage;
	private String payName = "\u626b\u7801\u652f\u4ed8";
	private TextView actionDesView;
	TextView timeOutView;
	private Button refreshButton;
	/**
	 * Value that remainingSeconds is reset to, both at start and after expiry.
	 */
	static int TIMEOUT_SECONDS = 120;
	static int remainingSeconds = TIMEOUT_SECONDS;
	Runnable countdownTask;
	boolean stopped = false;
	LinearLayout overdueLayout;

	public ScanPayView(Context paramContext)
	{
		super(paramContext);
		initViews(paramContext);
	}
	
	private void initViews(Context paramContext) {
		View localView = LayoutInflater.from(paramContext).inflate(getResources().getIdentifier("ld_charge_scan", "layout", paramContext.getPackageName()), this);
		this.qrCodeImage = ((ImageView)localView.findViewById(ResourceUtils.getResourceId(paramContext, "id", "imageView")));
		this.timeOutView = ((TextView)localView.findViewById(ResourceUtils.getResourceId(paramContext, "id", "timeOutView")));
		this.refreshButton = ((Button)localView.findViewById(ResourceUtils.getResourceId(paramContext, "id", "refreshView")));
		this.actionDesView = ((TextView)localView.findViewById(ResourceUtils.getResourceId(paramContext, "id", "actionDesView")));
		this.overdueLayout = ((LinearLayout)localView.findViewById(ResourceUtils.getResourceId(paramContext, "id", "qrCodeBeOverdue")));
	}
	
	public void showQrCode(String url, Bitmap paramBitmap) {
		this.overdueLayout.setVisibility(View.GONE);
		this.qrCodeImage.setImageBitmap(QRCodeUtils.createQRCode(url, 240, 240, paramBitmap));
	}
	
	public void showPayType(int payType, ChargeEventListener paramChargeEventListener) {
		if (payType == 2) {
			this.payName = "\u5fae\u4fe1\u626b\u7801\u652f\u4ed8";
			this.actionDesView.setText("\u6253\u5f00\u5fae\u4fe1\u626b\u4e00\u626b\u4ed8\u6b3e");
		} else if (payType == 4) {
			this.payName = "\u652f\u4ed8\u5b9d\u626b\u7801\u652f\u4ed8";
			this.actionDesView.setText("\u6253\u5f00\u652f\u4ed8\u5b9d\u626b\u4e00\u626b\u4ed8\u6b3e");
		}
		this.refreshButton.setOnClickListener(new ScanRefreshClickListener(this, paramChargeEventListener, payType));
		// Cleared before starting so a stop left over from an earlier run does not end this
		// countdown after one tick.
		this.stopped = false;
		startCountdown(paramChargeEventListener);
	}

	protected void startCountdown(ChargeEventListener paramChargeEventListener)
	{
		remainingSeconds = TIMEOUT_SECONDS;
		this.timeOutView.setText("\u672c\u6b21\u652f\u4ed8\u5c06\u4e8e " + remainingSeconds + " \u79d2\u540e\u5173\u95ed");
		this.countdownTask = new CountdownTask(this, paramChargeEventListener);
		// The first tick comes after one second, and each tick posts the next one.
		this.timeOutView.postDelayed(this.countdownTask, 1000L);
	}

	public void stopCountdown()
	{
		try {
			// Removing the pending callback ends the chain; stopped is also set so that a tick
			// that still runs does not repost.
			this.timeOutView.removeCallbacks(this.countdownTask);
			this.stopped = true;
		} catch (Exception localException) {
			localException.printStackTrace();
		}
	}

	/**
	 * Holds its default text until showPayType sets code 2 or 4.
	 */
	@Override
	public String getTitle()
	{
		return payName;
	}
}
