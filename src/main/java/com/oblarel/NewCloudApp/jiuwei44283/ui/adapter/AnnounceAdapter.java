/*
 * Binds a list of LotteryResult entries to announcement rows, and while load-more is on, shows a
 * shared footer at the last position instead of that entry. getView inflates a row on first use,
 * caches its views in an AnnounceViewHolder tag, then fills the texts and loads the portrait
 * through the Volley image loader. Tapping a row stores the winner as the other user in
 * preferences and opens the personal center with that user's name, id and picture. The footer is
 * built once and its taps go to whatever listener setFooterClickListener last set.
 */
package com.oblarel.NewCloudApp.jiuwei44283.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lib.android.volley.toolbox.ImageLoader;
import com.lib.android.volley.toolbox.ImageLoader.ImageListener;
import com.oblarel.NewCloudApp.jiuwei44283.R;
import com.oblarel.NewCloudApp.jiuwei44283.enums.IntentHandler;
import com.oblarel.NewCloudApp.jiuwei44283.model.LotteryResult;
import com.oblarel.NewCloudApp.jiuwei44283.net.VolleyManager;
import com.oblarel.NewCloudApp.jiuwei44283.ui.PersonalCenterActivity;
import com.oblarel.NewCloudApp.jiuwei44283.util.DateUtil;
import com.oblarel.NewCloudApp.jiuwei44283.util.LoadMoreView;
import com.oblarel.NewCloudApp.jiuwei44283.util.PreferencesStore;

import java.util.List;

/**
 * 揭晓列表适配器
 * 
 */
public class AnnounceAdapter extends BaseAdapter {
	/**
	 * Held by reference, not copied, and read directly by getCount and getView, so the owner must
	 * call notifyDataSetChanged after changing it.
	 */
	private List<LotteryResult> items;
	private LoadMoreView footerView;
	/**
	 * When true, the last position of items renders the footer in place of that entry's row.
	 */
	private boolean loadMore = false;
	Context mContext;
	OnClickListener footerClickListener;
	public IntentHandler presenter;

	public AnnounceAdapter(List<LotteryResult> items, Context mContext,
			IntentHandler presenter) {
		this.items = items;
		this.mContext = mContext;
		this.presenter = presenter;
	}

	@Override
	public int getCount() {
		// Counts every entry, including the one whose slot the footer takes while loadMore is on.
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so an id follows the slot and changes when entries are inserted
		// or removed ahead of it.
		return position;
	}

	public boolean isLoadMore() {
		return loadMore;
	}

	public void setLoadMore(boolean loadMore) {
		this.loadMore = loadMore;
	}

	public void setFooterClickListener(OnClickListener footerClickListener) {
		this.footerClickListener = footerClickListener;
	}

