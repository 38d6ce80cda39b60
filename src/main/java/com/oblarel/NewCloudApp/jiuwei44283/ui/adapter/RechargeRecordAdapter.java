package com.oblarel.NewCloudApp.jiuwei44283.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oblarel.NewCloudApp.jiuwei44283.R;
import com.oblarel.NewCloudApp.jiuwei44283.enums.IntentHandler;
import com.oblarel.NewCloudApp.jiuwei44283.model.AddressInfo;
import com.oblarel.NewCloudApp.jiuwei44283.util.DateUtil;

import java.util.List;

/**
 * Recharge history rows built from AddressInfo. platForm picks the source label, payTime is
 * formatted as the time, and price is the amount.
 */
public class RechargeRecordAdapter extends BaseAdapter {

	private List<AddressInfo> records;
	
	private Context mContext;

	public IntentHandler callback;

	public RechargeRecordAdapter(List<AddressInfo> records, Context mContext,
			IntentHandler callback) {
		super();
		this.records = records;
		this.mContext = mContext;
		this.callback = callback;
	}

	@Override
	public int getCount() {
		return records.size();
	}

	@Override
	public Object getItem(int position) {
		return records.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		RechargeRecordHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.recharge_record_item, null);
            holder = new RechargeRecordHolder(this);
            holder.source = (TextView) convertView.findViewById(R.id.tv_source_recharge);
            holder.time = (TextView) convertView.findViewById(R.id.tv_time_recharge);
            holder.money = (TextView) convertView.findViewById(R.id.tv_money_recharge);

            convertView.setTag(holder);
        }else {
        holder = (RechargeRecordHolder) convertView.getTag();
        }

		AddressInfo data = records.get(position);
        // Only "wxpay" selects recharge_wx. Empty and every other value show recharge_ali.
        // platForm must not be null.
        if(data.platForm.equals("")){
            holder.source.setText(mContext.getResources().getString(R.string.recharge_ali));
        }else if(data.platForm.equals("wxpay")){
            holder.source.setText(mContext.getResources().getString(R.string.recharge_wx));
        } else{
            holder.source.setText(mContext.getResources().getString(R.string.recharge_ali));
        }

        DateUtil dateUtil = new DateUtil();
        // payTime must be empty or a decimal number, or Long.valueOf throws
        // NumberFormatException. It is divided by 1000 before formatting, so "1500000000000"
        // becomes 1500000000.
        if(!data.payTime.equals("")){
            holder.time.setText(""+dateUtil.formatFullTime(Long.valueOf(data.payTime)/1000));
        }


        // price fills the format argument of recharge_money_num.
        holder.money.setText(mContext.getString(R.string.recharge_money_num, data.price));


		return convertView;
	}

}
