/*
 * Shows CodeInfo records as rows of personal_record_item, each displaying the record's code
 * through the detailed_balance string resource. The list reference from the constructor is read
 * directly for counts and binding. Rows are recycled through a PersonalRecordHolder kept in the
 * view tag, so only the first bind of a row inflates the layout and looks up its views. The
 * IntentHandler passed in is kept in a public field.
 */
package com.oblarel.NewCloudApp.jiuwei44283.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblarel.NewCloudApp.jiuwei44283.R;
import com.oblarel.NewCloudApp.jiuwei44283.enums.IntentHandler;
import com.oblarel.NewCloudApp.jiuwei44283.model.CodeInfo;

import java.util.List;

public class PersonalRecordAdapter extends BaseAdapter{

	private List<CodeInfo> records;
	
	private Context mContext;

	public IntentHandler callback;

	public PersonalRecordAdapter(List<CodeInfo> records, Context mContext,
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
		// Ids equal positions, so they follow the list order rather than the record.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		PersonalRecordHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.personal_record_item, null);
            holder = new PersonalRecordHolder(this);
            holder.totalMoney = (TextView) convertView.findViewById(R.id.tv_record_total_money);
            holder.accountsBg = (LinearLayout) convertView.findViewById(R.id.ll_accounts_bg);

            convertView.setTag(holder);
        }else {
        // Recycled rows already carry their holder, so no inflation or lookup is repeated here.
        holder = (PersonalRecordHolder) convertView.getTag();
        }

		CodeInfo data = records.get(position);
		// data.code is supplied as the format argument of detailed_balance, so the resource string
		// decides the surrounding text.
		holder.totalMoney.setText(mContext.getResources().getString(R.string.detailed_balance, data.code));

		return convertView;
	}

}
