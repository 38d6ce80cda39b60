/*
 * Binds WinningInfo items to other_win_item rows, each showing a commodity name, a count line, an
 * issue number, a lucky number, a period, an announce time and a picture. A row is inflated only
 * when no view is recycled, and its views are cached in an OtherWinHolder set as the tag. Each
 * bind rewrites every field. The picture comes from the shared Volley ImageLoader, or falls back
 * to the watch drawable when the URL is empty.
 */
package com.oblarel.NewCloudApp.jiuwei44283.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lib.android.volley.toolbox.ImageLoader;
import com.oblarel.NewCloudApp.jiuwei44283.R;
import com.oblarel.NewCloudApp.jiuwei44283.model.WinningInfo;
import com.oblarel.NewCloudApp.jiuwei44283.enums.IntentHandler;
import com.oblarel.NewCloudApp.jiuwei44283.net.VolleyManager;
import com.oblarel.NewCloudApp.jiuwei44283.util.AppLog;
import com.oblarel.NewCloudApp.jiuwei44283.util.DateUtil;

import java.util.List;

public class OtherWinAdapter extends BaseAdapter{

    private List<WinningInfo> items;
    private Context mContext;
    public IntentHandler starter;
    public OtherWinAdapter(List<WinningInfo> items, Context context, IntentHandler starter){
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
        OtherWinHolder  holder=null;
        // A new row gets all seven views looked up once; later binds of a recycled row read them
        // back from the tag.
        if(view==null){
            view= LayoutInflater.from(mContext).inflate(R.layout.other_win_item,null);
            holder=new OtherWinHolder(this);
            holder.nameText= (TextView) view.findViewById(R.id.tv_otherwin_name);
            holder.passengersText= (TextView) view.findViewById(R.id.tv_otherwin_assengers);
            holder.picView= (ImageView) view.findViewById(R.id.iv_otherwin_pic);
            holder.noText= (TextView) view.findViewById(R.id.tv_win_no);
            holder.periodText= (TextView) view.findViewById(R.id.tv_otherwin_period);
            holder.timeText= (TextView) view.findViewById(R.id.tv_otherwin_time);
            holder.numberText= (TextView) view.findViewById(R.id.tv_otherwin_number);
            view.setTag(holder);
        }else {
            // A recycled view must come from this adapter, since its tag is cast back to
            // OtherWinHolder.
            holder= (OtherWinHolder) view.getTag();
        }
        WinningInfo  winning=items.get(position);
        holder.nameText.setText(winning.commodityname);
        holder.passengersText.setText(mContext.getString(R.string.detailed_commodity_assengers,winning.winningalways));
        // commoditynperid must parse as an int, and it is shown offset by 10000000, so "7" becomes
        // 10000007.
        holder.noText.setText(mContext.getString(R.string.sunsharing_period_no, 10000000+Integer.valueOf(winning.commoditynperid)));
        // winningnumber must parse as an int too and gets the same offset, so "123" gives
        // 10000123.
        holder.numberText.setText(mContext.getString(R.string.sunsharing_lucky_number,10000000+Integer.valueOf(winning.winningnumber)));
        holder.periodText.setText(mContext.getString(R.string.sunsharing_period,winning.winningperiod));

        // winningtime must parse as a long; it is in seconds, as formatFullTime takes it.
        DateUtil dateUtil=new DateUtil();
        holder.timeText.setText(mContext.getString(R.string.sunsharing_announce,dateUtil.formatFullTime(Long.valueOf(winning.winningtime))));
        String imgUrl =winning.commodityImg;
        // This runs on every bind, so scrolling back and forth logs each row's URL again.
        AppLog.logError("图片："+winning.commodityImg);
        // An empty URL shows the placeholder picture, and a null one throws.
        if(!imgUrl.equals("")){
            // The watch drawable shows while the request is pending and again if it fails.
            ImageLoader.ImageListener listener = ImageLoader.getImageListener(holder.picView, R.drawable.watch, R.drawable.watch);
            VolleyManager.getInstance().getImageLoader().get(imgUrl, listener);
        }
        else{
            // Setting the placeholder keeps a recycled row from showing the picture of its
            // previous item.
            holder.picView.setImageResource(R.drawable.watch);
        }
        return view;
    }
}
