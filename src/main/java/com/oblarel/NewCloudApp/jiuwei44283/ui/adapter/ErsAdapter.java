/*
 * Binds a list of ExtraInfo to personal_ers_item rows, placing each item's extraValue in the row's
 * single TextView. getView inflates a row only when no view is offered for reuse. It stores that
 * TextView in an ErsHolder attached as the view's tag. Item ids are simply the positions.
 */
package com.oblarel.NewCloudApp.jiuwei44283.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oblarel.NewCloudApp.jiuwei44283.R;
import com.oblarel.NewCloudApp.jiuwei44283.model.ExtraInfo;
import com.oblarel.NewCloudApp.jiuwei44283.enums.IntentHandler;

import java.util.List;

/**
 * Adapter showing each ExtraInfo's extraValue in the money field. Rows are inflated once and reuse
 * the cached ErsHolder.
 */
public class ErsAdapter extends BaseAdapter{
    private List<ExtraInfo> items;
    private Context mContext;
    public IntentHandler starter;
    public ErsAdapter(List<ExtraInfo> items, Context context, IntentHandler starter){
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
        ErsHolder holder=null;
        // A recycled view must come from this adapter, since its tag is cast back to ErsHolder.
        if(view==null){
            view=LayoutInflater.from(mContext).inflate(R.layout.personal_ers_item,null);
            holder=new ErsHolder(this);
            holder.moneyText= (TextView) view.findViewById(R.id.tv_ers_money);
            view.setTag(holder);
        }else {
            holder= (ErsHolder) view.getTag();
        }
        ExtraInfo extra=items.get(position);
        // Each bind overwrites the text, so a recycled row never keeps the value of its earlier
        // item.
        holder.moneyText.setText(extra.extraValue);
        return view;
    }
}
