/*
 * Builds the coupon page of the charge flow. It inflates the coupons layout into itself and sizes
 * it for the current orientation. It then splits the order's coupons into available and
 * unavailable lists. Each list gets its own CouponsAdapter, and both adapters share the same
 * selection listener. Only the available list's adapter is kept, so refresh redraws only that
 * list. The portrait flag and dpToPx are read by CouponViewHolder as it lays out each row.
 */
package com.ld.sdk.charge.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ld.sdk.charge.api.ChargeEventListener;
import com.ld.sdk.charge.entry.ChargeInfo;
import com.ld.sdk.charge.entry.ChargeInfo.Coupons;
import com.ld.sdk.charge.util.ResourceUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CouponsPanel extends BasePanel {

    private CouponsAdapter adapter;
    private List availableCoupons = new ArrayList();
    /**
     * Stays null until the first unavailable coupon is found, so both null and empty mean there
     * are none.
     */
    private List unavailableCoupons;
    boolean portrait;

    public CouponsPanel(Context context, ChargeInfo chargeInfo, ChargeEventListener selectionListener, int parentWidth, int parentHeight) {
        super(context);
        initCoupons(context, chargeInfo, selectionListener, parentWidth, parentHeight);
    }

    @Override
    public String getTitle() {
        return "优惠券";
    }

    public void initCoupons(Context context, ChargeInfo chargeInfo,
            ChargeEventListener selectionListener, int parentWidth, int parentHeight) {
        LayoutInflater inflater = LayoutInflater.from(context);
        int id = getResources()
                .getIdentifier("ld_account_coupons", "layout",
                        context.getPackageName());
        // With this as root and attached, inflate returns the panel itself, so the layout params
        // read next are the panel's own.
        View view = inflater.inflate(id, this);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view
                .getLayoutParams();
        
        portrait = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        // Portrait fills the parent's width and wraps its content in height; landscape uses the
        // exact pixel size that the caller passes in.
        if (portrait) {
            layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
            layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        } else {
            layoutParams.width = parentWidth;
            layoutParams.height = parentHeight;
        }
        view.setLayoutParams(layoutParams);
        ListView listView = (ListView) ResourceUtils.findView(context, "listView", view);
        if (chargeInfo.order.couponsList != null && chargeInfo.order.couponsList.size() > 0) {
            for (Coupons coupon : (List<Coupons>) chargeInfo.order.couponsList) {
                if(coupon.isAvailable){
                    availableCoupons.add(coupon);
                } else {
                    if(unavailableCoupons == null){
                        unavailableCoupons = new ArrayList();
                    }
                    unavailableCoupons.add(coupon);
                }
            }
            // The title and list for unavailable coupons stay hidden unless at least one exists.
            // Their adapter is not stored, so refresh does not touch them.
            if(unavailableCoupons != null && unavailableCoupons.size() > 0){
                View notavailableTitleLayout = ResourceUtils.findView(context, "notavailable_title_layout", view);
                ListView notavailableListView = (ListView) ResourceUtils.findView(context, "notavailable_listView", view);
                notavailableTitleLayout.setVisibility(View.VISIBLE);
                notavailableListView.setVisibility(View.VISIBLE);
                notavailableListView.setAdapter(new CouponsAdapter(this, context, unavailableCoupons, selectionListener));
            }
        }
        this.adapter = new CouponsAdapter(this, context, availableCoupons, selectionListener);
        listView.setAdapter(adapter);
        // && binds before ||, so this means no list at all, or an empty list with no unavailable
        // coupons. If every coupon is unavailable, the empty image stays hidden and only the
        // unavailable section shows.
        if (chargeInfo.order.couponsList == null || chargeInfo.order.couponsList.size() == 0 && (unavailableCoupons == null || unavailableCoupons.size() == 0)) {
            ImageView empty = (ImageView) view.findViewById(
                    getResources().getIdentifier("bkEmptyView", "id", context.getPackageName()));
            empty.setVisibility(View.VISIBLE);
        }
    }

    public void refresh() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
    
    final int dpToPx(Context context, float value) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 25 dp at density 1.5 is 37.5 +
        // 0.5 = 38 px.
        return (int) (value * scale + 0.5f);
    }
    
    final String formatDate(String longFormat) {
        // Parses the string as epoch milliseconds and formats it as a day in the default time
        // zone; a string that is not numeric throws NumberFormatException.
        SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM-dd");
        Long time = new Long(longFormat);
        return dfs.format(new Date(time));
    }
}
