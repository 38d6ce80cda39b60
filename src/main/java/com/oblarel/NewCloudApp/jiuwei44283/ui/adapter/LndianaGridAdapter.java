/*
 * Shows each KeyInfo code in its own grid cell as an offset number, reusing cells through a
 * LndianaGridViewHolder stored in the view tag.
 */
package com.oblarel.NewCloudApp.jiuwei44283.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oblarel.NewCloudApp.jiuwei44283.R;
import com.oblarel.NewCloudApp.jiuwei44283.enums.IntentHandler;
import com.oblarel.NewCloudApp.jiuwei44283.model.KeyInfo;
import com.oblarel.NewCloudApp.jiuwei44283.util.AppLog;

import java.util.List;

public class LndianaGridAdapter extends BaseAdapter {
	
	/**
	 * The caller's list is held by reference, not copied.
	 */
	private List<KeyInfo> items;
	private Context mContext;
	public IntentHandler settings;
	
	public LndianaGridAdapter(List<KeyInfo> dataList, Context context, IntentHandler settings) {
		this.items = dataList;
		this.mContext = context;
		this.settings=settings;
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
		LndianaGridViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.lndiana_gv_item, null);
			viewHolder=new LndianaGridViewHolder(this);
			viewHolder.numberText=(TextView) convertView.findViewById(R.id.tv_lndiana_g);
			convertView.setTag(viewHolder);
		}else {
			viewHolder= (LndianaGridViewHolder) convertView.getTag();
		}
		KeyInfo keyInfo = items.get(position);
		// Every bound code is written out through AppLog.logError.
		AppLog.logError("数值："+keyInfo.code);
		// code must be an integer string; 10000000 is added, so code "15" shows as "10000015", and
		// a code above Integer.MAX_VALUE minus 10000000 wraps to a negative number.
		viewHolder.numberText.setText(""+(10000000+Integer.valueOf(keyInfo.code)));
		return convertView;
	}
	
}
