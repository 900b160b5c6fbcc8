package com.ld.sdk.charge.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.ld.sdk.charge.api.ChargeEventListener;
import com.ld.sdk.charge.entry.ChargeInfo;
import com.ld.sdk.charge.entry.ChargeInfo.Coupons;
import com.ld.sdk.charge.util.PayWaySettings;
import com.ld.sdk.charge.util.PriceFormatUtils;
import com.ld.sdk.charge.util.ResourceUtils;
import com.ld.sdk.charge.util.ScreenFitUtils;

import java.util.List;

public class CouponPayView
		extends BasePanel {
	int couponCount;
	private String formattedAmount;
	private String amountText;
	private TextView couponsView;
	int selectedPayType;
	public Coupons selectedCoupon;
	float amountYuan;
	PayTypeAdapter payTypeAdapter;
	private View couponsClickView;
	private ChargeInfo chargeInfo;
	private Button cashCouponPayButton;
	boolean cashCouponFree;
	private TextView ldBitDescView;
	private Context context;
	String gameId;
	String productDesc;
	private TextView ldBitAmountView;
	private TextView ldBitChargeButton;
	private String productName;
	private int coins;
	private int currentPayType;
	private boolean couponChosenManually;

	@Override
	public String getTitle()
	{
		if (productDesc.contains("\u798f\u8c46")) {
			return "\u798f\u8c46\u5145\u503c";
		}
		if (productDesc.contains("\u96f7\u5e01")) {
			return "\u96f7\u5e01\u5145\u503c";
		}
		if (gameId.equals("10086")) {
			return "\u96f7\u5e01\u5145\u503c";
		}
		if (productName.equals("\u4e91\u624b\u673a")) {
			return productDesc;
		}
		return "\u6e38\u620f\u652f\u4ed8";
	}

	// Coupon id in the form "number_couponLogId", or "0_0" when no coupon is selected
	public String getCouponsId()
	{
		if (selectedCoupon != null) {
			return selectedCoupon.number + "_" + selectedCoupon.couponLogId;
		}
		return "0_0";
	}

	public CouponPayView(Activity activity, ChargeInfo paramChargeInfo,
						 ChargeEventListener paramChargeEventListener) {
		super(activity);
		this.couponCount = 0;
		this.cashCouponFree = false;
		this.gameId = "";
		setup(activity, paramChargeInfo, paramChargeEventListener);
	}
	
	private void setup(Activity paramActivity,
					   ChargeInfo paramChargeInfo,
					   ChargeEventListener paramChargeEventListener) {
		if ((paramChargeInfo == null) || (paramChargeEventListener == null)) {
			return;
		}
		this.context = paramActivity;
		this.gameId = paramChargeInfo.gameId;
		this.productDesc = paramChargeInfo.productDesc;
		this.productName = paramChargeInfo.productName;
		this.chargeInfo = paramChargeInfo;
		this.amountText = paramChargeInfo.amount;
		View localView1 = LayoutInflater.from(paramActivity)
				.inflate(ResourceUtils.getResourceId(paramActivity, "layout", "ld_charge_list"), this);
		GridView localListView = (GridView) localView1.findViewById(getResources()
				.getIdentifier("listView", "id", paramActivity.getPackageName()));
		this.coins = 0;
		int i = 0;
		try {
			if ((paramChargeInfo.order.totalCoins != null) && (!paramChargeInfo.order.totalCoins.equals(""))) {
				this.coins = Integer.parseInt(paramChargeInfo.order.totalCoins);
			}
			if ((paramChargeInfo.amount != null) && (!paramChargeInfo.amount.equals(""))) {
				i = Integer.parseInt(PriceFormatUtils.identity(paramChargeInfo.amount));
			}
		} catch (Exception localException) {
			localException.printStackTrace();
		}
		int k = 0;
		// Pay type 5 (LD coin payment) is not offered in this case
		if ((paramChargeInfo.order.isldpay != 1) || (this.gameId.equals("10086"))) {
			k = 1;
			for (int m = 0; m < paramChargeInfo.chargeList.size(); m++) {
				if (((Integer) paramChargeInfo.chargeList.get(m)).intValue() == 5) {
					paramChargeInfo.chargeList.remove(m);
					break;
				}
			}
		}
		if ((paramChargeInfo.chargeList.contains(Integer.valueOf(5))) && (i <= this.coins)) {
			this.selectedPayType = 5;
		} else {
			this.selectedPayType = PayWaySettings.getDefaultPayWay(paramActivity);
			if ((this.selectedPayType == 5) || (this.selectedPayType == -1)) {
				if (((Integer) paramChargeInfo.chargeList.get(0)).intValue() == 5) {
					this.selectedPayType = ((Integer) paramChargeInfo.chargeList.get(1)).intValue();
				} else {
					this.selectedPayType = ((Integer) paramChargeInfo.chargeList.get(0)).intValue();
				}
			}
		}
		bindViews(paramActivity, localView1, paramChargeInfo, paramChargeEventListener);
		if (k != 0) {
			this.ldBitChargeButton.setVisibility(View.GONE);
			this.ldBitDescView.setVisibility(View.GONE);
		}
		this.payTypeAdapter = new PayTypeAdapter(this, paramActivity, paramChargeInfo.chargeList, this.coins, i);
		if (paramActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			if ((paramChargeInfo.chargeList != null) && (paramChargeInfo.chargeList.size() > 3)) {
				localListView.setNumColumns(4);
			} else {
				localListView.setNumColumns(3);
			}
		}
		localListView.setAdapter(this.payTypeAdapter);
	}
	
	private void bindViews(Activity paramActivity, View paramView, ChargeInfo paramChargeInfo, ChargeEventListener paramChargeEventListener) {
		TextView localTextView1 = (TextView) paramView.findViewById(ResourceUtils.getResourceId(paramActivity, "id", "orderView"));
		this.couponsView = ((TextView) paramView.findViewById(ResourceUtils.getResourceId(paramActivity, "id", "couponsView")));
		this.cashCouponPayButton = ((Button) paramView.findViewById(ResourceUtils.getResourceId(paramActivity, "id", "cashcoupon_pay")));
		TextView localTextView2 = (TextView) ResourceUtils.findViewByName(paramActivity, "commodity_name", paramView);
		TextView localTextView3 = (TextView) ResourceUtils.findViewByName(paramActivity, "assemble_amount", paramView);
		this.ldBitDescView = ((TextView) ResourceUtils.findViewByName(paramActivity, "ldbit_charge_desc", paramView));
		this.ldBitChargeButton = ((TextView) ResourceUtils.findViewByName(paramActivity, "ldbit_charge_btn", paramView));
		this.ldBitChargeButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		this.ldBitChargeButton.getPaint().setAntiAlias(true);
		this.ldBitChargeButton = ((TextView) ResourceUtils.findViewByName(paramActivity, "ldbit_charge_btn", paramView));
		this.ldBitChargeButton.setOnClickListener(new LdBitPayClickListener(this, paramChargeEventListener));
		this.ldBitAmountView = ((TextView) ResourceUtils.findViewByName(paramActivity, "ldbit_and_charge_amount", paramView));

		this.couponsClickView = paramView.findViewById(ResourceUtils.getResourceId(paramActivity, "id", "couponsClickView"));
		localTextView2.setText(paramChargeInfo.productName);
		if ((localTextView1 != null) && (paramChargeInfo.order != null)) {
			localTextView1.setText(paramChargeInfo.order.billNo);
		}
		// amount is given in cents
		this.amountYuan = (Float.parseFloat(paramChargeInfo.amount) * 0.01F);
		if (this.cashCouponPayButton != null) {
			this.formattedAmount = String.format("%.2f", this.amountYuan);
			showAmount(this.formattedAmount);
		}
		localTextView3.setText("\u00a5 " + this.formattedAmount);

		if ((this.gameId.equals("10086")) && (paramChargeInfo.order.realamount != null) && (!paramChargeInfo.order.realamount.equals("0")) && (!paramChargeInfo.order.realamount.equals("")) && (Integer.parseInt(paramChargeInfo.order.realamount) < Integer.parseInt(paramChargeInfo.amount)))
		{
			float f2 = Float.parseFloat(paramChargeInfo.order.realamount) * 0.01F;
			showAmount(String.format("%.2f", f2));
		}
		if ((this.couponsClickView != null) && (!this.gameId.equals("10086"))) {
			this.couponsClickView.setOnClickListener(new CouponClickListener2(this, paramChargeEventListener));
		}
		this.cashCouponPayButton.setOnClickListener(new PayButtonClickListener(this, paramChargeEventListener));
		this.couponsView.setText("\u65e0\u53ef\u7528\u4f18\u60e0\u5238");
		updateCouponState(this.selectedPayType, true);
	}

	void updateCouponState(int paramInt, boolean paramBoolean) {
		this.currentPayType = paramInt;
		boolean bool;
		if (paramBoolean) {
			bool = false;
			try {
				if (Integer.parseInt(this.chargeInfo.isLdCoinRecharge) == 1) {
					bool = true;
				} else {
					bool = false;
				}
			} catch (Exception localException) {
				localException.printStackTrace();
			}
			if (!bool) {
				if ((this.chargeInfo.order != null) && (this.chargeInfo.order.couponsList != null) &&
						(!this.chargeInfo.order.couponsList.isEmpty())) {
					for (int i = 0; i < this.chargeInfo.order.couponsList.size(); i++) {
						if (((Coupons) this.chargeInfo.order.couponsList.get(i)).isAvailable) {
							this.couponCount += 1;
						}
					}
				}
			} else {
				this.couponsClickView.setClickable(false);
			}
		}
		this.couponsClickView.setClickable(true);
		if ((this.gameId.equals("10086")) || (paramInt == 5)) {
			this.couponsView.setTextColor(Color.parseColor("#8B8B8B"));
			this.couponsView.setText("\u4e0d\u652f\u6301\u4f7f\u7528");
			this.couponsClickView.setClickable(false);
			showAmount(this.formattedAmount);
		} else {
			if (this.couponCount > 0) {
				this.couponsView.setText(this.couponCount + "\u5f20\u53ef\u7528");
				this.couponsView.setTextColor(Color.parseColor("#F96C40"));
			} else {
				this.couponsView.setTextColor(Color.parseColor("#8B8B8B"));
				this.couponsView.setText("\u65e0\u53ef\u7528\u4f18\u60e0\u5238");
				this.couponsClickView.setClickable(false);
			}
			if (this.couponChosenManually) {
				showCoupon(null);
			} else if ((this.gameId.equals("10086")) || (this.selectedCoupon != null)) {
				if (this.selectedCoupon != null) {
					showCoupon(this.selectedCoupon);
				}
			} else if ((this.couponCount > 0) && (this.chargeInfo.order != null) &&
					(this.chargeInfo.order.couponsList != null) && (!this.chargeInfo.order.couponsList.isEmpty())) {
				Coupons localCoupons = pickCheapestCoupon(this.amountYuan, this.chargeInfo.order.couponsList);
				if (localCoupons != null) {
					this.chargeInfo.couponsId = (localCoupons.number + "_" + localCoupons.couponLogId);
					showCoupon(localCoupons);
				}
			}
		}
	}

	// Picks the available coupon with the lowest realAmount and marks it selected
	private static Coupons pickCheapestCoupon(float paramFloat, List paramList) {
		if (paramList != null) {
			int i = Integer.MAX_VALUE;
			int j = -1;
			for (int k = 0; k < paramList.size(); k++) {
				try {
					Coupons localCoupons = (Coupons) paramList.get(k);
					if ((localCoupons != null) && (localCoupons.isAvailable)) {
						int m = Integer.parseInt(localCoupons.realAmount);
						if (i > m) {
							i = m;
							j = k;
						}
					}
				} catch (Exception localException) {
					localException.printStackTrace();
				}
			}
			if ((j != -1) && (j < paramList.size())) {
				Coupons localCoupons = (Coupons) paramList.get(j);
				if (localCoupons != null) {
					localCoupons.isSelect = true;
					return localCoupons;
				}
			}
		}
		return null;
	}

	public void selectCoupon(boolean paramBoolean, Coupons paramCoupons) {
		this.couponChosenManually = paramBoolean;
		showCoupon(paramCoupons);
	}

	private void showCoupon(Coupons paramCoupons) {
		this.selectedCoupon = paramCoupons;
		this.couponsView.setTextColor(Color.parseColor("#8B8B8B"));
		if (paramCoupons != null) {
			this.couponsView.setText(paramCoupons.desc);
			this.couponsView.setTextColor(Color.parseColor("#FD4E4E"));
			if (paramCoupons.type == 1) {
				this.couponsView.setText(paramCoupons.name + " \u6298\u4f18\u60e0\u5238");
			} else if (paramCoupons.type == 4) {
				this.couponsView.setText("\u73b0\u91d1\u62b5\u6263\u5238");
			} else {
				this.couponsView.setText("\u6ee1 " + paramCoupons.condition + " \u5143\u53ef\u7528");
			}
			String str = paramCoupons.realAmount;
			if (!paramCoupons.realAmount.equals("0")) {
				str = PriceFormatUtils.formatYuan(paramCoupons.realAmount);
			}
			float f1 = Float.parseFloat(paramCoupons.realAmount);
			float f2 = Float.parseFloat(this.amountText);
			f1 = f2 > f1 ? f2 - f1 : f1;
			this.couponsView.setText("-\u00a5 " + String.format("%.2f", f1 / 100.0F));
			showAmount(str);
			if ((paramCoupons.type == 4) && (paramCoupons.realAmount != null) && (paramCoupons.realAmount.equals("0"))) {
				this.cashCouponFree = true;
			} else {
				this.cashCouponFree = false;
			}
		} else {
			this.cashCouponFree = false;
			showAmount(this.formattedAmount);
			if (this.couponCount > 0) {
				this.couponsView.setText(this.couponCount + "\u5f20\u53ef\u7528");
			} else {
				this.couponsView.setTextColor(Color.parseColor("#8a8a8a"));
				this.couponsView.setText("\u65e0\u53ef\u7528\u4f18\u60e0\u5238");
			}
		}
		if (this.payTypeAdapter != null) {
			this.payTypeAdapter.notifyDataSetChanged();
		}
	}

	void updateLdBitState(boolean paramBoolean, int paramInt1, int paramInt2) {
		if (paramBoolean) {
			if (paramInt1 < paramInt2) {
				this.ldBitChargeButton.setVisibility(View.VISIBLE);
				this.cashCouponPayButton.setEnabled(false);
				// the missing amount is handed to the recharge click listener
				this.ldBitChargeButton.setTag(Integer.valueOf(Math.abs(paramInt1 - paramInt2)));
				this.ldBitDescView.setText("\u5f53\u524d\u96f7\u5e01\u4e0d\u8db3\t\u8bf7\u53bb");
			} else {
				this.ldBitChargeButton.setVisibility(View.GONE);
				this.cashCouponPayButton.setEnabled(true);
				this.ldBitDescView.setText("\u60a8\u5f53\u524d\u6709" + paramInt1 + "\u4e2a\u96f7\u5e01");
			}
			this.ldBitAmountView.setText(paramInt2 + "\u4e2a\u96f7\u5e01");
		} else {
			this.ldBitChargeButton.setVisibility(View.GONE);
			if ((this.payTypeAdapter.getSelectedPayType() == 1) && (!ScreenFitUtils.isAppInstall(this.context, "com.tencent.mm"))) {
				Toast.makeText(this.context, "\u672a\u5b89\u88c5\u5fae\u4fe1", Toast.LENGTH_SHORT).show();
				this.cashCouponPayButton.setEnabled(false);
			} else {
				this.cashCouponPayButton.setEnabled(true);
			}
		}
	}

	private void showAmount(String paramString) {
		if (this.currentPayType != 5) {
			this.ldBitAmountView.setText(formatAmount(paramString));
			this.ldBitDescView.setText("\u60a8\u5f53\u524d\u6709" + this.coins + "\u4e2a\u96f7\u5e01");
		} else {
			int tempAmount = (int) (Float.parseFloat(paramString) * 100.0F);
			this.ldBitAmountView.setText(tempAmount + "\u4e2a\u96f7\u5e01");
		}
	}

	private String formatAmount(String paramString) {
		if ((paramString == null) || (paramString.equals(""))) {
			return "";
		}
		return "\u00a5 " + paramString;
	}
}
