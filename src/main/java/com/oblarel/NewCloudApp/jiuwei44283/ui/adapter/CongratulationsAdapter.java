/*
 * Supplies rows for an LJAdverView scroller of winner records: createView inflates an empty row
 * and bindView fills it with the highlighted user name, how long ago the record was created, and
 * the goods name. Tapping a bound row opens CommodityDetailActivity for that record's nper id.
 */
package com.oblarel.NewCloudApp.jiuwei44283.ui.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.oblarel.NewCloudApp.jiuwei44283.R;
import com.oblarel.NewCloudApp.jiuwei44283.model.UserRecord;
import com.oblarel.NewCloudApp.jiuwei44283.ui.activity.CommodityDetailActivity;
import com.oblarel.NewCloudApp.jiuwei44283.util.DateUtil;
import com.oblarel.NewCloudApp.jiuwei44283.util.LJAdverView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 恭喜中奖滚动条
 */
public class CongratulationsAdapter {

	private List<UserRecord> records = null;
	/**
	 * These three fields are overwritten on every bindView, so they only point at the last bound
	 * row's views.
	 */
	private TextView userNameText;
	private TextView timeText;
	private TextView commodityText;

	/**
	 * Throws on a null or empty list, so a constructed adapter starts with at least one record and
	 * the null branch in getCount is not reached.
	 */
	public CongratulationsAdapter(List<UserRecord> list) {
		this.records = list;
		if (records == null || records.isEmpty())
			throw new RuntimeException("nothing to show");
	}

	public int getCount() {
		return records == null ? 0 : records.size();
	}

	public UserRecord getRecord(int position) {
		return records.get(position);

	}

	public View createView(LJAdverView ljAdverView) {

		return LayoutInflater.from(ljAdverView.getContext())
				.inflate(R.layout.ljview_itme, null);
	}

	public void bindView(final View view, final UserRecord record) {
		userNameText = (TextView) view
				.findViewById(R.id.tv_congratulations_uername);
		timeText = (TextView) view.findViewById(R.id.tv_congratulations_time);
		commodityText = (TextView) view
				.findViewById(R.id.tv_congratulations_commodity);
		
		String str = view.getContext().getString(R.string.lndiana_congratulations_uername,
				record.username);
		SpannableString styledText = new SpannableString(str);
		// Blue runs from character index 2 to the end of the formatted user-name string.
		styledText.setSpan(new ForegroundColorSpan(view.getContext().getResources()
				.getColor(R.color.color_blue)), 2, styledText.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		userNameText.setText(styledText);
		DateUtil dateUtil = new DateUtil();
		// Both times are formatted to the same pattern and parsed back, so the difference is in
		// whole seconds; create_time is divided by 1000 before formatting.
		String str1 = dateUtil.formatNow();  
		String str2 = dateUtil.formatFullTime(Long.valueOf(record.create_time)/1000); 
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 
		try {
			Date dt1 = df.parse(str1); 
			Date dt2 = df.parse(str2); 
			long diff = dt1.getTime() - dt2.getTime();
			// The largest non-zero unit wins: a 26 h 5 min gap shows day 1, a 3 h 20 min gap shows
			// hour 3; under one minute nothing matches and the time text keeps what it held,
			// including a reused row's old value.
			long day = diff / (24 * 60 * 60 * 1000); 
			long hour = (diff - day * (24 * 60 * 60 * 1000)) / (60 * 60 * 1000); 
			long min = ((diff - day * (24 * 60 * 60 * 1000) - hour * (60 * 60 * 1000)) / (60 * 1000)); 
			 if(day>0){
				 timeText.setText(view.getContext().getString(R.string.lndiana_congratulations_daystime, day+""));
			 }else if (hour > 0) {
				 timeText.setText(view.getContext().getString(R.string.lndiana_congratulations_hourstime, hour+""));
			}else if (min>0) {
				timeText.setText(view.getContext().getString(R.string.lndiana_congratulations_mintime, min+""));
			}
		} catch (Exception e) {
			// A parse or number failure only skips the time text; the goods name and click handler
			// below are still set.
			e.printStackTrace(); 
		}

		commodityText.setText(record.goodsName);
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(view.getContext(), CommodityDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("commodity_id", record.nper_id);
				intent.putExtras(bundle);
				view.getContext().startActivity(intent);
			}
		});
	}
	
}
