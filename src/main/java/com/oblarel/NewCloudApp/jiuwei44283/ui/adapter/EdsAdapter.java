/*
 * Binds a list of TagInfo to personal_eds_item rows, putting each item's tag text into the row's
 * single TextView. getView inflates a row only when the list passes no view to recycle, and keeps
 * that TextView in an EdsHolder stored as the view's tag. Positions double as item ids.
 */
package com.oblarel.NewCloudApp.jiuwei44283.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oblarel.NewCloudApp.jiuwei44283.R;
import com.oblarel.NewCloudApp.jiuwei44283.model.TagInfo;
import com.oblarel.NewCloudApp.jiuwei44283.enums.IntentHandler;

import java.util.List;

/**
 * Adapter showing each TagInfo's tag in the money field. Rows are inflated once and reuse the
 * cached EdsHolder.
 */
public class EdsAdapter extends BaseAdapter{
    private List<TagInfo> items;
    private Context mContext;
    public IntentHandler starter;
    public EdsAdapter(List<TagInfo> items, Context context, IntentHandler starter){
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
        EdsHolder holder=null;
        // Only a missing view leads to inflation; a recycled view must carry an EdsHolder tag, or
        // the cast below throws.
        if(view==null){
            view=LayoutInflater.from(mContext).inflate(R.layout.personal_eds_item,null);
            holder=new EdsHolder(this);
            holder.moneyText= (TextView) view.findViewById(R.id.tv_consume_money);
            view.setTag(holder);
        }else {
            holder= (EdsHolder) view.getTag();
        }
        TagInfo tagInfo=items.get(position);
        // setText replaces whatever a recycled row showed, so no earlier tag text is left behind.
        holder.moneyText.setText(tagInfo.tag);
        return view;
    }
}
