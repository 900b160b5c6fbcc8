/*
 * Grid adapter over the list of pay-type codes from CouponPayView. Each cell gets a name and icon
 * for codes 1, 3, 5 and 7, a selected or default marker, and its own click listener.
 * selectedPayType starts from the owner's choice if it is listed, else from the first entry.
 * PayTypeItemClickListener changes it and calls notifyDataSetChanged so every marker is redrawn.
 * coins and amount are only passed on for the coin-payment balance check.
 */
package com.ld.sdk.charge.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ld.sdk.charge.util.ResourceUtils;

import java.util.ArrayList;

public class PayTypeAdapter
		extends BaseAdapter {
	/**
	 * The same list object the owner passed in; the constructor does not copy it.
	 */
	ArrayList payTypes;
	int coins;
	int amount;
	private Context context;
	int selectedPayType = 0;
	final CouponPayView owner;

	public PayTypeAdapter(CouponPayView paramCouponPayView, Context paramContext, ArrayList paramArrayList, int coins, int amount) {
		this.owner = paramCouponPayView;
		this.payTypes = paramArrayList;
		this.coins = coins;
		this.amount = amount;
		this.context = paramContext;
		// With a null list, selectedPayType stays 0.
		if (paramArrayList != null) {
			if (paramArrayList.contains(Integer.valueOf(paramCouponPayView.selectedPayType))) {
				this.selectedPayType = paramCouponPayView.selectedPayType;
			} else {
				this.selectedPayType = ((Integer) paramArrayList.get(0)).intValue();
			}
		}
	}

	public int getCount() {
		return this.payTypes != null ? this.payTypes.size() : 0;
	}

	public Object getItem(int position) {
		return this.payTypes == null ? Integer.valueOf(position) : this.payTypes.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public int getSelectedPayType() {
		return this.selectedPayType;
	}

	public View getView(int position, View paramView, ViewGroup paramViewGroup) {
		PayTypeViewHolder localPayTypeViewHolder;
		// View holder pattern: a cell is inflated once and then reused through its tag.
		if (paramView == null) {
			paramView = LayoutInflater.from(owner.getContext())
					.inflate(owner.getResources().getIdentifier("ld_charge_list_item", "layout", this.context.getPackageName()), null);
			localPayTypeViewHolder = new PayTypeViewHolder(this, paramView, this.context);
			paramView.setTag(localPayTypeViewHolder);
		} else {
			localPayTypeViewHolder = (PayTypeViewHolder) paramView.getTag();
		}
		if ((this.payTypes != null) && (position < this.payTypes.size())) {
			try {
				int payType = ((Integer) this.payTypes.get(position)).intValue();
				// The listener is replaced on every bind so a recycled cell reports its current
				// position and code.
				paramView.setOnClickListener(new PayTypeItemClickListener(this, position, payType));
				if (this.selectedPayType == payType) {
					localPayTypeViewHolder.selectStatusIcon.setImageResource(ResourceUtils.getResourceId(this.context, "drawable", "ld_charge_selected"));
				} else {
					localPayTypeViewHolder.selectStatusIcon.setImageResource(ResourceUtils.getResourceId(this.context, "drawable", "ld_charge_select_default"));
				}
				// Re-enabled and shown before the switch, because a recycled cell may have been
				// hidden by case 5.
				localPayTypeViewHolder.itemLayout.setEnabled(true);
				localPayTypeViewHolder.itemLayout.setVisibility(View.VISIBLE);
				switch (payType) {
					case 1:
						localPayTypeViewHolder.nameView.setText("\u5fae\u4fe1");
						localPayTypeViewHolder.iconView.setImageResource(ResourceUtils.getResourceId(this.context, "drawable", "ld_charge_wechat_icon"));
						break;
					case 3:
						localPayTypeViewHolder.nameView.setText("\u652f\u4ed8\u5b9d");
						localPayTypeViewHolder.iconView.setImageResource(ResourceUtils.getResourceId(this.context, "drawable", "ld_charge_aliplay_icon"));
						break;
					case 5:
						// The coin-payment cell is hidden for gameId "10086" or when productDesc
						// contains the same marker that getTitle checks for its second title.
						if ((!owner.gameId.equals("10086")) && (!owner.productDesc.contains("\u96f7\u5e01"))) {
							localPayTypeViewHolder.nameView.setText("\u96f7\u5e01\u652f\u4ed8");
							localPayTypeViewHolder.iconView.setImageResource(ResourceUtils.getResourceId(this.context, "drawable", "ld_charge_ldbit_icon"));
						} else
							localPayTypeViewHolder.itemLayout.setVisibility(View.GONE);
						break;
					case 7:
						localPayTypeViewHolder.nameView.setText("\u626b\u7801\u652f\u4ed8");
						localPayTypeViewHolder.iconView.setImageResource(ResourceUtils.getResourceId(this.context, "drawable", "ld_charge_qrcode_icon"));
						break;
					// Other codes get no name or icon set here.
					default:
						break;
				}
			} catch (Exception localException) {
				localException.printStackTrace();
			}
		}
		return paramView;
	}
}
