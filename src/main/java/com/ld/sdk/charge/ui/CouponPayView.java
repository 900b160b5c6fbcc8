/*
 * Builds the checkout panel for one charge. setup trims the pay-type list and picks the initial
 * type, then bindViews wires the views and runs the first updateCouponState pass, and finally a
 * PayTypeAdapter fills the grid. Pay-type taps come back through updateLdBitState and
 * updateCouponState, which reapply or auto-pick a coupon and refresh the amount labels through
 * showAmount. Within this class only showCoupon assigns selectedCoupon, and it notifies the
 * adapter so the grid redraws. Pay type 5 turns coupons off and shows amounts as coin counts
 * instead of yuan.
 */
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
	/**
	 * Count of available coupons, added up only on the init pass of updateCouponState and reused
	 * for the label on later passes.
	 */
	int couponCount;
	private String formattedAmount;
	private String amountText;
	private TextView couponsView;
	/**
	 * Initial pay type chosen in setup before the adapter exists; PayTypeAdapter reads it in its
	 * constructor, and later choices live in the adapter.
	 */
	int selectedPayType;
	public Coupons selectedCoupon;
	/**
	 * Order amount converted from cents, e.g. "1999" becomes 19.99.
	 */
	float amountYuan;
	PayTypeAdapter payTypeAdapter;
	private View couponsClickView;
	private ChargeInfo chargeInfo;
	private Button cashCouponPayButton;
	/**
	 * True only while the shown coupon is type 4 with a realAmount of "0".
	 */
	boolean cashCouponFree;
	private TextView ldBitDescView;
	private Context context;
	String gameId;
	String productDesc;
	private TextView ldBitAmountView;
	private TextView ldBitChargeButton;
	private String productName;
	private int coins;
	/**
	 * Last pay type passed to updateCouponState; showAmount uses it to choose between the yuan
	 * display and the coin-count display.
	 */
	private int currentPayType;
	/**
	 * Set by selectCoupon; while true, any pay-type change clears the coupon instead of re-showing
	 * or auto-picking one.
	 */
	private boolean couponChosenManually;

	/**
	 * The title is chosen by checking productDesc for two markers first, then gameId "10086", then
	 * productName. It needs setup to have run with non-null arguments so that both strings are
	 * set.
	 */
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

	/**
	 * gameId starts as an empty string and stays that way if setup returns early on a null
	 * argument.
	 */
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
		// With a null charge info or listener nothing is inflated and every view field stays null.
		if ((paramChargeInfo == null) || (paramChargeEventListener == null)) {
			return;
		}
		this.context = paramActivity;
		this.gameId = paramChargeInfo.gameId;
		this.productDesc = paramChargeInfo.productDesc;
		this.productName = paramChargeInfo.productName;
		this.chargeInfo = paramChargeInfo;
		this.amountText = paramChargeInfo.amount;
		View view = LayoutInflater.from(paramActivity)
				.inflate(ResourceUtils.getResourceId(paramActivity, "layout", "ld_charge_list"), this);
		GridView localListView = (GridView) view.findViewById(getResources()
				.getIdentifier("listView", "id", paramActivity.getPackageName()));
		this.coins = 0;
		int amount = 0;
		// If parsing fails, the stack trace is printed and coins or amount keep 0, unless that
		// value was already parsed before the failure.
		try {
			if ((paramChargeInfo.order.totalCoins != null) && (!paramChargeInfo.order.totalCoins.equals(""))) {
				this.coins = Integer.parseInt(paramChargeInfo.order.totalCoins);
			}
			if ((paramChargeInfo.amount != null) && (!paramChargeInfo.amount.equals(""))) {
				amount = Integer.parseInt(PriceFormatUtils.identity(paramChargeInfo.amount));
			}
		} catch (Exception localException) {
			localException.printStackTrace();
		}
		int ldBitHidden = 0;
		// Pay type 5 (LD coin payment) is not offered in this case
		if ((paramChargeInfo.order.isldpay != 1) || (this.gameId.equals("10086"))) {
			ldBitHidden = 1;
			// Removes only the first entry equal to 5, and it removes it from the caller's
			// chargeList, so the checks below and the adapter see the trimmed list.
			for (int i = 0; i < paramChargeInfo.chargeList.size(); i++) {
				if (((Integer) paramChargeInfo.chargeList.get(i)).intValue() == 5) {
					paramChargeInfo.chargeList.remove(i);
					break;
				}
			}
		}
		// Coin payment is preselected only when it is still offered and the balance covers the
		// amount, e.g. coins 500 and amount 300 give 5, while amount 600 falls back to the saved
		// default.
		if ((paramChargeInfo.chargeList.contains(Integer.valueOf(5))) && (amount <= this.coins)) {
			this.selectedPayType = 5;
		} else {
			this.selectedPayType = PayWaySettings.getDefaultPayWay(paramActivity);
			// A saved default of 5 or -1 is replaced by the first listed type, or by the second if
			// the first is 5. This needs at least one entry, and two when the first is 5.
			if ((this.selectedPayType == 5) || (this.selectedPayType == -1)) {
				if (((Integer) paramChargeInfo.chargeList.get(0)).intValue() == 5) {
					this.selectedPayType = ((Integer) paramChargeInfo.chargeList.get(1)).intValue();
				} else {
					this.selectedPayType = ((Integer) paramChargeInfo.chargeList.get(0)).intValue();
				}
			}
		}
		// bindViews assigns the ldBit view fields used just below. payTypeAdapter is still null
		// while it runs, so showCoupon skips its notify on this pass.
		bindViews(paramActivity, view, paramChargeInfo, paramChargeEventListener);
		if (ldBitHidden != 0) {
			this.ldBitChargeButton.setVisibility(View.GONE);
			this.ldBitDescView.setVisibility(View.GONE);
		}
		this.payTypeAdapter = new PayTypeAdapter(this, paramActivity, paramChargeInfo.chargeList, this.coins, amount);
		// In landscape, more than three pay types give four columns and otherwise three; in
		// portrait the layout's own column count is kept.
		if (paramActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			if ((paramChargeInfo.chargeList != null) && (paramChargeInfo.chargeList.size() > 3)) {
				localListView.setNumColumns(4);
			} else {
				localListView.setNumColumns(3);
			}
		}
		localListView.setAdapter(this.payTypeAdapter);
	}
	
	/**
	 * Finds views by resource name, fills in product, order and amount text, attaches the click
	 * listeners, and finishes with the init pass of updateCouponState.
	 */
	private void bindViews(Activity paramActivity, View paramView, ChargeInfo paramChargeInfo, ChargeEventListener paramChargeEventListener) {
		TextView orderView = (TextView) paramView.findViewById(ResourceUtils.getResourceId(paramActivity, "id", "orderView"));
		this.couponsView = ((TextView) paramView.findViewById(ResourceUtils.getResourceId(paramActivity, "id", "couponsView")));
		this.cashCouponPayButton = ((Button) paramView.findViewById(ResourceUtils.getResourceId(paramActivity, "id", "cashcoupon_pay")));
		TextView productNameView = (TextView) ResourceUtils.findViewByName(paramActivity, "commodity_name", paramView);
		TextView amountView = (TextView) ResourceUtils.findViewByName(paramActivity, "assemble_amount", paramView);
		this.ldBitDescView = ((TextView) ResourceUtils.findViewByName(paramActivity, "ldbit_charge_desc", paramView));
		this.ldBitChargeButton = ((TextView) ResourceUtils.findViewByName(paramActivity, "ldbit_charge_btn", paramView));
		this.ldBitChargeButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		this.ldBitChargeButton.getPaint().setAntiAlias(true);
		this.ldBitChargeButton.setOnClickListener(new LdBitPayClickListener(this, paramChargeEventListener));
		this.ldBitAmountView = ((TextView) ResourceUtils.findViewByName(paramActivity, "ldbit_and_charge_amount", paramView));

		this.couponsClickView = paramView.findViewById(ResourceUtils.getResourceId(paramActivity, "id", "couponsClickView"));
		productNameView.setText(paramChargeInfo.productName);
		if ((orderView != null) && (paramChargeInfo.order != null)) {
			orderView.setText(paramChargeInfo.order.billNo);
		}
		// amount is given in cents
		this.amountYuan = (Float.parseFloat(paramChargeInfo.amount) * 0.01F);
		if (this.cashCouponPayButton != null) {
			// Two decimals, e.g. 19.99 formats as "19.99".
			this.formattedAmount = String.format("%.2f", this.amountYuan);
			showAmount(this.formattedAmount);
		}
		amountView.setText("\u00a5 " + this.formattedAmount);

		// For gameId "10086", a nonzero realamount that is lower than amount replaces the payable
		// figure shown by showAmount, e.g. amount 1000 and realamount 800 show 8.00; amountView
		// keeps the full price.
		if ((this.gameId.equals("10086")) && (paramChargeInfo.order.realamount != null) && (!paramChargeInfo.order.realamount.equals("0")) && (!paramChargeInfo.order.realamount.equals("")) && (Integer.parseInt(paramChargeInfo.order.realamount) < Integer.parseInt(paramChargeInfo.amount)))
		{
			float realAmountYuan = Float.parseFloat(paramChargeInfo.order.realamount) * 0.01F;
			showAmount(String.format("%.2f", realAmountYuan));
		}
		// The coupon picker is wired only when gameId is not "10086".
		if ((this.couponsClickView != null) && (!this.gameId.equals("10086"))) {
			this.couponsClickView.setOnClickListener(new CouponsViewClickListener(this, paramChargeEventListener));
		}
		this.cashCouponPayButton.setOnClickListener(new PayButtonClickListener(this, paramChargeEventListener));
		this.couponsView.setText("\u65e0\u53ef\u7528\u4f18\u60e0\u5238");
		updateCouponState(this.selectedPayType, true);
	}

	/**
	 * Recomputes the coupon label and selection for a pay type. On the init pass it also counts
	 * available coupons, skipping the count when isLdCoinRecharge parses as 1; if that parse
	 * fails, coinRecharge stays false.
	 */
	void updateCouponState(int payType, boolean init) {
		this.currentPayType = payType;
		boolean coinRecharge;
		if (init) {
			coinRecharge = false;
			try {
				if (Integer.parseInt(this.chargeInfo.isLdCoinRecharge) == 1) {
					coinRecharge = true;
				} else {
					coinRecharge = false;
				}
			} catch (Exception localException) {
				localException.printStackTrace();
			}
			if (!coinRecharge) {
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
		// Coupons are refused for gameId "10086" and for pay type 5: the label is greyed, clicks
		// are disabled and the undiscounted amount is shown, while selectedCoupon is left
		// unchanged for a later switch back.
		if ((this.gameId.equals("10086")) || (payType == 5)) {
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
				// With no selection yet, the cheapest available coupon is auto-picked and its id
				// is stored on chargeInfo in the same number_couponLogId form that getCouponsId
				// returns.
				Coupons localCoupons = pickCheapestCoupon(this.amountYuan, this.chargeInfo.order.couponsList);
				if (localCoupons != null) {
					this.chargeInfo.couponsId = (localCoupons.number + "_" + localCoupons.couponLogId);
					showCoupon(localCoupons);
				}
			}
		}
	}

	// Picks the available coupon with the lowest realAmount and marks it selected
	private static Coupons pickCheapestCoupon(float amountYuan, List coupons) {
		if (coupons != null) {
			int lowestAmount = Integer.MAX_VALUE;
			int cheapestIndex = -1;
			// The strict comparison keeps the first of equal values, and entries whose realAmount
			// does not parse are skipped; e.g. realAmounts "900", "500", "500" pick index 1.
			for (int i = 0; i < coupons.size(); i++) {
				try {
					Coupons localCoupons = (Coupons) coupons.get(i);
					if ((localCoupons != null) && (localCoupons.isAvailable)) {
						int realAmount = Integer.parseInt(localCoupons.realAmount);
						if (lowestAmount > realAmount) {
							lowestAmount = realAmount;
							cheapestIndex = i;
						}
					}
				} catch (Exception localException) {
					localException.printStackTrace();
				}
			}
			if ((cheapestIndex != -1) && (cheapestIndex < coupons.size())) {
				Coupons localCoupons = (Coupons) coupons.get(cheapestIndex);
				if (localCoupons != null) {
					// isSelect is set on the coupon object held in the order's list itself.
					localCoupons.isSelect = true;
					return localCoupons;
				}
			}
		}
		return null;
	}

	/**
	 * chosenManually decides whether later pay-type changes clear this coupon (true) or keep
	 * re-showing it (false).
	 */
	public void selectCoupon(boolean chosenManually, Coupons paramCoupons) {
		this.couponChosenManually = chosenManually;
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
			// realAmount is what remains to pay, in cents; "0" is passed on as it is, and other
			// values go through PriceFormatUtils.formatYuan before showAmount.
			String realAmountYuan = paramCoupons.realAmount;
			if (!paramCoupons.realAmount.equals("0")) {
				realAmountYuan = PriceFormatUtils.formatYuan(paramCoupons.realAmount);
			}
			float discount = Float.parseFloat(paramCoupons.realAmount);
			float amount = Float.parseFloat(this.amountText);
			// The discount is amount minus realAmount when the amount is larger, otherwise
			// realAmount itself; e.g. amount "1000" and realAmount "800" give 200 cents, shown as
			// 2.00.
			discount = amount > discount ? amount - discount : discount;
			this.couponsView.setText("-\u00a5 " + String.format("%.2f", discount / 100.0F));
			showAmount(realAmountYuan);
			if ((paramCoupons.type == 4) && (paramCoupons.realAmount != null) && (paramCoupons.realAmount.equals("0"))) {
				this.cashCouponFree = true;
			} else {
				this.cashCouponFree = false;
			}
		} else {
			// Clearing restores the undiscounted amount and the available-count label.
			this.cashCouponFree = false;
			showAmount(this.formattedAmount);
			if (this.couponCount > 0) {
				this.couponsView.setText(this.couponCount + "\u5f20\u53ef\u7528");
			} else {
				this.couponsView.setTextColor(Color.parseColor("#8a8a8a"));
				this.couponsView.setText("\u65e0\u53ef\u7528\u4f18\u60e0\u5238");
			}
		}
		// The grid redraws so cell state matches the new coupon; the adapter is null only during
		// construction.
		if (this.payTypeAdapter != null) {
			this.payTypeAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Called by PayTypeItemClickListener after each pay-type tap, with the balance check only for
	 * coin payment.
	 */
	void updateLdBitState(boolean ldBitSelected, int coins, int amount) {
		if (ldBitSelected) {
			// A short balance disables the pay button and shows the recharge link, e.g. coins 300
			// and amount 500 tag the link with 200.
			if (coins < amount) {
				this.ldBitChargeButton.setVisibility(View.VISIBLE);
				this.cashCouponPayButton.setEnabled(false);
				// the missing amount is handed to the recharge click listener
				this.ldBitChargeButton.setTag(Integer.valueOf(Math.abs(coins - amount)));
				this.ldBitDescView.setText("\u5f53\u524d\u96f7\u5e01\u4e0d\u8db3\t\u8bf7\u53bb");
			} else {
				this.ldBitChargeButton.setVisibility(View.GONE);
				this.cashCouponPayButton.setEnabled(true);
				this.ldBitDescView.setText("\u60a8\u5f53\u524d\u6709" + coins + "\u4e2a\u96f7\u5e01");
			}
			this.ldBitAmountView.setText(amount + "\u4e2a\u96f7\u5e01");
		} else {
			this.ldBitChargeButton.setVisibility(View.GONE);
			// For pay type 1, the pay button is disabled with a toast when
			// ScreenFitUtils.isAppInstall reports the given package missing.
			if ((this.payTypeAdapter.getSelectedPayType() == 1) && (!ScreenFitUtils.isAppInstall(this.context, "com.tencent.mm"))) {
				Toast.makeText(this.context, "\u672a\u5b89\u88c5\u5fae\u4fe1", Toast.LENGTH_SHORT).show();
				this.cashCouponPayButton.setEnabled(false);
			} else {
				this.cashCouponPayButton.setEnabled(true);
			}
		}
	}

	/**
	 * For types other than 5 it shows the yuan string with a currency prefix plus the coin
	 * balance. For 5 it turns yuan back into a coin count by multiplying by 100 and truncating,
	 * e.g. "12.50" gives 1250.
	 */
	private void showAmount(String yuan) {
		if (this.currentPayType != 5) {
			this.ldBitAmountView.setText(formatAmount(yuan));
			this.ldBitDescView.setText("\u60a8\u5f53\u524d\u6709" + this.coins + "\u4e2a\u96f7\u5e01");
		} else {
			int tempAmount = (int) (Float.parseFloat(yuan) * 100.0F);
			this.ldBitAmountView.setText(tempAmount + "\u4e2a\u96f7\u5e01");
		}
	}

	private String formatAmount(String yuan) {
		// Null or empty input gives an empty label rather than a bare prefix.
		if ((yuan == null) || (yuan.equals(""))) {
			return "";
		}
		return "\u00a5 " + yuan;
	}
}
