/*
 * Binds a list of Coupons to rows inflated from a layout found by name, reusing each row through a
 * CouponViewHolder stored in its tag. Each bind picks the unit and condition labels from the
 * coupon type and shows either a plain name or an amount pair. It then colours the row as
 * available or unavailable, sets the selection icon, and attaches a CouponClickListener for that
 * coupon. Date text comes from panel.formatDate.
 */
package com.ld.sdk.charge.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ld.sdk.charge.api.ChargeEventListener;
import com.ld.sdk.charge.entry.ChargeInfo.Coupons;
import com.ld.sdk.charge.util.PriceFormatUtils;

import java.util.List;

public class CouponsAdapter extends BaseAdapter {

    /**
     * The panel supplies resources, the inflater context and date formatting.
     */
    final CouponsPanel panel;
    /**
     * A raw List whose items are cast to Coupons inside getView.
     */
    List coupons;
    ChargeEventListener selectionListener;
    Context context;

    public CouponsAdapter(CouponsPanel panel, Context context, List couponsList, ChargeEventListener selectionListener) {
        this.panel = panel;
        this.coupons = couponsList;
        this.selectionListener = selectionListener;
        this.context = context;
    }

    /**
     * A null list counts as empty, so the list shows no rows.
     */
    public int getCount() {
        return coupons != null ? coupons.size() : 0;
    }

    /**
     * With a null list it returns the boxed position instead of a coupon.
     */
    public Object getItem(int position) {
        return coupons == null ? position : coupons.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Every view property is set in both branches because a recycled convertView keeps the state
     * left by the coupon it showed before.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        CouponViewHolder viewHolder;

        if (view == null) {
            // The layout id is looked up by name in the package of the stored context.
            int id = panel.getResources().getIdentifier("ld_account_coupons_item",
                    "layout", context.getPackageName());
            // Inflating with a null parent means the item's root layout params are not applied
            // against the ListView.
            view = LayoutInflater.from(panel.getContext()).inflate(id, null);
            viewHolder = new CouponViewHolder(this, view, context);
            view.setTag(viewHolder);
        } else {
            // Reused rows carry their holder in the tag set when they were first inflated.
            viewHolder = (CouponViewHolder) view.getTag();
        }

        // This guard leaves the row unbound when the list is null or the position is out of range.
        if (coupons != null && position < coupons.size()) {
            try {
                // An item that is not a Coupons throws here and is caught below.
                final Coupons coupon = (Coupons) coupons.get(position);
                // Type 1 shows the "折" unit and "无门槛". Any other type shows "元" and a condition,
                // for example condition 50 gives "满 50 元可用".
                if(coupon.type == 1){//打折
                    viewHolder.typeView.setText("折");
                    viewHolder.conditionView.setText("无门槛");
                } else {
                    viewHolder.typeView.setText("元");
                    viewHolder.conditionView.setText("满 " + coupon.condition + " 元可用");
                }
                // Type 4 overwrites the condition text set above with "立即抵扣".
                if(coupon.type == 4){
                    viewHolder.conditionView.setText("立即抵扣");
                    // The comparison is done as strings, so couponRight "10" with remainingAmount
                    // printing as 10 hides the old amount and shows 10. If remainingAmount prints
                    // as 6, the old 10 stays visible and 6 becomes the main price.
                    if(coupon.couponRight.equals(coupon.remainingAmount+"")){
                        viewHolder.oldAmountView.setVisibility(View.GONE);
                        viewHolder.nameView.setText(PriceFormatUtils.toPriceSpannable(coupon.couponRight));
                    } else {
                        viewHolder.oldAmountView.setVisibility(View.VISIBLE);
                        viewHolder.oldAmountView.setText(PriceFormatUtils.formatYuan(coupon.couponRight));
                        viewHolder.nameView.setText(PriceFormatUtils.toPriceSpannable(coupon.remainingAmount+""));
                    }
                } else {
                    viewHolder.oldAmountView.setVisibility(View.GONE);
                    viewHolder.nameView.setText(coupon.name);
                }
                viewHolder.descView.setText(coupon.desc);
                // The code shows the permanent text when hasDeadline is true.
                if(coupon.hasDeadline){//无期限
                	viewHolder.deadlineView.setText("有效期至：永久有效");
                } else {
                	// Appending "000" multiplies the number by 1000 as digits, so deadline 1234
                	// becomes "1234000" before formatDate sees it.
                	viewHolder.deadlineView.setText("有效期至："+panel.formatDate(coupon.deadline+"000"));
                }
                // Unavailable coupons get faded colours and a disabled row, and the available
                // branch resets every one of these.
                if(!coupon.isAvailable) {
                    viewHolder.nameView.setTextColor(Color.parseColor("#EEEEEE"));
                    viewHolder.typeView.setTextColor(Color.parseColor("#EEEEEE"));
                    viewHolder.deadlineView.setTextColor(Color.parseColor("#E1E1E1"));
                    viewHolder.descView.setTextColor(Color.parseColor("#E1E1E1"));
                    viewHolder.conditionView.setTextColor(Color.parseColor("#E1E1E1"));
                    viewHolder.oldAmountView.setTextColor(Color.parseColor("#EEEEEE"));
                    // Disabling the row stops it from accepting clicks, even though a listener is
                    // still attached below.
                    viewHolder.itemLayout.setEnabled(false);
                    viewHolder.backgroundView.setBackgroundResource(panel.getResources().getIdentifier("ld_coupon_no_discount",
                            "drawable", panel.getContext().getPackageName()));
                } else {
                    viewHolder.nameView.setTextColor(Color.parseColor("#131313"));
                    viewHolder.typeView.setTextColor(Color.parseColor("#131313"));
                    viewHolder.deadlineView.setTextColor(Color.parseColor("#7D6444"));
                    viewHolder.descView.setTextColor(Color.parseColor("#000000"));
                    viewHolder.conditionView.setTextColor(Color.parseColor("#AB8A60"));
                    viewHolder.oldAmountView.setTextColor(Color.parseColor("#131313"));
                    viewHolder.itemLayout.setEnabled(true);
                    viewHolder.backgroundView.setBackgroundResource(panel.getResources().getIdentifier("ld_coupon_discount",
                            "drawable", panel.getContext().getPackageName()));
                }
                // The icon follows coupon.isSelect, so it changes only after that flag changes and
                // the list is redrawn.
                if (coupon.isSelect) {
                    viewHolder.selectView
                            .setImageResource(panel.getResources()
                                    .getIdentifier("ld_charge_selected", "drawable",
                                            panel.getContext().getPackageName()));
                } else {
                    viewHolder.selectView
                            .setImageResource(panel.getResources().getIdentifier(
                                    "ld_charge_select_default", "drawable",
                                    panel.getContext().getPackageName()));
                }
                // Forced visible on every bind, so a recycled row never keeps a hidden icon.
                viewHolder.selectView.setVisibility(View.VISIBLE);
                
                // A new listener is created on each bind, which keeps it tied to this position's
                // coupon on a reused row.
                viewHolder.itemLayout.setOnClickListener(new CouponClickListener(this, coupon));
            } catch (Exception e) {
                // On any exception the row is returned filled only as far as binding got.
                e.printStackTrace();
            }
        }

        return view;
    }

}
