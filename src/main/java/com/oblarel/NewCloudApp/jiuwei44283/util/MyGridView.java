/*
 * Grid that always measures its full content height, so it can sit inside a scrolling parent and
 * show every row instead of scrolling itself.
 */
package com.oblarel.NewCloudApp.jiuwei44283.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * GridView嵌套滚动
 *
 */
public class MyGridView extends GridView {

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyGridView(Context context) {
		super(context);
	}

	public MyGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 高度使用 Integer.MAX_VALUE >> 2 与 AT_MOST，使其完整展开
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		// The shift keeps the size within the 30 bits a MeasureSpec leaves for it, since the top
		// two bits hold the mode; the width spec passes through unchanged.
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

}
