/*
 * Caches the widgets of one coupon row and adjusts that row's layout for the screen orientation
 * when it is built. Each widget is found by resource name through the adapter's panel. The
 * constructor also sets the check image's margin and the background width, and strikes through the
 * old amount, so these are done once per row. After that, the public fields give direct access to
 * the row's views.
 */
package com.ld.sdk.charge.ui;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class CouponViewHolder {
    final CouponsAdapter adapter;
    public LinearLayout itemLayout;
    public View backgroundView;
    public TextView nameView;
    public TextView typeView;
    public TextView deadlineView;
    public TextView descView;
    public TextView conditionView;
    public TextView oldAmountView;
    public ImageView selectView;
    public RelativeLayout accountLayout;
    
    public CouponViewHolder(CouponsAdapter adapter, View view, Context context) {
        this.adapter = adapter;
        // Ids are looked up by name at runtime, so each name must exist as an id in the app
        // package; getIdentifier returns 0 for a name it cannot find.
        itemLayout = (LinearLayout) view.findViewById(
                adapter.panel.getResources().getIdentifier("coupons_item_layout",
                "id", context.getPackageName()));
        backgroundView = view.findViewById(
                adapter.panel.getResources().getIdentifier("backgroundView",
                "id", context.getPackageName()));
        nameView = (TextView) view.findViewById(
                adapter.panel.getResources().getIdentifier("nameView", "id", context.getPackageName()));
        typeView = (TextView) view.findViewById(
                adapter.panel.getResources().getIdentifier("typeView", "id", context.getPackageName()));
        deadlineView = (TextView) view.findViewById(
                adapter.panel.getResources().getIdentifier("deadlineView", "id", context.getPackageName()));
        descView = (TextView) view.findViewById(
                adapter.panel.getResources().getIdentifier("descView", "id", context.getPackageName()));
        conditionView = (TextView) view.findViewById(
                adapter.panel.getResources().getIdentifier("conditionView", "id", context.getPackageName()));
        oldAmountView = (TextView) view.findViewById(
                adapter.panel.getResources().getIdentifier("old_amount", "id", context.getPackageName()));
        selectView = (ImageView) view.findViewById(
                adapter.panel.getResources().getIdentifier("selectView", "id", context.getPackageName()));
        accountLayout = (RelativeLayout) view.findViewById(
                adapter.panel.getResources().getIdentifier("account_coupons_layout", "id", context.getPackageName()));

        WindowManager wm = (WindowManager) context.getSystemService(
                Context.WINDOW_SERVICE);
        // The default display's width and height are the current screen size in pixels, so
        // comparing them gives the orientation in effect right now.
        if(wm != null){
            int width = wm.getDefaultDisplay().getWidth();
            int height = wm.getDefaultDisplay().getHeight();
            //横屏
            if(width > height){
                // Copies the current params into RelativeLayout params so that addRule can center
                // the background inside its RelativeLayout parent.
                RelativeLayout.LayoutParams rParams = new RelativeLayout.LayoutParams(backgroundView.getLayoutParams());
                // Integer math multiplies before dividing: a screen 1920 px wide gives a
                // background of 1920 * 2 / 5 = 768 px.
                rParams.width = width * 2 / 5;
                rParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                backgroundView.setLayoutParams(rParams);
            }
        }
        
        // The cast needs selectView's parent to be a LinearLayout. The params are changed in place
        // and then set back, so the new margin takes effect.
        LinearLayout.LayoutParams lParams = (LinearLayout.LayoutParams) selectView.getLayoutParams();
        // Portrait gives the check image a 28 dp left margin. Landscape pads the whole row by 25
        // dp and uses a 50 dp margin instead. At density 2.0 these are 56, 50 and 100 px.
        if(adapter.panel.portrait){
            lParams.leftMargin = adapter.panel.dpToPx(adapter.context, 28);
        } else {
            view.setPadding(adapter.panel.dpToPx(adapter.context, 25), 0, 0, 0);
            lParams.leftMargin = adapter.panel.dpToPx(adapter.context, 50);
        }
        selectView.setLayoutParams(lParams);
        
        // ORs in the strike-through flag and keeps the existing paint flags, so the old amount
        // shows crossed out.
        oldAmountView.setPaintFlags(oldAmountView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG); 
    }
}
