/*
 * A GridView that measures itself to the full height of all its rows rather than scrolling within
 * a fixed height.
 */
package com.ld.sdk.charge.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class CustomGridView extends GridView{
	 public CustomGridView(Context paramContext, AttributeSet paramAttributeSet)
	 {
	   super(paramContext, paramAttributeSet);
	 } 

	 public CustomGridView(Context paramContext) { super(paramContext); } 

	 public CustomGridView(Context paramContext, AttributeSet paramAttributeSet, int defStyleAttr) {
	   super(paramContext, paramAttributeSet, defStyleAttr);
	 }

	 @Override
	 public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) { 
		// A very large AT_MOST bound lets the grid take as much height as its items need, while
		// the width spec passes through unchanged.
		int expandSpec = MeasureSpec.makeMeasureSpec(536870911, 
		         MeasureSpec.AT_MOST);

		    super.onMeasure(widthMeasureSpec, expandSpec);
		 }
}
