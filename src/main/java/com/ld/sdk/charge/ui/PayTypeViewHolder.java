/*
 * Holds the views of one pay-type row, found by resource name inside the row's view, plus the
 * adapter the row belongs to.
 */
package com.ld.sdk.charge.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ld.sdk.charge.util.ResourceUtils;

public class PayTypeViewHolder {
	ImageView iconView;
	TextView nameView;
	ImageView selectStatusIcon;
	View itemLayout;
	final PayTypeAdapter adapter;

	public PayTypeViewHolder(PayTypeAdapter paramPayTypeAdapter, View paramView, Context paramContext) {
		this.adapter = paramPayTypeAdapter;
		// Each lookup goes by resource name within paramView, so the row layout needs these four
		// names. The casts below need the matching widget types.
		this.itemLayout = ResourceUtils.findViewByName(paramContext, "payItemLayout", paramView);
		this.nameView = ((TextView) ResourceUtils.findViewByName(paramContext, "payNameView", paramView));
		this.iconView = ((ImageView) ResourceUtils.findViewByName(paramContext, "play_icon", paramView));
		this.selectStatusIcon = ((ImageView) ResourceUtils.findViewByName(paramContext, "play_select_status_icon", paramView));
	}
}
