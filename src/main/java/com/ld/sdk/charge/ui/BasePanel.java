/*
 * Base for vertical LinearLayout panels that fill their parent both ways and name a title.
 */
package com.ld.sdk.charge.ui;

import android.content.Context;
import android.widget.LinearLayout;

public abstract class BasePanel extends LinearLayout {
	
	public BasePanel(Context context) {
		super(context);
		// Runs before any subclass constructor body, so those bodies see the layout already set.
		initLayout();
	}

	private void initLayout() {
		setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		setOrientation(LinearLayout.VERTICAL);
	}
	
	public abstract String getTitle();
}
