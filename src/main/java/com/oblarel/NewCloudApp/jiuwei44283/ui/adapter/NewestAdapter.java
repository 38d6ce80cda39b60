/*
 * Binds WinnerInfo items to newes_gridview_item rows, each showing a name, an issue number and a
 * picture, plus either a running countdown or the announced winner's details, chosen by status.
 * While loadingMore is set, the last position is drawn as a single LoadMoreView footer instead of
 * its item. That footer is created the first time it is needed and kept in footerView. Clicks on
 * the footer go to the listener stored by setClickListener. Tapping a row's quanLayout opens
 * CommodityDetailActivity for that row's nper_id.
 */
package com.oblarel.NewCloudApp.jiuwei44283.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lib.android.volley.toolbox.ImageLoader;
import com.oblarel.NewCloudApp.jiuwei44283.R;
import com.oblarel.NewCloudApp.jiuwei44283.model.WinnerInfo;
import com.oblarel.NewCloudApp.jiuwei44283.enums.IntentHandler;
import com.oblarel.NewCloudApp.jiuwei44283.net.VolleyManager;
import com.oblarel.NewCloudApp.jiuwei44283.ui.activity.CommodityDetailActivity;
import com.oblarel.NewCloudApp.jiuwei44283.util.CountdownView;
import com.oblarel.NewCloudApp.jiuwei44283.util.DateUtil;
import com.oblarel.NewCloudApp.jiuwei44283.util.LoadMoreView;

import java.util.List;

