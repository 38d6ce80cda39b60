/*
 * Shows NameInfo entries as rows with a name and a formatted number line, inflating
 * confirm_order_item only when the list view offers no row to recycle.
 */
package com.oblarel.NewCloudApp.jiuwei44283.ui.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oblarel.NewCloudApp.jiuwei44283.R;
import com.oblarel.NewCloudApp.jiuwei44283.enums.IntentHandler;
import com.oblarel.NewCloudApp.jiuwei44283.model.NameInfo;

import java.util.List;

public class ConfirmOrderAdapter extends BaseAdapter {

	/**
	 * Read on every getCount and getView, so list changes show after notifyDataSetChanged.
	 */
	private List<NameInfo> items;
	private Context mContext;
	public IntentHandler callback;

	public ConfirmOrderAdapter(List<NameInfo> items, Context mContext,
			IntentHandler callback) {
		this.items = items;
		this.mContext = mContext;
		this.callback = callback;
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
		ConfirmOrderViewHolder holder;
		// A recycled row brings its holder in the tag, so only the two texts are rebound.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.confirm_order_item, null);
			holder = new ConfirmOrderViewHolder(this);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.tv_confirm_name);
			holder.numberView = (TextView) convertView
					.findViewById(R.id.tv_confirm_number);
			convertView.setTag(holder);
		} else {
			holder = (ConfirmOrderViewHolder) convertView.getTag();
		}
		NameInfo item = items.get(position);
		holder.nameView.setText(item.name);
		String val = mContext.getString(R.string.commodity_win_number,
				item.num);
		SpannableString spanStr = new SpannableString(val);
		// Grays the text from the first character up to two before the end and leaves the last two
		// in the default color, so a 12-character string gets characters 0 through 9 gray; a
		// string of one character makes setSpan throw.
		spanStr.setSpan(
				new ForegroundColorSpan(mContext.getResources().getColor(
						R.color.gray_font)), 0, spanStr.length() - 2,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		holder.numberView.setText(spanStr);
		return convertView;
	}
}
