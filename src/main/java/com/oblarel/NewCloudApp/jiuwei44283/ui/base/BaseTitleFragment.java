/*
 * Lays a page out as a title bar above a content frame and lets subclasses put one centred
 * "middle" view, text or image, in the bar. The middle view is found by its tag, so
 * getMiddleTextView and getMiddleImageView reuse a matching view and replace one of the other
 * kind. titleBar and contentLayout exist only after this class's onCreateView has run, and the
 * title and content methods depend on them.
 */
package com.oblarel.NewCloudApp.jiuwei44283.ui.base;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblarel.NewCloudApp.jiuwei44283.R;

public class BaseTitleFragment extends BaseFragment {

	private RelativeLayout titleBar;

	public FrameLayout contentLayout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View root = inflater.inflate(R.layout.fragment_base_title, container,
				false);
		
		titleBar = (RelativeLayout) root.findViewById(R.id.main_titlebar);
		contentLayout = (FrameLayout) root.findViewById(R.id.main_tab_content);

		// swallow touches so they do not reach views underneath
		root.setOnTouchListener(new BaseTitleTouchListener(this));
		
		return root;
	}

	/**
	 * BUTTON and any other value leave the title bar unchanged. Returns this so calls can chain,
	 * e.g. setMiddleType(ViewType.TEXTVIEW).setTitle("Records").
	 */
	public BaseTitleFragment setMiddleType(ViewType type) {
		switch (type) {
		case TEXTVIEW:
			ensureTextTitle();
			break;
		case IMAGEVIEW:
			ensureImageTitle();
			break;
		case BUTTON:
		default:
			break;
		}
		return this;
	}
	
	public void addContentView(View notifyview) {
		// Does nothing before onCreateView has set contentLayout, or when the view is null.
		if(contentLayout == null || notifyview == null){
			return ;
		}
		
		contentLayout.addView(notifyview);
	}

	public TextView getMiddleTextView() {
		TextView textView = null;
		// Example: after setMiddleType(IMAGEVIEW) this finds an ImageView tagged "middle", removes
		// it and adds a new TextView, so the bar never holds two middle views.
		View mView = titleBar.findViewWithTag("middle");
		if (mView != null && (mView instanceof TextView)) {
			textView = (TextView) mView;
		} else {
			if (mView != null) {
				titleBar.removeView(mView);
			}
			// Built with BaseFragment's application context, which onCreate sets before any view
			// work.
			textView = new TextView(context);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
			textView.setTag("middle");
			textView.setTextColor(getResources().getColor(R.color.color_text_black));
			// The dimension is already in pixels, so COMPLEX_UNIT_PX keeps it from being scaled a
			// second time.
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.titlebar_title_textsize));
			titleBar.addView(textView, lp);
		}
		return textView;
	}
	
	public BaseTitleFragment setTitle(String titleText) {
		// Creates the middle text view when needed, replacing an image title.
		TextView mTxt = getMiddleTextView();
		mTxt.setText(titleText);
		return this;
	}
	
	private void ensureTextTitle() {
		getMiddleTextView();
	}
	
	public ImageView getMiddleImageView() {
		ImageView imageView = null;
		// Works like getMiddleTextView but swaps a text title for a plain ImageView, with no
		// colour or size set.
		View mView = titleBar.findViewWithTag("middle");
		if (mView != null && (mView instanceof ImageView)) {
			imageView = (ImageView) mView;
		} else {
			if (mView != null) {
				titleBar.removeView(mView);
			}
			imageView = new ImageView(context);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
			imageView.setTag("middle");
			titleBar.addView(imageView, lp);
		}
		return imageView;
	}
	
	private void ensureImageTitle() {
		getMiddleImageView();
	}

}