public class NewestAdapter extends BaseAdapter {
    /**
     * Held by reference; its size also decides which position the footer takes.
     */
    private List<WinnerInfo> items;
    Context mContext;
    /**
     * Null until getView first draws with loadingMore set; after that the same instance is reused
     * for every footer draw.
     */
    private LoadMoreView footerView;
    /**
     * When true, getView draws the last position as the footer instead of binding its WinnerInfo.
     */
    private boolean loadingMore = false;
    /**
     * May stay null; the footer's own listener checks it before forwarding a click.
     */
    View.OnClickListener clickListener;
    public IntentHandler starter;
    public NewestAdapter(List<WinnerInfo> items,Context mContext,IntentHandler starter){
        this.items=items;
        this.mContext=mContext;
        this.starter=starter;
    }
    public boolean isLoadingMore() {
        return loadingMore;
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
    public void setLoadingMore(boolean loadingMore) {
        this.loadingMore = loadingMore;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Display width in pixels, used so the footer spans the whole screen.
     */
    private int getScreenWidth(Activity context)
    {
        return context.getWindowManager().getDefaultDisplay().getWidth();
    }
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        NewestHolder holder;
        // With loadingMore set and eight items, position 7 returns the footer and positions 0 to 6
        // bind normally; an empty list never matches, because size() - 1 is -1.
        if (loadingMore && position == items.size() - 1) {
            if (footerView == null) {
                // The footer uses the parent's context, but it is sized through mContext, which
                // must be an Activity or the cast throws ClassCastException.
                footerView = new LoadMoreView(parent.getContext());
                AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
                        getScreenWidth((Activity) mContext), AbsListView.LayoutParams.WRAP_CONTENT);
                footerView.setLayoutParams(lp);
                // The wrapper reads clickListener when the click happens, so a listener set after
                // the footer was created still receives clicks.
                footerView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickListener != null)
                            clickListener.onClick(v);
                    }
                });
            }

            // Every footer draw resets its status through setFooterStatus, which passes the value
            // on to LoadMoreView.setStatus.
            setFooterStatus(1);
            view = footerView;
        } else {

            // The footer carries no NewestHolder tag, so a recycled footer is not reused: a fresh
            // row is inflated, as when no view is given.
            boolean isFooterView = view != null && view == footerView;
            if (view == null || isFooterView) {
                view = LayoutInflater.from(mContext).inflate(R.layout.newes_gridview_item, null);
                 holder = new NewestHolder(this);
                holder.introText = (TextView) view.findViewById(R.id.tv_newest_introduce);
                holder.picView = (ImageView) view.findViewById(R.id.iv_newest_pic);
                holder.tenIcon = (ImageView) view.findViewById(R.id.iv_newest_ten);
                holder.noText = (TextView) view.findViewById(R.id.tv_newest_No);
                holder.usernameText = (TextView) view.findViewById(R.id.tv_new_username);
                holder.joinNumText = (TextView) view.findViewById(R.id.tv_new_join_num);
                holder.numberText = (TextView) view.findViewById(R.id.tv_new_number);
                holder.timeText = (TextView) view.findViewById(R.id.tv_new_time);
                //点击进入商品详情
                holder.quanLayout = (RelativeLayout) view.findViewById(R.id.rv_newest_quan);
                //倒计时状态
                holder.countdownLayout= (LinearLayout) view.findViewById(R.id.ll_new_countdown);
                //揭晓状态
                holder.announcedLayout= (LinearLayout) view.findViewById(R.id.ll_new_announced);
                //倒计时视图
                holder.countdownView= (CountdownView) view.findViewById(R.id.cv_newst_countdown);
                view.setTag(holder);
            }
             else {
                holder = (NewestHolder) view.getTag();
            }
            // Declared final so the click listener below can capture it; the listener then opens
            // the item bound now, not one from an earlier use of the row.
            final   WinnerInfo winner=items.get(position);

            holder.introText.setText(winner.name);
            // nper_id must parse as an int, and it is shown offset by 10000000, so "42" becomes
            // 10000042.
            holder.noText.setText(mContext.getString(R.string.newest_no, 10000000+Integer.valueOf(winner.nper_id)));
            //倒计时状态和揭晓状态的显示(刚进行中还是购买完成中或是已经揭晓)
            if(winner.status.equals("2")) {
                // Only "2" and "3" set these layouts; any other value keeps whatever a recycled
                // row showed. countdown is multiplied by 1000, e.g. 90 becomes 90000.
                holder.countdownView.start(winner.countdown * 1000);
                holder.announcedLayout.setVisibility(View.GONE);
                holder.countdownLayout.setVisibility(View.VISIBLE);
            }else if(winner.status.equals("3")){
                String commoNmae= mContext.getString(R.string.commodity_win_name,winner.nickName);
                holder.announcedLayout.setVisibility(View.VISIBLE);
                holder.countdownLayout.setVisibility(View.GONE);
                SpannableString spanAll=new SpannableString(commoNmae);
                // Only the characters from index 4 to the end take color_blue, while the first
                // four keep the default colour; the formatted string needs at least four
                // characters for this span.
                spanAll.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_blue)), 4, spanAll.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.usernameText.setText(spanAll);
                holder.joinNumText.setText(mContext.getString(R.string.newest_demand,winner.luckUserCount));
                // luck_num must also parse as an int and gets the same offset, so "5" gives
                // 10000005; colorAccent then covers the text from index 4 on.
                String luckNum=mContext.getString(R.string.sunsharing_lucky_number,10000000+Integer.valueOf(winner.luck_num));
                SpannableString luckNumSAll=new SpannableString(luckNum);
                luckNumSAll.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.colorAccent)), 4, luckNumSAll.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.numberText.setText(luckNumSAll);
                DateUtil dateUtil=new DateUtil();
                // open_time must parse as a long; the value goes through formatFullTime and then
                // formatRelativeTime before it fills commodity_win_time.
                String time=dateUtil.formatRelativeTime(dateUtil.formatFullTime(Long.valueOf(winner.open_time)));
                holder.timeText.setText(mContext.getString(R.string.commodity_win_time,time));

            }
            // The match is on the exact string, so "10.00" shows tenIcon while "10" or "10.0" hide
            // it; both branches set visibility so recycled rows stay correct.
            if(winner.limitNum.equals("10.00")){
                holder.tenIcon.setVisibility(View.VISIBLE);

            }else {
                holder.tenIcon.setVisibility(View.GONE);
            }
            String imgUrl = winner.imageSrc;
            // imageSrc holds the image URL. An empty value shows the placeholder background, and a
            // null value throws.
            if(!imgUrl.equals("")){
                ImageLoader.ImageListener listener = ImageLoader.getImageListener(holder.picView, R.drawable.watch, R.drawable.watch);
                VolleyManager.getInstance().getImageLoader().get(imgUrl, listener);
            }
            else{
                holder.picView.setBackgroundResource(R.drawable.watch);
            }
            //点击进入商品详情
            holder.quanLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, CommodityDetailActivity.class);
                    Bundle extras = new Bundle();
                    extras.putString("commodity_id", winner.nper_id);
                    intent.putExtras(extras);
                    mContext.startActivity(intent);

                }
            });
        }

        return view;
    }
    /**
     * Returns null until getView has drawn the footer at least once.
     */
    public LoadMoreView getFooterView() {
        return footerView;
    }

    /**
     * Does nothing before the footer exists, so a status set before that first draw is not kept.
     */
    public void setFooterStatus(int status) {
        if (footerView != null) {
            footerView.setStatus(status);
        }
    }
}
