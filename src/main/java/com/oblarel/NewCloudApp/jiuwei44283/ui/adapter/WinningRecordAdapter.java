/*
 * Binds WinningInfo records to rows showing the commodity image and name, the participant total,
 * offset period and lucky numbers, the announce time and a status-dependent button or label.
 * Clicking a row or its button opens WinningRecordActivity for that row's record. While
 * loadingMore is set, getView returns one lazily built LoadMoreView at the last position and
 * forwards its clicks to the listener given to setFooterClickListener. The caller toggles this
 * with setLoadingMore. setFooterStatus changes the footer's display but has no effect until
 * getView has created the footer.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lib.android.volley.toolbox.ImageLoader;
import com.oblarel.NewCloudApp.jiuwei44283.R;
import com.oblarel.NewCloudApp.jiuwei44283.enums.IntentHandler;
import com.oblarel.NewCloudApp.jiuwei44283.model.WinningInfo;
import com.oblarel.NewCloudApp.jiuwei44283.net.VolleyManager;
import com.oblarel.NewCloudApp.jiuwei44283.ui.WinningRecordActivity;
import com.oblarel.NewCloudApp.jiuwei44283.util.DateUtil;
import com.oblarel.NewCloudApp.jiuwei44283.util.LoadMoreView;

import java.util.List;

public class WinningRecordAdapter extends BaseAdapter {
    Context mContext;
    public IntentHandler appState;
    List<WinningInfo> items;
    /**
     * Created by the first getView call that needs it and reused after that; stays null until
     * then.
     */
    private LoadMoreView footerView;
    /**
     * The footer's own listener reads this field on every click, so it can be set or replaced at
     * any time; while it is null, footer clicks do nothing.
     */
    View.OnClickListener footerClickListener;
    /**
     * When true, the last position shows the footer instead of its WinningInfo, while getCount
     * still counts that item.
     */
    private boolean loadingMore = false;

    public boolean isLoadingMore() {
        return loadingMore;
    }

    public WinningRecordAdapter(List<WinningInfo> items, Context context, IntentHandler handler) {
        this.items = items;
        this.mContext = context;
        this.appState = handler;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setLoadingMore(boolean loadingMore) {
        this.loadingMore = loadingMore;
    }

    public void setFooterClickListener(View.OnClickListener footerClickListener) {
        this.footerClickListener = footerClickListener;
    }

    /**
     * Reads the display width from the activity's window manager; this sizes the footer to the
     * full width.
     */
    private int getScreenWidth(Activity activity) {
        return activity.getWindowManager().getDefaultDisplay().getWidth();
    }

    public LoadMoreView getFooterView() {
        return this.footerView;
    }

    /**
     * Does nothing while the footer has not yet been built.
     */
    public void setFooterStatus(int footerStatus) {
        if (this.footerView != null) {
            this.footerView.setStatus(footerStatus);
        }
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // While loading more, the last row is shown as the load-more footer
        if (this.loadingMore && position == this.items.size() - 1) {
            // Example: with 20 items and loadingMore true, position 19 returns the footer and
            // positions 0 to 18 are normal rows. With an empty list the check compares against -1
            // and never matches.
            if (this.footerView == null) {
                this.footerView = new LoadMoreView(viewGroup.getContext());
                // mContext must be an Activity or this cast throws ClassCastException. The footer
                // spans the screen width.
                this.footerView.setLayoutParams(new AbsListView.LayoutParams(getScreenWidth((Activity) this.mContext), AbsListView.LayoutParams.WRAP_CONTENT));
                this.footerView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (WinningRecordAdapter.this.footerClickListener != null) {
                            WinningRecordAdapter.this.footerClickListener.onClick(v);
                        }
                    }
                });
            }
            // Status 1 is applied every time the footer is returned, which overrides any status
            // set through setFooterStatus before this bind.
            setFooterStatus(1);
            return this.footerView;
        }
        // The passed-in view is ignored, and a new row and holder are built on each call. A
        // recycled LoadMoreView handed back by the list is therefore never cast or reused as a
        // data row.
        View row = LayoutInflater.from(this.mContext).inflate(R.layout.winning_record_itme, null);
        WinningRecordHolder winningRecordHolder = new WinningRecordHolder(this);
        winningRecordHolder.commodityNameView = (TextView) row.findViewById(R.id.tv_winning_commodity_name);
        winningRecordHolder.totalParticipantsView = (TextView) row.findViewById(R.id.tv_win_total_assengers);
        winningRecordHolder.numberView = (TextView) row.findViewById(R.id.tv_win_no);
        winningRecordHolder.luckyNumberView = (TextView) row.findViewById(R.id.tv_win_number);
        winningRecordHolder.periodView = (TextView) row.findViewById(R.id.tv_win_period);
        winningRecordHolder.timeView = (TextView) row.findViewById(R.id.tv_win_time);
        winningRecordHolder.dividendView = (TextView) row.findViewById(R.id.tv_winning_record_tv);
        winningRecordHolder.commodityImage = (ImageView) row.findViewById(R.id.iv_win_commodity);
        winningRecordHolder.itemLayout = (LinearLayout) row.findViewById(R.id.ll_winnig_item);
        winningRecordHolder.actionButton = (Button) row.findViewById(R.id.btn_winning_record);
        row.setTag(winningRecordHolder);
        WinningInfo winningInfo = this.items.get(position);
        String str = winningInfo.commodityImg;
        // An empty commodityImg sets watch as the background without a request; otherwise watch is
        // both placeholder and error image. A null commodityImg throws NullPointerException.
        if (str.equals("")) {
            winningRecordHolder.commodityImage.setBackgroundResource(R.drawable.watch);
        } else {
            VolleyManager.getInstance().getImageLoader().get(str, ImageLoader.getImageListener(winningRecordHolder.commodityImage, R.drawable.watch, R.drawable.watch));
        }
        winningRecordHolder.commodityNameView.setText(winningInfo.commodityname);
        winningRecordHolder.totalParticipantsView.setText(this.mContext.getString(R.string.commodity_total_assengers, winningInfo.winningalways));
        // Period and lucky numbers are displayed offset by 10000000
        winningRecordHolder.numberView.setText(this.mContext.getString(R.string.sunsharing_period_no, Integer.valueOf(winningInfo.commoditynperid) + 10000000));
        // Example: a winningnumber of "123" parses to 123 and is shown as 10000123. A non-numeric
        // value throws NumberFormatException, and values above Integer.MAX_VALUE minus 10000000
        // wrap to negative.
        String luckyNumber = this.mContext.getString(R.string.sunsharing_lucky_number, Integer.valueOf(winningInfo.winningnumber) + 10000000);
        SpannableString spannableString = new SpannableString(luckyNumber);
        // The first five characters keep the default colour and the rest take colorAccent. The
        // formatted string must be at least five characters long, or setSpan throws.
        spannableString.setSpan(new ForegroundColorSpan(this.mContext.getResources().getColor(R.color.colorAccent)), 5, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        winningRecordHolder.luckyNumberView.setText(spannableString);
        winningRecordHolder.periodView.setText(this.mContext.getString(R.string.sunsharing_period, winningInfo.winningperiod));
        // winningtime is parsed and passed to formatFullTime unchanged, without the seconds
        // conversion used elsewhere, and the result fills sunsharing_announce.
        winningRecordHolder.timeView.setText(this.mContext.getString(R.string.sunsharing_announce, new DateUtil().formatFullTime(Long.valueOf(winningInfo.winningtime))));
        // Status "0" and "2" show the button with confirm or see text, "1" shows the dividend
        // label in red, and "3" and "4" both show the confirm-take button. Any other value shows
        // the sign-already label. Every branch decides the visibility of both views. A null
        // winstatus throws NullPointerException.
        if (winningInfo.winstatus.equals("0")) {
            winningRecordHolder.actionButton.setVisibility(View.VISIBLE);
            winningRecordHolder.actionButton.setText(R.string.winning_record_tv_confirm);
            winningRecordHolder.dividendView.setVisibility(View.GONE);
        } else if (winningInfo.winstatus.equals("1")) {
            winningRecordHolder.actionButton.setVisibility(View.GONE);
            winningRecordHolder.dividendView.setVisibility(View.VISIBLE);
            winningRecordHolder.dividendView.setText(R.string.winning_record_dividend);
            winningRecordHolder.dividendView.setTextColor(this.mContext.getResources().getColor(R.color.color_currency_red));
        } else if (winningInfo.winstatus.equals("2")) {
            winningRecordHolder.actionButton.setVisibility(View.VISIBLE);
            winningRecordHolder.actionButton.setText(R.string.winning_record_tv_see);
            winningRecordHolder.dividendView.setVisibility(View.GONE);
        } else if (winningInfo.winstatus.equals("3")) {
            winningRecordHolder.actionButton.setText(R.string.winning_record_tv_confirm_take);
            winningRecordHolder.actionButton.setVisibility(View.VISIBLE);
            winningRecordHolder.dividendView.setVisibility(View.GONE);
        } else if (winningInfo.winstatus.equals("4")) {
            winningRecordHolder.actionButton.setText(R.string.winning_record_tv_confirm_take);
            winningRecordHolder.actionButton.setVisibility(View.VISIBLE);
            winningRecordHolder.dividendView.setVisibility(View.GONE);
        } else {
            winningRecordHolder.actionButton.setVisibility(View.GONE);
            winningRecordHolder.dividendView.setVisibility(View.VISIBLE);
            winningRecordHolder.dividendView.setText(R.string.winning_record_tv_sign_already);
            winningRecordHolder.dividendView.setTextColor(this.mContext.getResources().getColor(R.color.page_viewer_margin_color));
        }
        // Stores the position as an Integer tag on both clickable views.
        winningRecordHolder.itemLayout.setTag(Integer.valueOf(position));
        winningRecordHolder.actionButton.setTag(Integer.valueOf(position));
        // Both listeners call items.get(position) at click time, not at bind time, so they pass
        // whatever record sits at that position when clicked, under the key confirmation. If the
        // list has shrunk since binding, the lookup throws IndexOutOfBoundsException.
        winningRecordHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WinningRecordAdapter.this.mContext, WinningRecordActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("confirmation", WinningRecordAdapter.this.items.get(position));
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });
        // Starts the same activity with the same extra as the row click; the button's label
        // changes with winstatus but its action does not.
        winningRecordHolder.actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WinningRecordAdapter.this.mContext, WinningRecordActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("confirmation", WinningRecordAdapter.this.items.get(position));
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });
        return row;
    }
}
