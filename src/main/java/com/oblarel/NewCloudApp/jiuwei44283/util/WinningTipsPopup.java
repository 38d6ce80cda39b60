/*
 * A full-screen popup that tells the user about a won item, filled from a WinningInfo. The
 * constructor inflates the layout and calls init to bind views and data. It then sizes the window
 * to match the parent, turns focus off, and sets a bottom animation and a translucent backdrop.
 * One click listener serves three views: the close icon dismisses the popup. The take button opens
 * WinningRecordActivity with the whole WinningInfo. The info area opens CommodityDetailActivity
 * with the period id. Both navigation paths dismiss the popup afterwards.
 */
package com.oblarel.NewCloudApp.jiuwei44283.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lib.android.volley.toolbox.ImageLoader;
import com.oblarel.NewCloudApp.jiuwei44283.R;
import com.oblarel.NewCloudApp.jiuwei44283.model.WinningInfo;
import com.oblarel.NewCloudApp.jiuwei44283.net.VolleyManager;
import com.oblarel.NewCloudApp.jiuwei44283.ui.WinningRecordActivity;
import com.oblarel.NewCloudApp.jiuwei44283.ui.activity.CommodityDetailActivity;

public class WinningTipsPopup extends PopupWindow{
	private TextView nameView, noView, numberView;
	private Button takeButton;
	private ImageView deleteIcon,  pic;
	private LinearLayout infoLayout;
	Context mContext;
	
	private View contentView;
	WinningInfo commodity;
	public WinningTipsPopup(Activity context, WinningInfo commodity) {
		super(context);		
		LayoutInflater inflater =(LayoutInflater) context
	    		.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mContext = context;
		 this.commodity = commodity;
		 contentView = inflater.inflate(
				 R.layout.win_tips_popupwindow, null);
		 
		 // init needs both contentView and commodity, so it must stay after the two assignments
		 // above.
		 init();
		 setContentView(contentView);
		 setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		 setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

		 setFocusable(false);

		 setAnimationStyle(R.style.AnimBottom);

		 setBackgroundDrawable(new ColorDrawable(0xb0000000));
	}
	
	public void init() {
		pic = (ImageView) contentView.findViewById(R.id.iv_tips_pic);
		deleteIcon = (ImageView) contentView.findViewById(R.id.iv_tips_delete);
		nameView = (TextView) contentView.findViewById(R.id.tv_tips_comnmae);
		noView = (TextView) contentView.findViewById(R.id.tv_tips_no);
		numberView = (TextView) contentView.findViewById(R.id.tv_tips_number);
		takeButton = (Button)contentView.findViewById(R.id.bt_tips_take);
		infoLayout = (LinearLayout)contentView.findViewById(R.id.ll_tips_info);
		
		String imgUrl = commodity.commodityImg;
		// commodityImg must be non-null. When it is empty, no request is made and the placeholder
		// is set as the background instead.
		if ( !imgUrl.equals("")) {
			// 商品有图片时加载网络图片，默认图和错误图都用 watch
			ImageLoader.ImageListener listener = ImageLoader.getImageListener(
					pic, R.drawable.watch, R.drawable.watch);
			// No handle to this request is kept, so it is not cancelled if the popup closes first.
			VolleyManager.getInstance().getImageLoader().get(imgUrl, listener);
		} else {
			pic.setBackgroundResource(R.drawable.watch);
		}
		
		nameView.setText(commodity.commodityname);
		// commoditynperid must parse as an integer, or Integer.valueOf throws. It is shown with
		// 10000000 added, so 25 becomes 10000025.
		noView.setText(mContext.getString(R.string.newest_no, Integer.valueOf(commodity.commoditynperid)+10000000));
		AppLog.logError("总需人数：" + commodity.winningalways);
		// winningnumber gets the same offset and is turned into a string before formatting, so 7
		// gives "10000007".
		numberView.setText(mContext.getString(R.string.win_tips_number, ""+(Integer.valueOf(commodity.winningnumber)+ 10000000)));
		
		takeButton.setOnClickListener(clickListener);
		infoLayout.setOnClickListener(clickListener);
		deleteIcon.setOnClickListener(clickListener);
	}

	/**
	 * Field initializers run before the constructor body, so this listener already exists when
	 * init attaches it.
	 */
	public  View.OnClickListener clickListener = new View.OnClickListener() {
		public void onClick(View v) {	
			Intent intent = null;

			switch(v.getId()) {
				case R.id.iv_tips_delete:
					dismiss();
					break;
				case R.id.bt_tips_take:
					// 确认收获
					intent = new Intent( mContext, WinningRecordActivity.class );
					Bundle bundle = new Bundle();
					// The receiving activity must read the WinningInfo back under the key
					// "confirmation".
					bundle.putSerializable("confirmation", commodity);
					intent.putExtras(bundle);
					// mContext is the Activity passed to the constructor, so starting an activity
					// from it needs no new-task flag.
					mContext.startActivity( intent );
					dismiss();
					break;
				case R.id.ll_tips_info:
						intent = new Intent( mContext, CommodityDetailActivity.class );
						Bundle bundle1 = new Bundle();
						// The period id is sent under the key "commodity_id".
						bundle1.putString("commodity_id", commodity.commoditynperid);
						intent.putExtras(bundle1);
						mContext.startActivity( intent );
					dismiss();//销毁弹出框	
					break;
			}

			
		}
		
	};
}
