/*
 * Shows a full-screen popup that lists Banner items through AccountSwitchAdapter. The constructor
 * inflates the layout and init() looks up its views and wires the close button. Only then is the
 * adapter attached, since listView is assigned in init(). The popup closes from the close button
 * or from any touch that reaches the root view.
 */
package com.oblarel.NewCloudApp.jiuwei44283.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.oblarel.NewCloudApp.jiuwei44283.R;
import com.oblarel.NewCloudApp.jiuwei44283.model.Banner;
import com.oblarel.NewCloudApp.jiuwei44283.ui.adapter.AccountSwitchAdapter;

import java.util.List;

/**
 * 切换列表弹窗.
 */
public class SwitchPopupWindow extends PopupWindow {
	private Context mContext;
	private ImageView closeButton;
	private TextView choiceText;
	private ListView listView;
	private View contentView;
	private AccountSwitchAdapter adapter;

	@SuppressWarnings("deprecation")
	public SwitchPopupWindow(Activity context,List<Banner> account) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mContext = context;
		contentView = inflater.inflate(R.layout.switch_poppupwindow, null);
		init();
		this.setContentView(contentView);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setFocusable(true);
		this.setAnimationStyle(R.style.AnimBottom);
		// Semi-transparent black backdrop (alpha 0xb0) behind the content.
		this.setBackgroundDrawable(new ColorDrawable(0xb0000000));
		// Returning true consumes the touch; touches that child views such as the list consume
		// never reach this listener.
		contentView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				dismiss();
				return true;
			}
		});

		adapter=new AccountSwitchAdapter(account, mContext);
		listView.setAdapter(adapter);
	}

	/**
	 * Must run after contentView is inflated, because every lookup goes through it.
	 */
	public void init() {
		closeButton = (ImageView) contentView.findViewById(R.id.iv_switch_close);
		choiceText = (TextView) contentView.findViewById(R.id.tv_switch_choice);
		listView = (ListView) contentView.findViewById(R.id.lv_switch_lsit);
		closeButton.setOnClickListener(onClickListener);

	}

	public View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_switch_close: // 取消
				dismiss();
				break;
			default:
				break;
			}
		}
	};
	
}
