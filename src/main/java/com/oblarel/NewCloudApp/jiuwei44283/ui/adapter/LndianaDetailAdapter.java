/*
 * Lists order summaries for one period, each row showing a count and the pay time. Tapping a row's
 * handle text opens LndianaNumberActivity with the adapter-wide type and nper_id plus that row's
 * order_id. type and nper_id come from the constructor and are the same for every row.
 */
package com.oblarel.NewCloudApp.jiuwei44283.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oblarel.NewCloudApp.jiuwei44283.R;
import com.oblarel.NewCloudApp.jiuwei44283.enums.IntentHandler;
import com.oblarel.NewCloudApp.jiuwei44283.model.OrderSummary;
import com.oblarel.NewCloudApp.jiuwei44283.ui.LndianaNumberActivity;
import com.oblarel.NewCloudApp.jiuwei44283.util.DateUtil;

import java.util.List;

public class LndianaDetailAdapter extends BaseAdapter {
	
	private List<OrderSummary> items;
	Context mContext;
	public IntentHandler settings;
	String type;
	String nper_id;

	
	public LndianaDetailAdapter(List<OrderSummary> dataList, Context context, IntentHandler settings,String type,String nper_id) {
		this.items = dataList;
		this.mContext = context;
		this.settings=settings;
		this.type=type;
		this.nper_id=nper_id;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LndianaDetailViewHolder viewHolder;
		// New rows inflate and cache their views in the tag; recycled rows take the cached holder
		// from it.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.lndiana_detail_item, null);
			viewHolder=new LndianaDetailViewHolder(this);
			viewHolder.countText = (TextView) convertView.findViewById(R.id.tv_lndiana_ride);
			viewHolder.timeText =(TextView) convertView.findViewById(R.id.tv_lndiana_times);
			viewHolder.handleButton = (TextView) convertView.findViewById(R.id.tv_lndiana_handle);
			convertView.setTag(viewHolder);
		}else {
			viewHolder= (LndianaDetailViewHolder) convertView.getTag();
		}
		final OrderSummary order = items.get(position);
		// Rebound on each call so the click uses the order now shown in this row.
		viewHolder.handleButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, LndianaNumberActivity.class);
				Bundle bundle = new Bundle();
				// Only "0" or "1" is forwarded as the type extra; any other value sends no type at
				// all.
				if (type.equals("0")){
					bundle.putString("type", "0");
				} else if (type.equals("1")) {
					bundle.putString("type", "1");
				}
					bundle.putString("nper_id", nper_id);
					bundle.putString("order_id", order.order_id);
				intent.putExtras(bundle);
				mContext.startActivity(intent);
			}
		});
		viewHolder.countText.setText(mContext.getString(R.string.personal_lndiana_detail_ride, order.num));
		DateUtil dateUtil = new DateUtil();
		// payTime must be a numeric string; it is divided by 1000 before DateUtil formats it.
		viewHolder.timeText.setText(dateUtil.formatFullTime(Long.valueOf(order.payTime)/1000));
		return convertView;
	}

}
