/*
 * Binds a list of Banner to personal_experssive_item rows, showing each title as the message and
 * painting the row with one of two colours by position. getView inflates a row only when no view
 * comes in for recycling. It caches the message TextView and the background layout in an
 * ExperssiveHolder set as the view's tag. Positions serve as item ids.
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
import com.oblarel.NewCloudApp.jiuwei44283.model.Banner;
import com.oblarel.NewCloudApp.jiuwei44283.enums.IntentHandler;

import java.util.List;

/**
 * Adapter listing Banner messages with alternating row backgrounds.
 */
public class ExperssiveAdapter extends BaseAdapter{
    private List<Banner> items;
    private Context mContext;
    public IntentHandler starter;
    public ExperssiveAdapter(List<Banner> items,Context context,IntentHandler starter){
        this.items=items;
        this.mContext=context;
        this.starter=starter;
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
    public View getView(int position, View view, ViewGroup parent) {
        ExperssiveHolder holder=null;
        // Rows are inflated only when none is recycled; a reused view's tag must be an
        // ExperssiveHolder.
        if(view==null){
            view= LayoutInflater.from(mContext).inflate(R.layout.personal_experssive_item,null);
            holder=new ExperssiveHolder(this);
            holder.messageText= (TextView) view.findViewById(R.id.tv_accounts_messge);
            holder.bgLayout= (LinearLayout) view.findViewById(R.id.ll_accounts_bg);
            view.setTag(holder);
        }else {
            holder= (ExperssiveHolder) view.getTag();
        }
        Banner banner=items.get(position);
        // The message text comes from the title field.
        holder.messageText.setText(banner.title);
        // Even positions take personal_experssive_record_two and odd ones
        // personal_experssive_record, so positions 0, 2 and 4 share one colour and 1, 3 and 5 the
        // other. Both branches set the colour so a recycled row does not keep the colour of its
        // old position.
        if(position%2==0){
            holder.bgLayout.setBackgroundResource(R.color.personal_experssive_record_two);
        }else {
            holder.bgLayout.setBackgroundResource(R.color.personal_experssive_record);
        }
        return view;
    }
}