	/**
	 * Width of the default display in pixels, so the footer spans the whole screen.
	 */
	private int screenWidth(Activity mActivity) {
		return mActivity.getWindowManager().getDefaultDisplay().getWidth();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 如果下拉到最底部，则为footView
		if (loadMore) {
			// With 5 entries and loadMore on, position 4 returns the footer, so the fifth entry is
			// not drawn as a row.
			if (position == items.size() - 1) {
				if (footerView == null) {
					footerView = new LoadMoreView(parent.getContext());
					// The cast needs mContext to be an Activity; any other Context throws
					// ClassCastException when the footer is first built.
					AbsListView.LayoutParams params = new AbsListView.LayoutParams(
							screenWidth((Activity) mContext),
							AbsListView.LayoutParams.WRAP_CONTENT);
					footerView.setLayoutParams(params);
					// The wrapper reads footerClickListener at tap time, so a listener set after
					// the footer exists still takes effect.
					footerView.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							if (footerClickListener != null)
								footerClickListener.onClick(v);
						}
					});
				}
				// Status 1 is reapplied every time the footer is shown, replacing any status set
				// since.
				setFooterStatus(1);
				return footerView;
			}
		}
		AnnounceViewHolder holder;
		// The footer carries no holder tag, so a recycled footer is never cast and reused as a
		// row; a fresh row is inflated instead.
		if (convertView == null || (convertView != null && (convertView == footerView))) {
        convertView = LayoutInflater.from(mContext).inflate(
                R.layout.to_announce_itme, null);
		holder = new AnnounceViewHolder(this);
        holder.nperText = (TextView) convertView.findViewById(R.id.tv_announce_nper);
        holder.timeText = (TextView) convertView.findViewById(R.id.tv_announce_time);
        holder.portraitImage = (ImageView) convertView.findViewById(R.id.iv_announce_portrait);
        holder.addressText = (TextView) convertView.findViewById(R.id.tv_announce_address);
        holder.userIdText = (TextView) convertView.findViewById(R.id.tv_announce_uiser_id);
        holder.numberText = (TextView) convertView.findViewById(R.id.tv_announce_number);
        holder.periodText = (TextView) convertView.findViewById(R.id.tv_announce_period);
        holder.userNameText = (TextView) convertView.findViewById(R.id.tv_announce_username);
        holder.itemLayout=(LinearLayout) convertView
                .findViewById(R.id.ll_announce_all);
        convertView.setTag(holder);
	}
        else
        {
            holder= (AnnounceViewHolder)convertView.getTag();
        }
        // Captured by the click listener below, so each bind attaches a new listener for the entry
        // now shown.
        final LotteryResult lotteryResult = items.get(position);
        // Issue numbers are shown with a fixed offset: nper_id "25" displays as 10000025; a
        // non-numeric value throws NumberFormatException.
        holder.nperText.setText(mContext.getString(R.string.newest_no,
                10000000 + Integer.valueOf(lotteryResult.nper_id)));
        DateUtil dateUtil = new DateUtil();
        holder.timeText.setText(mContext.getString(R.string.announce_time,
                dateUtil.formatFullTime(Long.valueOf(lotteryResult.open_time))));
        // nickName shown here is also sent as the "name" extra on click; keep the two in step.
        holder.userNameText.setText(mContext.getString(R.string.commodity_win_name,lotteryResult.nickName ));
        holder.addressText.setText(mContext.getString(R.string.commodity_win_address,lotteryResult.regIp));
        // luckUid shown here is the id sent as "uid" and stored as the other user's id on click.
        holder.userIdText.setText(mContext.getString(R.string.commodity_win_id,lotteryResult.luckUid));
        // Same offset as the issue number: luck_num "3" displays as 10000003.
        holder.numberText.setText(mContext.getString(R.string.sunsharing_lucky_number,
                    10000000+Integer.valueOf(lotteryResult.luck_num)));
        holder.periodText.setText(mContext.getString(R.string.commodity_win_period,lotteryResult.num));
        
      
        String user_face = lotteryResult.user_face;
        // user_face must be non-null; an empty string skips the request and shows the placeholder
        // directly.
        if (!user_face.equals("")) {
            // The listener shows the placeholder while loading and again if the request fails.
            ImageListener listener = ImageLoader.getImageListener(
                    holder.portraitImage, R.drawable.shiwan,
                    R.drawable.shiwan);
            VolleyManager.getInstance().getImageLoader()
                    .get(user_face, listener);
        } else {
            holder.portraitImage.setImageResource(R.drawable.shiwan);
        }
        // Set on every bind because the layout may be recycled from another entry.
        holder.itemLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Both preference writes are done before startActivity, so they are stored by the
                // time the personal center is launched.
                PreferencesStore.getInstance(mContext).setPersonalOrOther("other");
                PreferencesStore.getInstance(mContext).setOtherUserId(lotteryResult.luckUid);
                Intent intent = new Intent(mContext, PersonalCenterActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("name", lotteryResult.nickName);
                bundle.putString("uid", lotteryResult.luckUid);
                bundle.putString("user_img", lotteryResult.user_face);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
            
        });
		return convertView;
	}

	public LoadMoreView getFooterView() {
		return footerView;
	}

	/**
	 * Does nothing until getView has built the footer.
	 */
	public void setFooterStatus(int status) {
		if (footerView != null)
			footerView.setStatus(status);
	}
}
