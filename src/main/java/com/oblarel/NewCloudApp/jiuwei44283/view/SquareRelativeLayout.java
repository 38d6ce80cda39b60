/*
 * A RelativeLayout whose height is always made equal to its measured width, so it is square
 * whatever height the parent asks for.
 */
package com.oblarel.NewCloudApp.jiuwei44283.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class SquareRelativeLayout extends RelativeLayout {
	public SquareRelativeLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}
	public SquareRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SquareRelativeLayout(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// getDefaultSize with a minimum of 0 takes the spec's size for AT_MOST or EXACTLY and 0
		// for UNSPECIFIED, so an unspecified width ends as a 0-by-0 square.
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
				getDefaultSize(0, heightMeasureSpec));

		int parentWidth = getMeasuredWidth();

		// A width of 300 gives EXACTLY 300 for both axes, so the layout and its children are
		// measured inside a 300-by-300 box.
		int childWidthSpec = View.MeasureSpec.makeMeasureSpec(parentWidth,
				View.MeasureSpec.EXACTLY);
		int childHeightSpec = childWidthSpec;

		// This forces all children to become square
		super.onMeasure(childWidthSpec, childHeightSpec);
	}

}
